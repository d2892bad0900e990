/*
 * Runs the game's main activity: it gives the native engine its storage paths, expansion file path
 * and language, drives the lifecycle, and turns string commands from native code into UI actions.
 * Native callbacks arrive as static methods that reach the live activity through ourInstance and
 * post work onto mHandler, so they need onCreate to have set both. Commands drive the menu
 * buttons, PlayHaven placements, achievements, analytics and secondary activities, while purchase
 * and sign-in results come back through superclass hooks. Each PlayHaven placement pauses mView
 * until a failure, dismissal or activity result resumes it.
 */
package com.ralratec.shiverpo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ralratec.animation.AnimationManager;
import com.google.android.gms.games.Games;
import com.garbevel.main.GarbevelActivity;
import com.playhaven.android.Placement;
import com.playhaven.android.PlayHavenException;
import com.playhaven.android.req.NoContentException;
import com.playhaven.android.view.PlayHavenView;

import java.io.File;

public class ArgoApp extends GarbevelActivity
{
    /**
     * Set in onCreate; getInstance returns null until the first onCreate, and the static callbacks
     * and post dereference it without a check.
     */
    private static ArgoApp ourInstance = null;

    static {
        // Runs once per process when the class is initialized, before any activity instance
        // exists.
        System.loadLibrary("ArgoApp");
    }

    public AssetManager mAssetManager;
    /**
     * Created in onCreate on the UI thread, so runnables handed to post run on the UI thread.
     */
    public Handler mHandler;
    public MainView mView;
    /**
     * Menu state driven by native commands: -1 before any menu event, 1 while the main menu is
     * shown, 0 after leaving it; restartAds refreshes the buttons only at 1.
     */
    public static int mInMainMenu = -1;
    /**
     * Keeps openNewProfileDialog from stacking dialogs; either dialog button clears it.
     */
    private boolean mRunningNewProfile;

    // In-app billing stuff
    static final String SKU_FULL = "com.garbevel.poltergeistfree.full";   //billing id

    /**
     * Request codes for startActivityForResult; onActivityResult logs a view when the rating or
     * purchase screen returns.
     */
    static final int RATE_RESULT = 5105;	/////// App rate
    static final int BUY_RESULT = 6106;		/////// Purchase
    static final int REQUEST_ACHIEVEMENTS = 7107;

    // FLURRY stuff
    static final String FLURRY_KEY = "YOUR_FLURRY_API_KEY";

    // PLAYHAVEN stuff
    static final String PH_TOKEN = "YOUR_PLAYHAVEN_TOKEN";
    static final String PH_SECRET = "YOUR_PLAYHAVEN_SECRET";

    // Expansion stuff
    static final String EXP_PATH = "/Android/obb/";
    /**
     * The version and the package name together form the expansion file name built in onCreate.
     */
    static final int EXP_FILE_VERSION = 3;
    static final long EXP_FILE_SIZE = 227968175l;

    boolean m_adsVisible;
    /**
     * Set when a purchase or rating screen is launched so repeated commands launch only one;
     * onResume clears it once this activity is back in front.
     */
    boolean m_secondaryActivityOpen;

    /**
     * True between onPause and onResume; cm:InGameMenuShow checks it to decide whether to defer
     * its placement.
     */
    private static boolean mIsPaused = false;
    /**
     * Records a pause-menu placement requested while paused; restartAds shows it on the next
     * resume and then clears the flag.
     */
    private static boolean mShouldShowADs = false;


    /**
     * Started in onResume and stopped in onPause, so animations run only while the activity is in
     * the foreground.
     */
    final AnimationManager mAnimationManager = new AnimationManager();

    //UI
    final String button_garbevel_id = "garbevel";
    /**
     * Keys under which setupButtons registers each button; onSignInSucceeded reuses the play key
     * to swap its image.
     */
    final String button_rate_id = "star";
    final String button_subscribe_id = "mail";
    final String button_play_id = "play";
    /**
     * Set at the end of setupButtons so onSignInSucceeded never touches the play button before it
     * exists.
     */
    private boolean mButtonsLoaded = false;


