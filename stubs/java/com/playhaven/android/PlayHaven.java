/* Stand-in for PlayHaven's ad service, which is not rebuilt here: configure only logs its call. */
package com.playhaven.android;

import android.content.Context;
import android.util.Log;

public class PlayHaven
{
    public static void configure(Context context, String token, String secret) throws PlayHavenException {
        Log.i("PlayHaven", "configure " + token);
    }
}
