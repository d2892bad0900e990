/*
 * Gives each screen one AnimationManager, started in onResume and stopped in onPause, so the steps
 * a subclass adds tick only while the screen is in the foreground.
 */
package com.ralratec.animation;

import android.app.Activity;

/** The base of the secondary screens: their animations run while the screen is resumed. */
public class SecondaryActivity extends Activity
{
    protected final AnimationManager mAnimationManager = new AnimationManager();

    @Override
    public void onResume() {
        super.onResume();
        mAnimationManager.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        mAnimationManager.stop();
    }
}
