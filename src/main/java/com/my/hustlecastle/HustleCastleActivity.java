/*
 * Hosts the Unity player and ties the game's native services to the activity lifecycle. onCreate
 * makes a banner call, then runs onCreateTH, which holds the real setup: the static instance, the
 * GDPR delegate, Firebase and notification channels, GMS authorization and immersive window flags.
 * The MRGS service is set up only once the user accepts the GDPR agreement through
 * userHasAcceptedGDPR. onStart and onStop forward to it only when the agreed version equals the
 * current agreement version. Activity results, permission results and notification intents go to
 * other helpers or to the Unity object "MainObject". The static instance and the active flag are
 * read by other classes.
 */
package com.my.hustlecastle;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.FirebaseApp;
import com.my.hc.rpg.kingdom.simulator.lib.R;
import com.my.tracker.MyTracker;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import comth.chartboost.sdk.Chartboost;

import net.thdl.THAdsManager;

import ru.mail.mrgservice.MRGSBilling;
import ru.mail.mrgservice.MRGSGDPR;
import ru.mail.mrgservice.MRGSPushNotificationHandler;
import ru.mail.mrgservice.MRGService;

import unnamed.banner_2;

public class HustleCastleActivity extends UnityPlayerActivity implements MRGSGDPR.MRGSGDPRDelegate {

    static final int OPEN_APPLICATION_SETTINGS_REQUEST_CODE = 124452;

    /**
     * Set in onCreateTH to the most recently created activity. checkGDPR and KeyboardSizeListener
     * read it, so they must run after onCreate.
     */
    public static HustleCastleActivity instance;

    /**
     * True from onStartTH until onStop. It is static so other classes can query it through
     * isApplicationActive.
     */
    private static boolean applicationActive;
    private MRGSGDPR gdpr;
    /**
     * Set only at the end of initMRGS. It keeps onStartTH from forwarding the start to MRGS before
     * consent has been given.
     */
    private boolean mrgsInitialized;
    private static String TAG = HustleCastleActivity.class.getName();
    private static String MRGS_APP_ID = "YOUR_MRGS_APP_ID";
    private static String MRGS_SECRET = "YOUR_MRGS_SECRET";

    /**
     * Throws NullPointerException if called before any activity has run onCreateTH, because
     * instance is null until then.
     */
    public static void checkGDPR() {
        instance.internalCheckGDPR();
    }

    private void initGDPR() {
        gdpr = MRGSGDPR.MRGSGDPRFactory.getMRGSGDPR();
        gdpr.setDelegate(this);

        gdpr.withAdvertising(false);
    }

    private void initMRGS() {
        // The billing delegate is attached right after the service is created, so billing
        // callbacks go to Billing.instance.
        MRGService.service(this, LoadDelegate.instance, MRGS_APP_ID, MRGS_SECRET);
        MRGSBilling.instance().setDelegate(Billing.instance);
        // Any failure in launch tracking is swallowed so it cannot abort the rest of the MRGS
        // setup.
        try {
            MyTracker.trackLaunchManually(this);
        }
        catch (Exception exc) {}
        // Both push callbacks do nothing. The only notification path to Unity in this class is the
        // NOTIFICATION_ACTION extra read in onNewIntent.
        MRGService.instance().initPush(new MRGSPushNotificationHandler.MRGSPushNotificationDelegate() {
            @Override
            public void receivedNotification(int id, String title, String message, boolean inForeground) {

            }

            @Override
            public void clickOnNotification(int id, String title, String message, boolean inForeground) {

            }
        });
        mrgsInitialized = true;
    }

