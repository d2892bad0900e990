/*
 * Builds a transparent full-screen layer over an activity's content, with one sized bar in it that
 * holds image buttons looked up by string id. Calls must go in order: initialize adds the layer,
 * createButtonsLayout puts the bar in it, createButton makes a hidden button, and addButton places
 * that button in the bar. After that, showButton and the bar's show and hide switch visibility.
 * The id is also set as the view's tag, so a button can be found with findViewWithTag anywhere in
 * the window.
 */
package com.garbevel.util.buttons;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;

/** An overlay over the activity's content holding a bar of image buttons, each kept under its id. */
public class AndroidButtonsManager
{
    private final Activity mActivity;
    /**
     * A second createButton with the same id replaces the map entry; a button already added to the
     * bar stays there but can no longer be reached by id.
     */
    private final Map<String, ImageButton> mButtons = new HashMap<String, ImageButton>();
    private LinearLayout mOverlay;
    private LinearLayout mBar;

    public AndroidButtonsManager(Activity activity) {
        mActivity = activity;
    }

    /** Adds the overlay; the gravity places the bar on the screen. */
    public void initialize(int gravity) {
        mOverlay = new LinearLayout(mActivity);
        mOverlay.setGravity(gravity);
        mActivity.addContentView(mOverlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The gravity places the buttons inside the bar. */
    public void createButtonsLayout(int width, int height, int gravity, int orientation) {
        mBar = new LinearLayout(mActivity);
        mBar.setOrientation(orientation);
        mBar.setGravity(gravity);
        mOverlay.addView(mBar, new LinearLayout.LayoutParams(width, height));
    }

    /** A background resource of 0 gives a button with no background. The button stays hidden until showButton. */
    public void createButton(int backgroundResource, String id, View.OnClickListener listener) {
        ImageButton button = new ImageButton(mActivity);
        button.setBackgroundResource(backgroundResource);
        button.setScaleType(ImageView.ScaleType.FIT_CENTER);
        button.setOnClickListener(listener);
        button.setTag(id);
        button.setVisibility(View.GONE);
        mButtons.put(id, button);
    }

    /** Shows the drawable named imageName on the button, at the given drawable level. */
    public void addImageToButton(String id, String imageName, int imageLevel) {
        ImageButton button = mButtons.get(id);
        button.setImageResource(mActivity.getResources().getIdentifier(imageName, "drawable", mActivity.getPackageName()));
        button.setImageLevel(imageLevel);
    }

    public void addButton(String id) {
        // Width 0 with weight 1 splits a horizontal bar's width evenly among its buttons: three
        // buttons in a 300-pixel bar get 100 pixels each.
        mBar.addView(mButtons.get(id), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    public void showButton(String id) {
        mButtons.get(id).setVisibility(View.VISIBLE);
    }

    public void showButtonsLayout() {
        mBar.setVisibility(View.VISIBLE);
    }

    public void hideButtonsLayout() {
        mBar.setVisibility(View.GONE);
    }
}
