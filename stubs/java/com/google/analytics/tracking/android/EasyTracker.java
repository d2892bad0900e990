/* Stand-in for Google Analytics, whose server can't be had here: each hit is logged instead of sent. */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.util.Log;

public class EasyTracker
{
    private static final EasyTracker sInstance = new EasyTracker();
    private static final Tracker sTracker = new Tracker();

    public static EasyTracker getInstance() {
        return sInstance;
    }

    public static Tracker getTracker() {
        return sTracker;
    }

    public void activityStart(Activity activity) {
        Log.i("EasyTracker", "activity start " + activity.getClass().getSimpleName());
    }

    public void activityStop(Activity activity) {
        Log.i("EasyTracker", "activity stop " + activity.getClass().getSimpleName());
    }
}
