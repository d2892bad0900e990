/*
 * Exercises UnlockNowActivity on Robolectric's paused main looper, whose clock runClock moves
 * forward so that AnimationManager's Handler posts run exactly when due. The first test follows
 * the screen from ArgoApp's cm:Purchase through its slide show, purchase button and result. The
 * second times the button animation and checks that it freezes while paused and after destroy.
 * Images are compared bitmap to bitmap against assets under unlocknow/.
 */
package com.ralratec.animation;

import static com.ralratec.shiverpo.ArgoAppTest.bitmap;
import static com.ralratec.shiverpo.ArgoAppTest.command;
import static com.ralratec.shiverpo.ArgoAppTest.logged;
import static com.ralratec.shiverpo.ArgoAppTest.start;
import static com.ralratec.shiverpo.ArgoAppTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.ralratec.shiverpo.ArgoApp;
import com.ralratec.shiverpo.UnlockNowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class UnlockNowTest
{
    private static void assertShows(String asset, ImageView view) throws IOException {
        Drawable expected = Drawable.createFromStream(view.getContext().getAssets().open("unlocknow/" + asset), null);
        assertTrue(asset, bitmap(expected).sameAs(bitmap(view.getDrawable())));
    }

    private static void runClock(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void unlockScreenOpensOnceShowsPicturesAndBuysOrCloses() throws IOException {
        ArgoApp app = start();
        command("cm:Purchase", "");
        ShadowActivity.IntentForResult unlock = shadowOf(app).getNextStartedActivityForResult();
        // The screen opens for result 6106, and a cm:PurchasePayWall while it is open must start
        // nothing more.
        assertEquals(6106, unlock.requestCode);
        Intent opened = unlock.intent;
        assertEquals(UnlockNowActivity.class.getName(), opened.getComponent().getClassName());
        command("cm:PurchasePayWall", "");
        assertNull(shadowOf(app).getNextStartedActivityForResult());

        UnlockNowActivity screen = Robolectric.buildActivity(UnlockNowActivity.class, opened).setup().get();
        ImageView slideShow = (ImageView) view(screen, "slideShow");
        // The first picture shows at once; 3000 ms matches SlideShow's picture period.
        assertShows("pict1.png", slideShow);
        runClock(3000);
        assertShows("pict2.png", slideShow);
        view(screen, "unlockNowButton").performClick();
        assertTrue(logged("IabHelper", "Purchase flow for com.garbevel.poltergeistfree.full"));
        // No paid payload is set, so the purchase fails, yet the screen still closes.
        assertTrue(logged("GarbevelActivity", "Error purchasing"));
        assertTrue(screen.isFinishing());
        shadowOf(app).receiveResult(opened, Activity.RESULT_CANCELED, null);
        assertTrue(logged("EasyTracker", "view Game"));

        // Built without ArgoApp's intent, the screen still works on its own.
        UnlockNowActivity notYet = Robolectric.buildActivity(UnlockNowActivity.class).setup().get();
        view(notYet, "notYetButton").performClick();
        assertTrue(notYet.isFinishing());
    }

    @Test
    public void unlockButtonRunsItsThirteenFramesEvery140MillisWhileResumed() throws IOException {
        ActivityController<UnlockNowActivity> controller = Robolectric.buildActivity(UnlockNowActivity.class).setup();
        ImageView button = (ImageView) view(controller.get(), "unlockNowButton");
        // Expected asset numbers, one per 140 ms tick starting at setup. The first 13 entries are
        // the animation's 13 frames (1 to 7, then 01 repeated). The last two show the wrap: index
        // 13 % 13 = 0 gives 01 again, and index 14 gives 02.
        int[] frames = { 1, 2, 3, 4, 5, 6, 7, 1, 1, 1, 1, 1, 1, 1, 2 };
        for (int step = 0; step < frames.length; step++) {
            if (step > 0) runClock(140);
            assertShows("unlock_button_frame_0" + frames[step] + ".png", button);
        }
        controller.pause();
        runClock(1000);
        // Paused at frame 02, 1000 ms pass with no change because stop dropped every queued run.
        assertShows("unlock_button_frame_02.png", button);
        controller.resume();
        runClock(140);
        // Resuming schedules the next run one full period later, so exactly 140 ms brings frame
        // 03.
        assertShows("unlock_button_frame_03.png", button);
        controller.pause().stop().destroy();
        // Restarting the manager after destroy still moves nothing, so destroying the screen must
        // take the button's step off the manager.
        controller.get().mAnimationManager.start();
        runClock(1000);
        assertShows("unlock_button_frame_03.png", button);
    }
}
