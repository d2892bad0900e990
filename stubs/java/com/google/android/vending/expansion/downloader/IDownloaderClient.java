/* Stand-in for the expansion-file downloader library, which is not served: the screen that shows a download. */
package com.google.android.vending.expansion.downloader;

/**
 * The real interface also declares onServiceConnected.
 */
public interface IDownloaderClient
{
    int STATE_COMPLETED = 5;
    int STATE_FAILED_UNLICENSED = 15;

    void onDownloadStateChanged(int newState);

    void onDownloadProgress(long overallProgress, long overallTotal);
}
