/* Stand-in for Google Play services' client (see BaseGameActivity): it records the achievements sent. */
package com.google.android.gms.common.api;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient
{
    public final List<String> unlockedAchievements = new ArrayList<String>();
    private boolean mConnected = false;

    /**
     * Connects at once; the real client connects asynchronously.
     */
    public void connect() {
        mConnected = true;
    }

    public boolean isConnected() {
        return mConnected;
    }
}