    private void initNotificationChannels() {
        // Notification channels exist only from API 26. Below that, nothing is created.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                String channelId = getString(R.string.default_notification_channel_id);
                String channelName = getString(R.string.default_notification_channel_name);
                NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
                notificationManager.createNotificationChannel(channel);

                channelId = getString(R.string.important_notification_channel_id);
                channelName = getString(R.string.important_notification_channel_name);
                channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    private void internalCheckGDPR() {
        // The result comes back through the delegate set in initGDPR: userHasAcceptedGDPR on
        // acceptance, or errorShowingAgreement.
        gdpr.showDefaultAgreementAtActivity(this, MRGS_APP_ID);
    }

    private void internalOnStart() {
        try {
            // getIsRunService keeps onStart from being forwarded before the service exists. Any
            // exception is only logged.
            if (MRGService.getIsRunService()) {
                MRGService.instance().onStart(this);
            }
        }
        catch (Exception exc) {
            Log.e(TAG, ExceptionUtils.getMessage(exc));
        }

        // Reading the advertising id blocks on Play services, so it runs on a background task.
        // Each start launches a new task. An id like "ab-cd" is sent as "abcd". On failure or a
        // null id, nothing is sent.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(UnityPlayer.currentActivity.getApplicationContext());
                    if (info != null && info.getId()!= null) {
                        UnityPlayer.UnitySendMessage("MainObject", "SetAdvertisingId", info.getId().replace("-", ""));
                    }
                }
                catch (Exception exc) {}
                return null;
            }
        }.execute();
    }

    public static boolean isApplicationActive() {
        return applicationActive;
    }

    @Override
    public void errorShowingAgreement() {
        Log.d(TAG, "errorShowingAgreement");
        // If the agreement cannot be shown, the activity closes.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwarded for every request code. GmsAuthorization decides which results it handles.
        GmsAuthorization.instance.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Runs before super.onCreate, which is only called inside onCreateTH.
        banner_2.showBanner(this);

        onCreateTH(savedInstanceState);

        THAdsManager.a(this);
    }


    public void onCreateTH(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A second activity replaces the static reference. Only a log line marks this.
        if (instance != null) {
            Log.d(TAG, "instance not null!!!");
        }
        instance = this;
        initGDPR();

        // Firebase and channel creation share one try block, so a Firebase failure also skips
        // creating the channels.
        try {
            FirebaseApp.initializeApp(this);
            initNotificationChannels();
        }
        catch (Exception exc) {
            Log.d(TAG, "Failed to initialize Firebase with error: " + (exc.getMessage() != null ? exc.getMessage() : "no message") );
        }

        GmsAuthorization.instance.onCreate();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener
                (new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        // The fullscreen bit clears when the system bars reappear. Re-applying the
                        // flags keeps the game immersive.
                        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                            setFlagsToHideNavigationBar();
                        }
                    }
                });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String notificationAction = intent.getStringExtra("NOTIFICATION_ACTION");
        if (notificationAction != null) {
            UnityPlayer.UnitySendMessage("MainObject", "PushNotificationClicked", notificationAction);
        }
    }

    @Override
    protected void onPause() {
        try {
            // Errors from KeyboardController are swallowed so super.onPause always runs.
            KeyboardController.onPause();
        }
        catch (Exception exc) {}
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        Permissions.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onStart() {

        onStartTH();

        // Runs after onStartTH, so after super.onStart and any MRGS start.
        Chartboost.onStart(this);
        THAdsManager.b("reward");
    }

    public void onStartTH() {
        super.onStart();
        applicationActive = true;

        // On a first run the versions differ until acceptance, so nothing starts here.
        // userHasAcceptedGDPR then calls internalOnStart directly.
        if (gdpr.getAgreedVersion(this) == gdpr.getAgreementVersion() && mrgsInitialized) {
            internalOnStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        applicationActive = false;
        try {
            // The stop side checks getIsRunService rather than mrgsInitialized.
            if (gdpr.getAgreedVersion(this) == gdpr.getAgreementVersion() && MRGService.getIsRunService()) {
                MRGService.instance().onStop(this);
            }
        }
        catch (Exception exc) {
            Log.e(TAG, ExceptionUtils.getMessage(exc));
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            setFlagsToHideNavigationBar();
        }
    }

    public void setFlagsToHideNavigationBar() {
        // Works on instance's window, not necessarily this activity's. The null check covers calls
        // before any activity is created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && instance != null) {
            View decorView = instance.getWindow().getDecorView();
            try {
                decorView.setSystemUiVisibility
                        (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
            catch (Exception exc) {
                Log.d("exception", exc.getMessage() == null ? "null" : exc.getMessage());
            }
        }
    }

    @Override
    public void userHasAcceptedGDPR(boolean withAdvertising) {
        Log.d(TAG, "userHasAcceptedGDPR");
        // MRGS is initialized before internalOnStart so the service exists when onStart is
        // forwarded. This also sets mrgsInitialized, so later starts forward too.
        initMRGS();
        internalOnStart();
        // Unity is told last, with an empty argument, after the native services are running.
        UnityPlayer.UnitySendMessage("MainObject", "AcceptedGDPR", "");
    }
}
