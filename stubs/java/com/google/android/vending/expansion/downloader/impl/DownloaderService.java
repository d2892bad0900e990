/*
 * Stand-in for the expansion-file downloader library's service, which is not served. A download
 * starts behind the licence check with Google Play; the licence server can't be had here, and its
 * stand-in always refuses, so the connected client is told STATE_FAILED_UNLICENSED and nothing is
 * fetched.
 */
package com.google.android.vending.expansion.downloader.impl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.google.android.vending.expansion.downloader.IDownloaderClient;

public abstract class DownloaderService extends Service
{
    /**
     * The real library has no static client; it reaches clients through a Messenger.
     */
    private static IDownloaderClient sClient;

    public abstract String getPublicKey();

    public abstract byte[] getSALT();

    public abstract String getAlarmReceiverClassName();

    /** Connects the screen that shows the download; null disconnects it. */
    public static void setClient(IDownloaderClient client) {
        sClient = client;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("DownloaderService", "licence check refused: not licensed");
        if (sClient != null) sClient.onDownloadStateChanged(IDownloaderClient.STATE_FAILED_UNLICENSED);
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The real service returns its Messenger's binder here.
        return null;
    }
}
