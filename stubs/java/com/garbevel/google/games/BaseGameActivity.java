/*
 * Stand-in for the Google Play Games sign-in base activity, which is not rebuilt here: a sign-in that
 * the user starts connects the client at once and reports onSignInSucceeded.
 */
package com.garbevel.google.games;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public abstract class BaseGameActivity extends Activity
{
    public static final int CLIENT_GAMES = 1;

    private final GoogleApiClient mClient = new GoogleApiClient();

    protected void setRequestedClients(int clients) {
    }

    protected void enableDebugLog(boolean enabled) {
    }

    public GoogleApiClient getApiClient() {
        return mClient;
    }

    protected boolean isSignedIn() {
        return mClient.isConnected();
    }

    protected void beginUserInitiatedSignIn() {
        Log.i("BaseGameActivity", "sign-in");
        mClient.connect();
        onSignInSucceeded();
    }

    /**
     * This stub never calls it, unlike the real helper, which calls it when sign-in fails.
     */
    public abstract void onSignInFailed();

    public abstract void onSignInSucceeded();
}
