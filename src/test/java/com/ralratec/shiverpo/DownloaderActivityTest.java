/*
 * Robolectric tests of how ArgoApp, DownloaderActivity and ADownloaderService pass control to each
 * other around the expansion file. The intent that ArgoApp starts is passed on to build
 * DownloaderActivity, so the screen gets the launch it would really get. With no file, the screen
 * stays open, starts the service, shows the unlicensed failure, and an alarm starts the service
 * again. A file of full length closes the screen at create and keeps ArgoApp from reopening it; a
 * file one byte shorter makes ArgoApp reopen it.
 */
package com.ralratec.shiverpo;

import static com.ralratec.shiverpo.ArgoAppTest.string;
import static com.ralratec.shiverpo.ArgoAppTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

@RunWith(RobolectricTestRunner.class)
public class DownloaderActivityTest
{
    @Test
    public void withoutTheObbTheDownloadIsRefusedAsUnlicensed() {
        ArgoApp app = Robolectric.buildActivity(ArgoApp.class).setup().get();
        DownloaderActivity screen = Robolectric.buildActivity(DownloaderActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertFalse(screen.isFinishing());
        Intent service = shadowOf(screen).getNextStartedService();
        assertEquals(ADownloaderService.class.getName(), service.getComponent().getClassName());
        // Robolectric only records a started service, so the test creates and runs it by hand;
        // startCommand(0, 1) passes flags 0 and start id 1.
        Robolectric.buildService(ADownloaderService.class, service).create().startCommand(0, 1);
        assertEquals(string(screen, "download_failed_unlicensed"), ((TextView) view(screen, "statusText")).getText().toString());

        // The receiver is given the app activity as context, so the service it starts is read from
        // that activity's shadow.
        new AlarmReceiver().onReceive(app, new Intent());
        assertEquals(ADownloaderService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void aFullSizeObbClosesTheScreenAndAShortOneReopensIt() throws IOException {
        // The name follows the expansion-file pattern main.<version code>.<package>.obb, so this
        // is the main file for version code 3.
        File obb = new File(Environment.getExternalStorageDirectory() + "/Android/obb/com.ralratec.shiverpo/main.3.com.ralratec.shiverpo.obb");
        obb.getParentFile().mkdirs();
        RandomAccessFile file = new RandomAccessFile(obb, "rw");
        file.setLength(227968175L);
        ActivityController<ArgoApp> controller = Robolectric.buildActivity(ArgoApp.class).setup();
        assertTrue(Robolectric.buildActivity(DownloaderActivity.class, shadowOf(controller.get()).getNextStartedActivity()).create().get().isFinishing());
        controller.pause().stop().restart().resume();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        file.setLength(227968174L);
        file.close();
        // Resume is left out, so ArgoApp must relaunch the screen during pause, stop or restart.
        controller.pause().stop().restart();
        assertEquals(DownloaderActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
