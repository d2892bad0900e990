/*
 * Checks whether the main expansion file is present at its full size and, if not, shows a progress
 * screen while ADownloaderService fetches it. The activity registers itself as the downloader
 * client before it starts the service and unregisters in onDestroy, so state and progress
 * callbacks reach only a live screen. The screen closes when the download completes.
 */
package com.ralratec.shiverpo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.impl.DownloaderService;

import java.io.File;

/** Closes at once when the expansion file is there; otherwise downloads it and shows the download. */
public class DownloaderActivity extends Activity implements IDownloaderClient
{
    private TextView mStatus;
    private ProgressBar mProgress;

    /** True when the main expansion file, at the obb path that ArgoApp hands the engine, has its full size. */
    static boolean expansionFilesDelivered(Context context) {
        String pkg = context.getPackageName();
        // For version 3 and package p the name is main.3.p.obb. The directory joins the external
        // storage path, EXP_PATH and the package name with no separator added, so any slashes come
        // from EXP_PATH.
        File obb = new File(Environment.getExternalStorageDirectory() + ArgoApp.EXP_PATH + pkg, "main." + ArgoApp.EXP_FILE_VERSION + "." + pkg + ".obb");
        // length() is 0 for a missing file.
        return obb.length() == ArgoApp.EXP_FILE_SIZE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishing before setClient means no download callback reaches this instance, whose views
        // stay unset.
        if (expansionFilesDelivered(this)) {
            finish();
            return;
        }
        setContentView(getResources().getIdentifier("downloader", "layout", getPackageName()));
        mStatus = (TextView) findViewById(getResources().getIdentifier("statusText", "id", getPackageName()));
        mProgress = (ProgressBar) findViewById(getResources().getIdentifier("progressBar", "id", getPackageName()));
        DownloaderService.setClient(this);
        startService(new Intent(this, ADownloaderService.class));
    }

    @Override
    public void onDestroy() {
        DownloaderService.setClient(null);
        super.onDestroy();
    }

    public void onDownloadStateChanged(int newState) {
        if (newState == STATE_COMPLETED) {
            finish();
        } else if (newState == STATE_FAILED_UNLICENSED) {
            mStatus.setText(getResources().getIdentifier("download_failed_unlicensed", "string", getPackageName()));
        }
    }

    public void onDownloadProgress(long overallProgress, long overallTotal) {
        // Multiplying before dividing keeps the percent right to the whole number: 25 of 200 gives
        // 2500 / 200 = 12.
        mProgress.setProgress((int) (100 * overallProgress / overallTotal));
    }
}
