/*
 * Checks that buying or already owning the full version reaches the game only after the engine
 * reports that loading is done, and that unpaid or foreign-payload purchases never reach it. Tests
 * put entries keyed by SKU into IabHelper.paidPayloads to have a purchase count as paid. The
 * @After clears that map so no test sees another's purchases, and loadingComplete is reset before
 * each test. Whether the game was told is read from the stored ach_id_buy flag.
 */
package com.garbevel.main;

import static com.ralratec.shiverpo.ArgoAppTest.command;
import static com.ralratec.shiverpo.ArgoAppTest.logged;
import static com.ralratec.shiverpo.ArgoAppTest.start;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garbevel.util.IabHelper;
import com.garbevel.util.IabResult;
import com.garbevel.util.Purchase;
import com.ralratec.shiverpo.ArgoApp;
import com.ralratec.shiverpo.MainView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BillingTest
{
    private static final String SKU_FULL = "com.garbevel.poltergeistfree.full";

    @Before
    public void gameStillLoading() {
        MainView.loadingComplete.set(false);
    }

    @After
    public void nothingPaid() {
        IabHelper.paidPayloads.clear();
    }

    /** ach_id_buy is stored right after cm:GamePurchased is sent to the engine. */
    private static boolean gameTold(ArgoApp app) {
        return app.getSharedPreferences("NEVOPREF_" + app.getStringFromResources("app_id"), 0).getBoolean(app.getStringFromResources("ach_id_buy"), false);
    }

    private static void waitOrTimeOut(ArgoApp app) throws InterruptedException {
        // Runs at most 40 rounds of a 50 ms sleep plus a main-looper idle, about two seconds, and
        // ends early once the flag is set.
        for (int i = 0; i < 40 && !gameTold(app); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void assertToldOnlyOnceLoaded(ArgoApp app) throws InterruptedException {
        // This first wait runs its full two seconds and must end with the flag still unset, since
        // loadingComplete is false; only after cm:GameLoadingCompleted may the flag be set.
        waitOrTimeOut(app);
        assertFalse(gameTold(app));
        command("cm:GameLoadingCompleted", "");
        waitOrTimeOut(app);
        assertTrue(gameTold(app));
    }

    @Test
    public void buyingHandsTheFullVersionToTheGameOnceLoaded() throws InterruptedException {
        ArgoApp app = start();
        IabHelper.paidPayloads.put(SKU_FULL, "");
        app.purchaseFull();
        assertTrue(logged("FlurryAgent", "event FullVersionPurchased"));
        assertTrue(logged("EasyTracker", "transaction " + SKU_FULL + " total 100 items [1 x " + SKU_FULL + " (" + SKU_FULL + ") at 100]"));
        assertTrue(logged("EasyTracker", "view " + SKU_FULL));
        assertToldOnlyOnceLoaded(app);
    }

    @Test
    public void restoringHandsAnOwnedFullVersionOnAtStart() throws InterruptedException {
        IabHelper.paidPayloads.put(SKU_FULL, "");
        assertToldOnlyOnceLoaded(start());
    }

    @Test
    public void unpaidAndForeignPurchasesAreRefused() throws InterruptedException {
        // Loading is marked complete first, so a flag still unset at the end shows refusal rather
        // than waiting.
        MainView.loadingComplete.set(true);
        ArgoApp app = start();
        app.purchaseFull();
        assertTrue(logged("GarbevelActivity", "Error purchasing: "));
        // Calling the listener directly with a successful result tests the payload check on its
        // own: the payload foreign fails verification.
        app.mPurchaseFinishedListener.onIabPurchaseFinished(new IabResult(IabResult.OK, "Success"), new Purchase(SKU_FULL, "foreign"));
        assertTrue(logged("GarbevelActivity", "Authenticity verification failed"));
        IabHelper.paidPayloads.put(SKU_FULL, "foreign");
        app.mIabHelper.queryInventoryAsync(app.mQueryInventoryListener);
        waitOrTimeOut(app);
        assertFalse(gameTold(app));
    }
}
