/*
 * Starts ADownloaderService again on any broadcast it receives, without reading the intent's
 * contents.
 */
package com.ralratec.shiverpo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The receiver that ADownloaderService names: it starts the download service again. */
public class AlarmReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, ADownloaderService.class));
    }
}
