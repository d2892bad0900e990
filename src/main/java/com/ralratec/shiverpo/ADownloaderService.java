/*
 * Configures the Google expansion-file downloader service by returning the licensing key, the salt
 * and the class name of the alarm receiver the service should use.
 */
package com.ralratec.shiverpo;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

public class ADownloaderService extends DownloaderService
{
    public static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";
    public static final byte[] SALT = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

    @Override
    public String getPublicKey()
    {
        return BASE64_PUBLIC_KEY;
    }

    @Override
    public byte[] getSALT()
    {
        return SALT;
    }

    @Override
    public String getAlarmReceiverClassName()
    {
        return AlarmReceiver.class.getName();
    }
}
