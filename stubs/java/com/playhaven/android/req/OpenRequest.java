/* Stand-in for PlayHaven's session-open request (see PlayHaven): it only logs that it was sent. */
package com.playhaven.android.req;

import android.content.Context;
import android.util.Log;

public class OpenRequest
{
    public void send(Context context) {
        Log.i("PlayHaven", "open request sent");
    }
}
