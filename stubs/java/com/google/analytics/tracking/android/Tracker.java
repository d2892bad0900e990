/* Stand-in for Google Analytics' tracker (see EasyTracker): each hit is logged with its values. */
package com.google.analytics.tracking.android;

import android.util.Log;

public class Tracker
{
    public void trackEvent(String category, String action, String label, Long value) {
        Log.i("EasyTracker", "event " + category + "/" + action + "/" + label + " " + value);
    }

    public void trackView(String view) {
        Log.i("EasyTracker", "view " + view);
    }

    public void trackTransaction(Transaction transaction) {
        Log.i("EasyTracker", "transaction " + transaction);
    }
}
