/*
 * Abstract base activity that gives its subclasses in-app billing, achievement bookkeeping, a
 * buttons manager, and analytics and ad hooks. Billing runs as a chain: setupIabHelper builds both
 * listeners and creates the helper. Once setup succeeds, it queries the inventory so that each
 * purchase whose payload matches getIabPayload is reported through productPurchaseSuccessful.
 * purchaseItem later starts a purchase flow, and its result comes back through onActivityResult to
 * the purchase-finished listener. Achievements are stored in per-app shared preferences before
 * being sent to the games client, so resendAchievements can replay them once the client is
 * connected.
 */
package com.garbevel.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;
import com.google.analytics.tracking.android.Transaction;
import com.google.android.gms.games.Games;
import com.garbevel.google.games.BaseGameActivity;
import com.garbevel.util.IabHelper;
import com.garbevel.util.IabResult;
import com.garbevel.util.Inventory;
import com.garbevel.util.Purchase;
import com.garbevel.util.buttons.AndroidButtonsManager;
import com.playhaven.android.Placement;
import com.playhaven.android.PlacementListener;
import com.playhaven.android.PlayHaven;
import com.playhaven.android.PlayHavenException;
import com.playhaven.android.req.OpenRequest;
import com.playhaven.android.view.FullScreen;
import com.playhaven.android.view.PlayHavenView;

/**
 * PlacementListener is implemented so PlayHaven content callbacks arrive here, where the three
 * callbacks only log.
 */
public abstract class GarbevelActivity extends BaseGameActivity implements  PlacementListener
{
    protected final Context mContext = this;
    
    private AndroidButtonsManager mButtonsManager = null;
    
    protected IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = null;
    protected IabHelper.QueryInventoryFinishedListener mQueryInventoryListener = null;
    protected IabHelper mIabHelper = null;

    protected abstract String getIabPayload();
    
    /**
     * Request code for purchase flows; it differs from NS_PLAYHAVEN_RESULT, and both kinds of
     * result pass through the same onActivityResult.
     */
    static final int RC_REQUEST = 10001; 
    
    /**
     * The app_id string resource is appended to this prefix, giving one achievement preferences
     * file per app id.
     */
    private static final String PREFERENCES_ACHIEVEMENT_PREFIX = "NEVOPREF_";
    
    // Setup publisher purchase finished listener
    protected void initializePurchaseFinishedListener()
    {
    	// The listener is built here rather than at field initialization; setupIabHelper calls
    	// this first, so calling purchaseItem before setup would hand the helper a null listener.
    	this.mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() 
        {
        	public void onIabPurchaseFinished(IabResult result, Purchase purchase) 
            {
        		Log.d("PurchaseFinishedListener", "Purchase finished: " + result + ", purchase: " + purchase);
        		
                // A failure and a payload mismatch both end with a log entry only;
                // productPurchaseSuccessful and the analytics calls run only for a verified
                // purchase.
                if (result.isFailure()) 
                {
                    complain("Error purchasing: " + result);
                    return;
                }
                else if (!verifyDeveloperPayload(purchase)) 
                {
                    complain("Error purchasing. Authenticity verification failed.");
                    return;
                }

                Log.d("PurchaseFinishedListener", "Purchase successful.");

                productPurchaseSuccessful(purchase.getSku());
                logFlurry("FullVersionPurchased");
                // The SKU serves as both the transaction id and the item name, at the fixed price
                // 100 and quantity 1.
                logGAItemPurchased(purchase.getSku(), 100);
                
            }
        };
    }
    
    
    protected abstract void productPurchaseSuccessful(String sku);
    
