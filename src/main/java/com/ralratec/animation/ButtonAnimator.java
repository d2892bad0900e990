/*
 * Cycles an ImageView through a list of asset images, driven by an AnimationManager. start shows
 * the first image at once and registers this object as a step with the frame period; each run
 * moves one frame on and wraps to the start, so three images show in the order 0, 1, 2, 0. The
 * images array must hold at least one path, because an empty one fails at mImages[0]. A failed
 * load is logged and leaves the previous image showing, while the frame counter still moves on.
 */
package com.ralratec.animation;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/** Shows the asset images on a view in turn, one every frameMillis, over and over. */
public class ButtonAnimator implements Runnable
{
    private final String[] mImages;
    private final int mFrameMillis;
    private final ImageView mView;
    private final AnimationManager mManager;
    private int mFrame = 0;

    public ButtonAnimator(String[] images, int frameMillis, ImageView view, AnimationManager manager) {
        mImages = images;
        mFrameMillis = frameMillis;
        mView = view;
        mManager = manager;
    }

    public void start() {
        mFrame = 0;
        show();
        mManager.add(this, mFrameMillis);
    }

    public void stop() {
        mManager.remove(this);
    }

    public void run() {
        mFrame = (mFrame + 1) % mImages.length;
        show();
    }

    private void show() {
        try {
            InputStream in = mView.getContext().getAssets().open(mImages[mFrame]);
            mView.setImageDrawable(Drawable.createFromStream(in, mImages[mFrame]));
            in.close();
        } catch (IOException e) {
            Log.e("ButtonAnimator", "Cannot load " + mImages[mFrame], e);
        }
    }
}
