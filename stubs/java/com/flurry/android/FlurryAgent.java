/* Stand-in for Flurry analytics, whose server can't be had here: each hit is logged instead of sent. */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public class FlurryAgent
{
    public static void onStartSession(Context context, String apiKey) {
        Log.i("FlurryAgent", "session started with key " + apiKey);
    }

    public static void logEvent(String event) {
        Log.i("FlurryAgent", "event " + event);
    }
}