    public static ArgoApp getInstance(){
        return ourInstance;
    }

    /**
     * Queues r on the activity's handler so work from native callbacks, which may run on other
     * threads, executes on the UI thread.
     */
    public static void post(Runnable r){
        ArgoApp.getInstance().mHandler.post(r);
    }



    /**
     * Ends the process at once, without running the remaining activity callbacks.
     */
    public static void forceShutdown(){
        android.os.Process.killProcess(android.os.Process.myPid());
    }


    //
    // Android Activity callbacks
    //
    @Override public void onCreate(Bundle savedInstanceState) {
        Log.v("ARGO", "==onCreate");
        // Created here on the UI thread, which binds the handler to the main looper before post
        // can be used.
        mHandler = new Handler();
        // Window features must be requested before setContentView adds content, so this comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // From here on getInstance returns this activity, which post and the native callbacks rely
        // on.
        ourInstance = this;

        mAssetManager = getAssets();
        String apkpath = getPackageResourcePath();
        String filesdir = getFilesDir().getAbsolutePath();
        String language = getResources().getConfiguration().locale.getLanguage();
        Log.v("ARGO", "==PackageResourcePath " + apkpath);
        Log.v("ARGO", "==FilesDir " + filesdir);
        // The native side always receives "ru"; the device language is only logged.
        String fixedLanguage = "ru";
        Log.v("ARGO", "==Locale " + language+"  "+fixedLanguage);

        String extPath = Environment.getExternalStorageDirectory().toString();
        File expPath = new File(extPath + EXP_PATH + getPackageName());
        // For package com.ralratec.shiverpo this gives <external
        // storage>/Android/obb/com.ralratec.shiverpo/main.3.com.ralratec.shiverpo.obb.
        String obbpath = expPath + File.separator + "main." + EXP_FILE_VERSION + "." + getPackageName() + ".obb";

        // Passes the data locations and language to native code before the layout and MainView are
        // created.
        MainView.NativeSetFolders(filesdir,apkpath,obbpath,fixedLanguage,mAssetManager);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The layout and view are looked up by name at run time; getIdentifier returns 0 when a
        // name is not found.
        setContentView(this.getResources().getIdentifier("main", "layout", this.getPackageName()));

        mView = (MainView)findViewById(this.getResources().getIdentifier("main_view", "id", this.getPackageName()));

        setRequestedClients(CLIENT_GAMES);
        setupIabHelper(this, "YOUR_BASE64_PUBLIC_KEY");
        initializePlayHaven(getInstance(), PH_TOKEN, PH_SECRET);
        setupButtons();
        initializeFlurry(FLURRY_KEY);
        // Opens the expansion downloader screen on every create; onRestart opens it again only
        // while the files are still missing.
        startActivity(new Intent(this, DownloaderActivity.class));
    }


    @Override public void onResume() {
        Log.v("ARGO", "==onResume");
        mIsPaused = false;
        super.onResume();
        mView.onResume();
        // 0 resumes the native side; onPause passes 1.
        mView.NativePause(0);
        mAnimationManager.start();
        m_secondaryActivityOpen = false;
        // Refreshes the menu buttons and shows any pause-menu placement deferred while paused.
        restartAds();
    }

    @Override public void onPause() {
        Log.v("ARGO", "==onPause");
        mIsPaused = true;
        // The native side is paused before the superclass and the view pause.
        mView.NativePause(1);
        super.onPause();
        mView.onPause();
        mAnimationManager.stop();
    }

    @Override public void onDestroy() {
        Log.v("ARGO", "==onDestroy");
        super.onDestroy();
    }

    @Override public void onStart() {
        Log.v("ARGO", "==onStart");
        super.onStart();
    }

    @Override
    public void onRestart() {
        Log.v("ARGO", "==onRestart");
        super.onRestart();

        if(!DownloaderActivity.expansionFilesDelivered(this)){
            Log.d("ARGO", "Restart DownloaderActivity");
            startActivity(new Intent(this, DownloaderActivity.class));
        }
    }

