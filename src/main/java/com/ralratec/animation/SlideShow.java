/*
 * An ImageView that hands its asset paths to a ButtonAnimator with a three-second frame.
 * setPictures must come before start, and start before stop, because stop uses the animator that
 * start creates.
 */
package com.ralratec.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** Shows its pictures in turn. */
public class SlideShow extends ImageView
{
    private static final int PICTURE_MILLIS = 3000;

    private String[] mPictures;
    private ButtonAnimator mAnimator;

    public SlideShow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPictures(String[] pictures) {
        mPictures = pictures;
    }

    public void start(AnimationManager manager) {
        mAnimator = new ButtonAnimator(mPictures, PICTURE_MILLIS, this, manager);
        mAnimator.start();
    }

    public void stop() {
        mAnimator.stop();
    }
}
