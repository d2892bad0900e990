/*
 * Drives ArgoApp under Robolectric by feeding it engine commands and reading the activities it
 * starts, the dialogs it shows, its log lines and its preferences. The static helpers at the top
 * are shared with the billing and unlock tests: started builds and resumes the activity and clears
 * its launch-time starts, command delivers a command and runs the posted UI work, and the rest
 * find views, buttons, placements and log text. Work posted to the UI thread runs only when the
 * main looper is idled, and work queued to the GL thread is awaited through runGlThreadQueue.
 */
package com.ralratec.shiverpo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;

import com.playhaven.android.PlayHavenException;
import com.playhaven.android.req.NoContentException;
import com.playhaven.android.view.FullScreen;
import com.playhaven.android.view.PlayHavenView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ArgoAppTest
{
    /** ArgoApp created, started and resumed, with the download screen that it opens taken off. */
    public static ActivityController<ArgoApp> started() {
        ActivityController<ArgoApp> controller = Robolectric.buildActivity(ArgoApp.class).setup();
        // Both queues are popped once, so a test's later getNextStartedActivity and
        // getNextStartedActivityForResult calls see only the starts that test caused.
        shadowOf(controller.get()).getNextStartedActivity();
        shadowOf(controller.get()).getNextStartedActivityForResult();
        return controller;
    }

    public static ArgoApp start() {
        return started().get();
    }

    /** A command as the engine sends it, then the UI thread's queue run. */
    public static void command(String commandID, String param) {
        ArgoApp.onArgoCommand(commandID, param);
        // The idle runs whatever the command posted to the UI thread, so the assertions that
        // follow see its effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static boolean logged(String tag, String text) {
        // Matches by substring, so text may be any part of any earlier message logged under that
        // tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) return true;
        }
        return false;
    }

    public static String string(Context context, String name) {
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }

    public static View view(Activity activity, String id) {
        return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    public static Bitmap bitmap(Drawable drawable) {
        // Only BitmapDrawable is handled; any other drawable throws ClassCastException.
        return ((BitmapDrawable) drawable).getBitmap();
    }

    /** The tag of the placement that ArgoApp started last, checked to be FullScreen for result 2102. */
    static String placement(ArgoApp app) {
        // Each call consumes one started-for-result intent, which also clears it for the next
        // check.
        ShadowActivity.IntentForResult started = shadowOf(app).getNextStartedActivityForResult();
        assertEquals(2102, started.requestCode);
        assertEquals(FullScreen.class.getName(), started.intent.getComponent().getClassName());
        return started.intent.getStringExtra("placementTag");
    }

    static ImageButton button(ArgoApp app, String id) {
        // This works because createButton sets each button's id as its view tag; the search covers
        // the whole window, the overlay included.
        return (ImageButton) app.getWindow().getDecorView().findViewWithTag(id);
    }

    static void runGlThreadQueue(ArgoApp app) throws InterruptedException {
        final CountDownLatch latch = new CountDownLatch(1);
        // queueEvent runs events on the GL thread in order, so the latch falling means everything
        // queued before it has run; the assert fails if that takes more than five seconds.
        app.mView.queueEvent(new Runnable() { public void run() { latch.countDown(); } });
        assertTrue(latch.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void startOpensTheGameFullScreenWithTheDownloadScreen() {
        ActivityController<ArgoApp> controller = Robolectric.buildActivity(ArgoApp.class).setup();
        ArgoApp app = controller.get();
        assertTrue((app.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(view(app, "main_view"), app.mView);
        assertEquals(DownloaderActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(logged("QueryInventoryListener", "Query inventory was successful."));
        assertTrue(logged("PlayHaven", "open request sent"));
        // NativePause(1) and NativePause(0) reach the engine stand-in.
        controller.pause().resume();
        assertTrue(logged("ARGO", "==onPause"));
    }

    @Test
    public void engineShowsAndHidesTheKeyboard() {
        ArgoApp app = start();
        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        ArgoApp.showKeyboard();
        // showKeyboard and hideKeyboard post their work, so the looper is idled before the
        // keyboard state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(imm).isSoftInputVisible());
        ArgoApp.hideKeyboard();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void newProfileDialogTakesEightLettersAndSendsThemUppercased() throws InterruptedException {
        ArgoApp app = start();
        command("cm:OpenNewProfileDialog", "Bob");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        EditText input = (EditText) shadowOf(dialog).getView();
        assertEquals("Bob", input.getText().toString());
        // Appending text that holds a non-letter is refused as a whole, letters included, and sets
        // the only_letters_allowed error.
        input.getText().append("Ab1");
        assertEquals("Bob", input.getText().toString());
        assertEquals(string(app, "only_letters_allowed"), input.getError().toString());
        // Length is capped at eight: of cdefghij only cdefg fits after Bob.
        input.getText().append("cdefghij");
        assertEquals("Bobcdefg", input.getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The name reaches the engine through the GL thread, so that queue is drained before the
        // log is checked; it arrives uppercased.
        runGlThreadQueue(app);
        assertTrue(logged("Poltergeist", "NewProfileName BOBCDEFG"));

        // Cancelling a second dialog must send nothing to the engine.
        command("cm:OpenNewProfileDialog", "Ann");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        runGlThreadQueue(app);
        assertFalse(logged("Poltergeist", "NewProfileName ANN"));
    }

    @Test
    public void buttonBarShowsInTheMainMenuAndItsButtonsWork() {
        ArgoApp app = start();
        View play = button(app, "play");
        View bar = (View) play.getParent();
        Point size = new Point();
        app.getWindowManager().getDefaultDisplay().getSize(size);
        // The bar is sized as a share of the display on a 1024 by 768 basis: on a 2048 by 1536
        // display it is 680 wide and 240 high, truncated to whole pixels.
        assertEquals((int) (340 * size.x / 1024.0), bar.getWidth());
        assertEquals((int) (120 * size.y / 768.0), bar.getHeight());
        // A left edge of 0 and a bottom at the parent's height put the bar in the overlay's lower
        // left corner.
        assertEquals(0, bar.getLeft());
        assertEquals(((View) bar.getParent()).getHeight(), bar.getBottom());
        // The bar follows the menu: leaving the main menu or going to a submenu hides it, entering
        // or returning shows it, and entering also starts the main_menu placement.
        command("ev:MainMenuLeave", "");
        assertFalse(play.isShown());
        command("ev:MainMenuEnter", "");
        assertTrue(play.isShown());
        assertEquals("main_menu", placement(app));
        command("cm:ToSubmenu", "");
        assertFalse(play.isShown());
        command("cm:ToMainmenu", "");
        assertTrue(play.isShown());

        // Each bar button has its own action: garbevel and mail open placements, and star opens a
        // rating dialog whose answers are logged.
        button(app, "garbevel").performClick();
        assertEquals("more_games", placement(app));
        button(app, "mail").performClick();
        assertEquals("subscribe", placement(app));
        button(app, "star").performClick();
        assertTrue(logged("FlurryAgent", "event RateGameClick"));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("FlurryAgent", "event RateOkClick"));
        // Accepting the dialog opens this package's store page.
        assertEquals("market://details?id=com.ralratec.shiverpo", shadowOf(app).getNextStartedActivity().getDataString());
        button(app, "star").performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("FlurryAgent", "event RateCancelClick"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void placementPausesTheGameUntilItsResultReturns() {
        ArgoApp app = start();
        command("cm:PHPlacement", "level_end");
        ShadowActivity.IntentForResult started = shadowOf(app).getNextStartedActivityForResult();
        // While a placement is on screen the game draws only on request; continuous drawing comes
        // back when the result returns.
        assertEquals(GLSurfaceView.RENDERMODE_WHEN_DIRTY, app.mView.getRenderMode());
        // FullScreen built from the started intent finishes at once here, giving the result that
        // is then fed back to ArgoApp.
        FullScreen screen = Robolectric.buildActivity(FullScreen.class, started.intent).create().get();
        assertTrue(screen.isFinishing());
        shadowOf(app).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals(GLSurfaceView.RENDERMODE_CONTINUOUSLY, app.mView.getRenderMode());
        // No error dialog follows this result.
        assertNull(ShadowAlertDialog.getLatestDialog());

        // A failed or a dismissed placement also brings back continuous drawing; pause() is called
        // first so that the change can be seen.
        app.mView.pause();
        app.contentFailed(null, new PlayHavenException("failed"));
        assertEquals(GLSurfaceView.RENDERMODE_CONTINUOUSLY, app.mView.getRenderMode());
        app.mView.pause();
        app.contentDismissed(null, PlayHavenView.DismissType.Closed, null);
        assertEquals(GLSurfaceView.RENDERMODE_CONTINUOUSLY, app.mView.getRenderMode());
    }

    @Test
    public void connectionErrorShowsOnlyForFailedSubscribeAndMoreGames() {
        ArgoApp app = start();
        // A NoContentException for more_games and a failure for main_menu both stay silent; only
        // the subscribe failure shows the connection error.
        app.onActivityResult(2102, Activity.RESULT_CANCELED, new Intent().putExtra("placementTag", "more_games").putExtra("exception", new NoContentException("none")));
        app.onActivityResult(2102, Activity.RESULT_CANCELED, new Intent().putExtra("placementTag", "main_menu").putExtra("exception", new PlayHavenException("offline")));
        assertNull(ShadowAlertDialog.getLatestDialog());
        app.onActivityResult(2102, Activity.RESULT_CANCELED, new Intent().putExtra("placementTag", "subscribe").putExtra("exception", new PlayHavenException("offline")));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(string(app, "dialog_connection_error_text"), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void pauseMenuAskedForWhilePausedShowsOnceOnResume() {
        ActivityController<ArgoApp> controller = started();
        ArgoApp app = controller.get();
        // Asked for while resumed, the pause_menu placement starts at once.
        command("cm:InGameMenuShow", "");
        assertEquals("pause_menu", placement(app));
        // Asked for while paused, it is held until resume and then started once; a later pause and
        // resume does not start it again.
        controller.pause();
        command("cm:InGameMenuShow", "");
        assertNull(shadowOf(app).getNextStartedActivityForResult());
        controller.resume();
        assertEquals("pause_menu", placement(app));
        controller.pause().resume();
        assertNull(shadowOf(app).getNextStartedActivityForResult());
    }

    @Test
    public void chaptersUnlockTheirAchievementsLocallyWhileSignedOut() {
        ArgoApp app = start();
        SharedPreferences flags = app.getSharedPreferences("NEVOPREF_" + string(app, "app_id"), 0);
        // Chapters 0 to 3 store the flags ach_id_ch1 to ach_id_ch4; the first three start
        // section_complete and the last starts full_version_complete.
        for (int chapter = 0; chapter < 4; chapter++) {
            command("ev:chapter_complete_" + chapter, "");
            assertTrue(flags.getBoolean(string(app, "ach_id_ch" + (chapter + 1)), false));
            assertEquals(chapter == 3 ? "full_version_complete" : "section_complete", placement(app));
            // The FullVersionFinished event is logged only after chapter 3, so for earlier
            // chapters the search finds nothing.
            assertEquals(chapter == 3, logged("FlurryAgent", "event FullVersionFinished"));
        }
        // Signed out, nothing is sent to the API client; the flags stay in local preferences.
        assertTrue(app.getApiClient().unlockedAchievements.isEmpty());
    }

    @Test
    public void signingInWhitensPlayAndSendsStoredAchievements() {
        ArgoApp app = start();
        command("ev:chapter_complete_0", "");
        // Takes off chapter 0's placement so the later request-code check sees the start caused by
        // the second click.
        placement(app);
        ImageButton play = button(app, "play");
        // Signed out, the play button shows playg; a click signs in, switches it to playw and
        // sends the stored ach_id_ch1.
        assertTrue(bitmap(app.getDrawable(app.getResources().getIdentifier("playg", "drawable", app.getPackageName()))).sameAs(bitmap(play.getDrawable())));
        play.performClick();
        assertTrue(bitmap(app.getDrawable(app.getResources().getIdentifier("playw", "drawable", app.getPackageName()))).sameAs(bitmap(play.getDrawable())));
        assertEquals(Arrays.asList(string(app, "ach_id_ch1")), app.getApiClient().unlockedAchievements);
        // A second click, now signed in, starts an activity for result 7107, and new chapters
        // unlock directly on the client, in order.
        play.performClick();
        assertEquals(7107, shadowOf(app).getNextStartedActivityForResult().requestCode);
        command("ev:chapter_complete_1", "");
        assertEquals(Arrays.asList(string(app, "ach_id_ch1"), string(app, "ach_id_ch2")), app.getApiClient().unlockedAchievements);
    }

    @Test
    public void analyticsGetSessionCommandsAndViews() {
        ActivityController<ArgoApp> controller = started();
        assertTrue(logged("FlurryAgent", "session started with key YOUR_FLURRY_API_KEY"));
        assertTrue(logged("EasyTracker", "activity start ArgoApp"));
        command("cm:logFlurry", "LevelStarted");
        assertTrue(logged("FlurryAgent", "event LevelStarted"));
        command("cm:logGAView", "Options");
        assertTrue(logged("EasyTracker", "view Options"));
        // logGAEvent's three strings are logged joined by slashes.
        controller.get().logGAEvent("ui", "tap", "play");
        assertTrue(logged("EasyTracker", "event ui/tap/play"));
        controller.pause().stop();
        assertTrue(logged("EasyTracker", "activity stop ArgoApp"));
    }

    @Test
    public void ratingScreenOpensOnceRatesAndReturnsToTheGame() {
        ArgoApp app = start();
        command("cm:RateGame", "");
        ShadowActivity.IntentForResult opened = shadowOf(app).getNextStartedActivityForResult();
        // The rating screen opens for result 5105, and a second cm:RateGame while it is open
        // starts nothing.
        assertEquals(5105, opened.requestCode);
        assertEquals(RatingActivity.class.getName(), opened.intent.getComponent().getClassName());
        command("cm:RateGame", "");
        assertNull(shadowOf(app).getNextStartedActivityForResult());
        RatingActivity rating = Robolectric.buildActivity(RatingActivity.class, opened.intent).setup().get();
        view(rating, "rateButton").performClick();
        assertTrue(rating.isFinishing());
        assertEquals("market://details?id=com.ralratec.shiverpo", shadowOf(rating).getNextStartedActivity().getDataString());
        // A returning result, canceled here, puts the Game view back in the tracker log.
        shadowOf(app).receiveResult(opened.intent, Activity.RESULT_CANCELED, null);
        assertTrue(logged("EasyTracker", "view Game"));
        // Without the launching intent the screen still works, and its later button only closes
        // it.
        RatingActivity later = Robolectric.buildActivity(RatingActivity.class).setup().get();
        view(later, "laterButton").performClick();
        assertTrue(later.isFinishing());
    }
}