    @Override public void onStop() {
        Log.v("ARGO", "==onStop");
        super.onStop();


    }



    public void openNewProfileDialog(String name){
        // Only one name dialog can be open; later requests are dropped until OK or Cancel clears
        // the flag.
        if(!mRunningNewProfile){
            mRunningNewProfile = true;
            Log.d("Poltergeist", "openNewProfileDialog()");
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);

            // Set an EditText view to get user input
            final EditText input = new EditText(this);

            // Rejects a whole inserted chunk if any character in it is not a Latin or Cyrillic
            // letter, and sets an error on the field; returning an empty string drops the input,
            // returning null accepts it. Pasting "AB1", for example, inserts nothing.
            InputFilter charFilter = new InputFilter() {
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                    for (int i = start; i < end; i++) {
                        if (!Character.toString(source.charAt(i)).matches("[A-Za-zА-Яа-я]+")) {
                            input.setError(getString(getResources().getIdentifier("only_letters_allowed", "string", getPackageName())));
                            return "";
                        }
                    }
                    return null;
                }
            };

            input.setText(name);
            input.selectAll();

            InputFilter[] filterArray = new InputFilter[2];
            filterArray[0] = charFilter;
            // Applied after the letter filter, capping the name at 8 characters.
            filterArray[1] = new InputFilter.LengthFilter(8);
            input.setSingleLine();
            input.setFilters(filterArray);
            // Asks for a capitals keyboard; the OK handler also upper-cases the text, so the
            // engine always receives upper case.
            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);


            builder.setView(input);



            builder.setMessage(getString(getResources().getIdentifier("enter_player_name", "string", getPackageName())));

            // Not cancelable, so only OK or Cancel closes it, and both clear mRunningNewProfile.
            builder.setCancelable(false);


            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    mRunningNewProfile = false;
                    final String username = input.getText().toString().toUpperCase();
                    // Hands the native call to mView's queueEvent instead of making it on the UI
                    // thread.
                    mView.queueEvent(new Runnable() { public void run() {
                        mView.NativeSendArgoCommand("cm:NewProfileName", username);
                        Log.d("Poltergeist", "NewProfileName " + username);
                    }});
                }
            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                    mRunningNewProfile = false;
                }
            });
            builder.show();
            // After the dialog is shown, queues an inventory query on the superclass's billing
            // helper through the UI handler.
            post(new Runnable() {
                @Override
                public void run() {
                    mIabHelper.queryInventoryAsync(mQueryInventoryListener);
                }
            });
        }
    }





    //
    // Native callbacks
    //
    public static void showKeyboard(){
        // Posted so the input method call runs on the UI thread whatever thread the native caller
        // is on.
        post(new Runnable() { public void run() {
            InputMethodManager mgr = (InputMethodManager) getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.showSoftInput(getInstance().mView, 0);
        }});
    }

    public static void hideKeyboard(){
        post(new Runnable() { public void run() {
            InputMethodManager mgr = (InputMethodManager) getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.hideSoftInputFromWindow(getInstance().mView.getWindowToken(), 0);
        }});
    }


    /**
     * Entry point for native code; the parameters are final so the posted runnable can capture
     * them, and handling happens later on the UI thread.
     */
    public static void onArgoCommand(final String commandID, final String param){
        post(new Runnable() { public void run() {
            getInstance().onArgoCommandInUIThread(commandID, param);
        }});
    }


    /**
     * Matches exact command strings, except chapter completion, which is matched by prefix;
     * unlisted commands fall through and do nothing.
     */
    public void onArgoCommandInUIThread(String commandID, String param){
        Log.d("ARGO", "onArgoCommand( " + commandID + ", " + param + " )");

        // Both strings enter the main menu, but only the event also shows the main_menu placement.
        if(commandID.equals("ev:MainMenuEnter") || commandID.equals("cm:ToMainmenu")){
            if(commandID.equals("ev:MainMenuEnter"))
                showPlayHavenPlacement("main_menu");
            showSplash();
            showAds();
            mInMainMenu = 1;
        }
        else
        if(commandID.equals("ev:MainMenuLeave") || commandID.equals("cm:ToSubmenu")){
            hideSplash();
            hideAds();
            mInMainMenu = 0;
        }
        else
        if(commandID.equals("cm:InGameMenuShow")){
            // While paused the placement is deferred through mShouldShowADs instead of being
            // shown.
            if(!mIsPaused){
                showPlayHavenPlacement("pause_menu");
            }else{
                mShouldShowADs = true;
            }
        }
        else
        if(commandID.equals("cm:PHPlacement")){
            showPlayHavenPlacement(param);
        }
        else
        if(commandID.equals("cm:logFlurry")){  //
            logFlurry(param);
        }
        else
        if(commandID.equals("cm:logGAView")){  //
            logGAView(param);
        }
        else
        if( commandID.equals("cm:MoreGames") ||
            commandID.equals("cm:iSplash") ||
            commandID.equals("cm:TellAFriend") ||
            commandID.equals("cm:GotoUrl") ||
            commandID.equals("cm:ToOptionsMenu") ||
            commandID.equals("cm:GotoSupportUrl") ||
            commandID.equals("cm:GotoPrivacyUrl") ||
            commandID.equals("cm:GotoTermsUrl")){
            // these commands are ignored
        }
        else
        if(commandID.equals("cm:GameLoadingCompleted")){
            // Sets the shared flag that productPurchaseSuccessful polls before sending
            // cm:GamePurchased.
            MainView.loadingComplete.set(true);
            showPlayHavenPlacement("game_load");
        }
        else
        if(commandID.equals("cm:Purchase") || commandID.equals("cm:PurchasePayWall")){
            // The runnable sleeps 100 ms on the UI thread before launching, and
            // m_secondaryActivityOpen lets only one purchase or rating screen start until onResume
            // clears it.
            post(new Runnable() { public void run() {
                try{
                    Thread.sleep(100);
                }catch (InterruptedException e){
                    e.printStackTrace();
                }
                if(!m_secondaryActivityOpen){
                    m_secondaryActivityOpen = true;
                    Intent intent = new Intent(ArgoApp.getInstance(), UnlockNowActivity.class);
                    startActivityForResult(intent, BUY_RESULT);
                }
            }});

        }
        else
        if(commandID.equals("cm:RateGame")){

            post(new Runnable() { public void run() {
                try{
                    Thread.sleep(100);
                }catch (InterruptedException e){
                    e.printStackTrace();
                }
                if(!m_secondaryActivityOpen){
                    m_secondaryActivityOpen = true;
                    Intent intent = new Intent(ArgoApp.getInstance(), RatingActivity.class);
                    startActivityForResult(intent, RATE_RESULT);
                }
            }});

        }
        else if (commandID.equals("cm:BFGRateGame")){
            // ignored
        }
        else if(commandID.startsWith("ev:chapter_complete_")){
            // Drops the 20-character prefix ev:chapter_complete_, so ev:chapter_complete_2 yields
            // "2".
            String levelID = commandID.substring(20);
            Log.d("Shiver", "chapter_complete " + levelID);
            // Tested in order with contains, so the first matching digit wins: "2" unlocks
            // ach_id_ch3, while "13" matches "1" first and unlocks ach_id_ch2.
            if(levelID.contains("0")){
                unlockAchievement("ach_id_ch1");
            }else if(levelID.contains("1")){
                unlockAchievement("ach_id_ch2");
            }else if(levelID.contains("2")){
                unlockAchievement("ach_id_ch3");
            }else if(levelID.contains("3")){
                unlockAchievement("ach_id_ch4");
            }

            // An id containing 3 gets the full-version completion placement and Flurry event; any
            // other id gets section_complete.
            if(levelID.contains("3")){
                showPlayHavenPlacement("full_version_complete");
                logFlurry("FullVersionFinished");
            }else{
                showPlayHavenPlacement("section_complete");
            }

        }else if(commandID.equals("cm:OpenNewProfileDialog")){
            openNewProfileDialog(param);
        }

    }

    /**
     * The button row is what becomes visible; m_adsVisible only records the state.
     */
    void showAds(){
        m_adsVisible = true;
        showButtons();
    }

    void showSplash(){

    }

    void hideAds(){
        m_adsVisible = false;
        hideButtons();
    }

    void hideSplash(){

    }

    /**
     * When resuming in the main menu, hiding then showing re-applies button visibility; afterwards
     * any deferred pause-menu placement is shown once.
     */
    public void restartAds() {
        if(mInMainMenu == 1){
            hideAds();
            showAds();
        }
        if(mShouldShowADs){
            showPlayHavenPlacement("pause_menu");
            mShouldShowADs = false;
        }
    }

    @Override
    public void onSignInFailed() {

    }

    @Override
    public void onSignInSucceeded() {
        Log.d("GameHelperReports", "Succ");
        // Swaps to the signed-in image only if setupButtons has already built the button.
        if(mButtonsLoaded)
            getButtonManager().addImageToButton(button_play_id, "playw", 0);
        // Lists every achievement id this activity unlocks elsewhere.
        String[] ach = {"ach_id_ch1", "ach_id_ch2", "ach_id_ch3", "ach_id_ch4", "ach_id_buy" };
        resendAchievements(ach);
    }

    @Override
    protected String getIabPayload() {
        return "";
    }

    @Override
    protected void setupButtons() {
        // Builds a bottom-left horizontal row of four buttons sized from the screen, each with its
        // image and click handler, then marks the buttons as loaded.
        getButtonManager().initialize(Gravity.LEFT | Gravity.BOTTOM);
        int Measuredwidth = 0;
        int Measuredheight = 0;
        Point size = new Point();
        WindowManager wm = this.getWindowManager();
        // Display.getSize exists from API 13; older devices use the width and height getters.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2){
            wm.getDefaultDisplay().getSize(size);
            Measuredwidth = size.x;
            Measuredheight = size.y;
        }else{
            Display d = wm.getDefaultDisplay();
            Measuredwidth = d.getWidth();
            Measuredheight = d.getHeight();
        }
        // Scales from a 1024x768 reference: on 1920x1080, wf is 1.875 and hf 1.40625, so w is 637
        // and h 168 after truncation.
        double wf = Measuredwidth/1024.0;
        double hf = Measuredheight/768.0;
        int w = (int)(340*wf);
        int h = (int)(120*hf);
        getButtonManager().createButtonsLayout(w, h, (Gravity.LEFT | Gravity.BOTTOM), LinearLayout.HORIZONTAL);
        //garbevel
        getButtonManager().createButton(0, button_garbevel_id, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPlayHavenPlacement("more_games");
            }
        });
        getButtonManager().addImageToButton(button_garbevel_id, "garbevel", 0);
        // Buttons are added in the order garbevel, subscribe, rate, play.
        getButtonManager().addButton(button_garbevel_id);
        getButtonManager().showButton(button_garbevel_id);
        //subscribe
        getButtonManager().createButton(0, button_subscribe_id, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPlayHavenPlacement("subscribe");
            }
        });
        getButtonManager().addImageToButton(button_subscribe_id, "mail", 0);
        getButtonManager().addButton(button_subscribe_id);
        getButtonManager().showButton(button_subscribe_id);
        //rate
        getButtonManager().createButton(0, button_rate_id, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logFlurry("RateGameClick");
                AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(ArgoApp.getInstance());
                dlgAlert.setMessage(getStringFromResources("dialog_rate_game_text"));
                dlgAlert.setTitle(getStringFromResources("dialog_rate_game_header_text"));
                dlgAlert.setPositiveButton(getStringFromResources("dialog_rate_game_button_rate_text"),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                logFlurry("RateOkClick");
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                            }
                        });
                dlgAlert.setNegativeButton(getStringFromResources("dialog_rate_game_button_later_text"),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which){
                                logFlurry("RateCancelClick");
                            }
                        });
                dlgAlert.create().show();
            }
        });
        getButtonManager().addImageToButton(button_rate_id, "star", 0);
        getButtonManager().addButton(button_rate_id);
        getButtonManager().showButton(button_rate_id);
        //play
        getButtonManager().createButton(0, button_play_id, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Signed-out users start sign-in; signed-in users get the achievements screen.
                if(!isSignedIn()) {
                    beginUserInitiatedSignIn();
                } else {
                    startActivityForResult(Games.Achievements.getAchievementsIntent(getApiClient()),REQUEST_ACHIEVEMENTS);
                }
            }
        });
        // The first image reflects sign-in state at setup: playw when signed in, playg otherwise;
        // onSignInSucceeded later switches to playw.
        if(isSignedIn()){
            getButtonManager().addImageToButton(button_play_id, "playw", 0);
        }else{
            getButtonManager().addImageToButton(button_play_id, "playg", 0);
        }
        getButtonManager().addButton(button_play_id);
        getButtonManager().showButton(button_play_id);
        mButtonsLoaded = true;
    }

    @Override
    protected void productPurchaseSuccessful(String productID) {
        // Purchases of any other product id are ignored.
        if(productID.equals(SKU_FULL)) {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    // Polls every 250 ms on a background thread until native loading completes, so
                    // cm:GamePurchased reaches the engine only once it is loaded; an interrupt
                    // ends the wait without sending it.
                    try {
                        // wait until the game has finished loading
                        while(!MainView.loadingComplete.get()){
                            sleep(250);
                        }
                        // The native command and the achievement are sent back on the UI thread.
                        post(new Runnable() { public void run() {
                            MainView.NativeSendArgoCommand("cm:GamePurchased", "");
                            unlockAchievement("ach_id_buy");
                        }});
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            };
            thread.start();
        }
    }

    protected void showPlayHavenPlacement(String placement){
        Log.d("PLAYHAVEN", "showPlayHavenPlacement");
        // Always targets the current instance.
        super.showPlayHavenPlacement(ArgoApp.getInstance(), placement);
        // The view stays paused until contentFailed, contentDismissed or the NS_PLAYHAVEN_RESULT
        // result resumes it.
        mView.pause();
    }

    @Override
    public void contentFailed(Placement placement, PlayHavenException e) {
        Log.d("PLAYHAVEN", "contentFailed");
        mView.resume();
    }

    @Override
    public void contentDismissed(Placement placement, PlayHavenView.DismissType dismissType, Bundle data) {
        Log.d("PLAYHAVEN", "contentDismissed");
        mView.resume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // PlayHaven placement result
        if( requestCode == NS_PLAYHAVEN_RESULT){
            // On RESULT_CANCELED the error details arrive in the "exception" extra.
            if(resultCode == RESULT_CANCELED){
                // Only cancelled results are checked for an exception extra; when it is null
                // nothing is reported.
                PlayHavenException pe = (PlayHavenException) data.getSerializableExtra("exception");
                if(pe != null){
                    String placement = data.getStringExtra("placementTag");
                    // An error dialog appears only for the two placements opened from the menu
                    // buttons, and only when the failure is not exactly a NoContentException; the
                    // class comparison is exact, so subclasses still show it.
                    if(placement.equals("subscribe") || placement.equals("more_games")) {
                        if (pe.getClass() != NoContentException.class) {
                            AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this);
                            dlgAlert.setMessage(getStringFromResources("dialog_connection_error_text"));
                            dlgAlert.setTitle(getStringFromResources("dialog_connection_error_header_text"));
                            dlgAlert.setPositiveButton(getStringFromResources("dialog_connection_error_button_ok_text"), null);
                            dlgAlert.setCancelable(true);
                            dlgAlert.create().show();
                        }
                    }
                }
            }
            // Resumes the view for every PlayHaven result, cancelled or not.
            mView.resume();
        } else if(requestCode == RATE_RESULT || requestCode == BUY_RESULT){
            // Returning from the purchase or rating screen logs the Game view.
            logGAView("Game");
        }
    }

    /**
     * Starts the billing flow for SKU_FULL, the product id productPurchaseSuccessful acts on.
     */
    public void purchaseFull(){
        purchaseItem(SKU_FULL);
    }
}