    // Setup query inventory listener
    protected void initializeQueryInventoryListener()
    {
    	// This listener runs after setup succeeds, so previously bought content is reported again
    	// on each launch.
    	this.mQueryInventoryListener = new IabHelper.QueryInventoryFinishedListener() 
        {
        	public void onQueryInventoryFinished(IabResult result, Inventory inventory) 
            {
                Log.d("QueryInventoryListener", "Query inventory finished.");
                
                // Is it a failure?
                if (result.isFailure()) 
                {
                    complain("Failed to query inventory: " + result);
                    return;
                }
                
                Log.d("QueryInventoryListener", "Query inventory was successful.");
                
                // Each owned purchase is checked on its own and mismatching ones are skipped; an
                // already unlocked SKU reaches productPurchaseSuccessful again on every query.
                for (Purchase p : inventory.getAllPurchases())
                {
                	if (verifyDeveloperPayload(p))
                	{
                		productPurchaseSuccessful(p.getSku());
                	}
                }
            }
        };
	}
	
    /**
     * The declared exception fires only if an override of an initialize method leaves its listener
     * null; both listeners must exist before startSetup, because the setup callback passes
     * mQueryInventoryListener on.
     */
    protected void setupIabHelper(Context context, String base64EncodedPublicKey) throws NullPointerException
	{
		initializePurchaseFinishedListener();
		initializeQueryInventoryListener();
		
		if (this.mPurchaseFinishedListener == null) throw new NullPointerException("PurchaseFinishedListener not initialized!");
		if (this.mQueryInventoryListener == null) throw new NullPointerException("QueryInventoryListener not initialized!");
				
		this.mIabHelper = new IabHelper(context, base64EncodedPublicKey);
		
		this.mIabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() 
		{
			public void onIabSetupFinished(IabResult result) 
			{
				Log.d("IabHelper", "Setup finished.");
				
				if (!result.isSuccess()) 
				{
					complain("Problem setting up in-app billing: " + result);
					return;
				}
				
				Log.d("IabHelper", "Setup successful. Querying inventory.");
				mIabHelper.queryInventoryAsync(false, mQueryInventoryListener);
			}
		});
		
	}
    
    protected void purchaseItem(final String sku)
    {
    	// This needs setupIabHelper to have run first, otherwise mIabHelper is null; the payload
    	// attached here is what verifyDeveloperPayload later compares against.
    	mIabHelper.launchPurchaseFlow(this, sku, RC_REQUEST, mPurchaseFinishedListener, getIabPayload());
    }
    
    /** Verifies the developer payload of a purchase. */ 
    protected boolean verifyDeveloperPayload(Purchase p) 
    {
        // The comparison is an exact string match, so getIabPayload must return the same value
        // across launches or earlier purchases fail verification.
        return p.getDeveloperPayload().equals(getIabPayload());
    }

    /**
     * Errors are only logged here; alert is the method that shows a dialog.
     */
    protected void complain(String message) 
    {
        Log.e("GarbevelActivity", "Error: " + message);
    }

    protected void alert(String message) 
    {
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setMessage(message);
        // A null listener means OK just dismisses the dialog.
        bld.setNeutralButton("OK", null);
        Log.d("GarbevelActivity", "Showing alert dialog: " + message);
        bld.create().show();
    }
    
    protected abstract void setupButtons();
    
    protected AndroidButtonsManager getButtonManager()
    {
    	return mButtonsManager;
    }
    
    protected void showButtons()
    {
    	mButtonsManager.showButtonsLayout();
    }
    
    protected void hideButtons()
    {
    	mButtonsManager.hideButtonsLayout();
    }
    
    /**
     * Request code for the full-screen placement activity; its result also reaches
     * onActivityResult.
     */
    protected static final int NS_PLAYHAVEN_RESULT = 2102;
    
    protected void initializePlayHaven(Context context, String app_token, String app_secret)
    {
    	try
    	{
    		// configure must run before the open request is sent; a failure is only printed, and
    		// the app continues without it.
    		PlayHaven.configure(context, app_token, app_secret);
    		OpenRequest open = new OpenRequest();
    		open.send(context);
    	}
    	catch (PlayHavenException e)
    	{
    		e.printStackTrace();
    	}
    }
    
    protected void showPlayHavenPlacement(Context context, String placement)
    {
    	Intent intent = FullScreen.createIntent(context, placement);
    	startActivityForResult(intent, NS_PLAYHAVEN_RESULT);
    }
    
	public void contentLoaded(Placement placement) 
	{
		Log.d("NS", "contentLoaded");
	}

	public void contentFailed(Placement placement, PlayHavenException exception)
	{
		Log.d("NS", "contentFailed");
	}

	public void contentDismissed(Placement placement, PlayHavenView.DismissType type, Bundle result)
	{
		Log.d("NS", "contentDismissed");
	}
    
	public void initializeFlurry(String flurryAppKey)
	{
		FlurryAgent.onStartSession(this, flurryAppKey);
	}
	public void onStart()
	{
		super.onStart();
		// Tracking is tied to the lifecycle: each onStart begins an activity session that the
		// matching onStop ends.
		EasyTracker.getInstance().activityStart(this);
	}
	
	public void onStop()
	{
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}
	
	public void logFlurry(String event)
	{
		FlurryAgent.logEvent(event);
	}
	
	public void logGAEvent(String category, String action, String label)
	{
		EasyTracker.getTracker().trackEvent(category, action, label, null);
	}
	
	public void logGAView(String view)
	{
		EasyTracker.getTracker().trackView(view);
	}
	
	public void logGAItemPurchased(String item, int price)
	{
	    Tracker tracker = EasyTracker.getTracker();
	    Transaction t = new Transaction.Builder(item, price)
	    .build();
	    t.addItem(new Transaction.Item.Builder(item, item, price, 1)
	        .build());
	    tracker.trackTransaction(t);
	    tracker.trackView(item);
	}
    
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
                
        // The manager is created here, so getButtonManager returns null before onCreate and
        // showButtons or hideButtons would throw.
        mButtonsManager = new AndroidButtonsManager(this);
        
        enableDebugLog(true);
    }
    
   @Override
    public void onDestroy()
    {
    	Log.d("GarbevelActivity", "onDestroy");
    	// The helper is nulled after disposal so a later onActivityResult skips forwarding.
    	if (this.mIabHelper != null) this.mIabHelper.dispose();
        this.mIabHelper = null;
    	super.onDestroy();
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) 
    {
    	super.onConfigurationChanged(newConfig);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	if (this.mIabHelper != null)
    	{
    		// Every result, PlayHaven's included, is offered to the billing helper, and it is
    		// still passed to super afterwards.
    		mIabHelper.handleActivityResult(requestCode, resultCode, data);
    	}
    	super.onActivityResult(requestCode, resultCode, data);
    }
    
    protected void unlockAchievement(String achievementStringID)
    {
    	// The key is the resolved string value, not the resource name; it is committed before the
    	// network unlock, so the achievement is kept while the client is disconnected.
    	SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences(PREFERENCES_ACHIEVEMENT_PREFIX + getStringFromResources("app_id"), MODE_PRIVATE).edit();
        editor.putBoolean(getStringFromResources(achievementStringID), true);
        editor.commit();
        
        if (getApiClient().isConnected()) 
        {
        	// If the client is not connected, nothing is sent now; resendAchievements replays the
        	// stored flag later.
        	Games.Achievements.unlock(getApiClient(), getStringFromResources(achievementStringID));    	
        }
    }
    
    /**
     * For example, given {"ach_a","ach_b"} where only ach_a's flag was stored as true, only
     * ach_a's resolved id is unlocked; when disconnected, nothing happens.
     */
    protected void resendAchievements(String[] achievementStringIDs)
    {
        if (getApiClient().isConnected()) 
        {
    		SharedPreferences sp = getApplicationContext().getSharedPreferences(PREFERENCES_ACHIEVEMENT_PREFIX + getStringFromResources("app_id"), MODE_PRIVATE);
		
    		for (String achievementId : achievementStringIDs)
    		{
    			if (sp.getBoolean(getStringFromResources(achievementId), false))
    			{
    				Games.Achievements.unlock(getApiClient(), getStringFromResources(achievementId));
    			}
    		}
        }
	}
    
    protected final String getStringFromResources(String resourceName)
	{
		Log.d("GarbevelActivity", "Getting string " + resourceName + " from resources");
        // An unknown name yields id 0, and getString then throws Resources.NotFoundException.
        int id = getResources().getIdentifier(resourceName, "string", getPackageName());
        return getResources().getString(id);
	}
    
}
