/*
 * Robolectric tests that drive HustleCastleActivity through launch, agreement, lifecycle changes
 * and callbacks, and check what leaves it. The stubs turn Unity messages, ad calls and MRGS
 * sessions into log lines under their own tags, which the helpers collect in order. Several checks
 * read the static HustleCastleActivity.instance and KeyboardController.listener, so they rely on
 * setup having assigned them.
 */
package com.my.hustlecastle;

import static com.my.hustlecastle.Start.acceptAgreement;
import static com.my.hustlecastle.Start.idle;
import static com.my.hustlecastle.Start.waitForBackground;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.WindowManager;

import com.my.hc.rpg.kingdom.simulator.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class HustleCastleActivityTest {

    /**
     * Compared with equals in the focus test, so the activity must set exactly these six flags.
     */
    private static final int IMMERSIVE = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    /**
     * JUnit makes one instance per test method, so each test starts from an unlaunched controller
     * of its own.
     */
    private final ActivityController<HustleCastleActivity> controller = Robolectric.buildActivity(HustleCastleActivity.class);

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /**
     * The UnityPlayer stub logs each message as object.method(argument), which is the form of
     * every expected string.
     */
    private static List<String> unity() {
        return logs("Unity");
    }

    @Test
    public void launchSetsUpTheActivity() {
        // setup runs create, start, post-create, resume and visible before any check.
        HustleCastleActivity activity = controller.setup().get();

        assertSame(activity, HustleCastleActivity.instance);
        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        NotificationChannel channel = manager.getNotificationChannel(activity.getString(R.string.default_notification_channel_id));
        assertEquals(activity.getString(R.string.default_notification_channel_name), channel.getName());
        assertEquals(NotificationManager.IMPORTANCE_LOW, channel.getImportance());
        channel = manager.getNotificationChannel(activity.getString(R.string.important_notification_channel_id));
        assertEquals(activity.getString(R.string.important_notification_channel_name), channel.getName());
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, channel.getImportance());
        // The sign-in screen is the next activity started for a result, which shows that
        // GmsAuthorization.onCreate ran during launch.
        assertEquals(GmsAuthorization.SIGN_IN_REQUEST_CODE, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0);
        // The lists must match exactly, so a repeated ad call fails the test; b(reward) is
        // THAdsManager.b called with the placement reward.
        assertEquals(List.of("showBanner"), logs("banner_2"));
        assertEquals(List.of("a", "b(reward)"), logs("THAdsManager"));
        assertEquals(List.of("onStart"), logs("Chartboost"));
    }

    @Test
    public void acceptedAgreementStartsMrgsAndSendsTheAdvertisingId() throws Exception {
        controller.setup();
        // Accept's callback starts MRGS, and waitForBackground then lets the advertising-id lookup
        // finish and post its message.
        HustleCastleActivity.checkGDPR();
        acceptAgreement();
        waitForBackground();

        // The advertising id comes from a background lookup, so it may come before AcceptedGDPR.
        List<String> messages = unity();
        String advertisingId = messages.stream().filter(message -> message.contains("SetAdvertisingId")).findFirst().orElse("");
        // The id must be 32 hex digits, for example a UUID with its four hyphens dropped; a
        // 36-character UUID string would not match.
        assertTrue(advertisingId, advertisingId.matches("MainObject\\.SetAdvertisingId\\(\\p{XDigit}{32}\\)"));
        messages.remove(advertisingId);
        // With the id removed, the rest comes in a fixed order: MRGS reports its load while
        // starting, before AcceptedGDPR is sent.
        assertEquals(List.of("MainObject.MRGSLoaded()", "MainObject.AcceptedGDPR()"), messages);
        // Only one session start is expected: launch's onStart came before MRGS ran, so the logged
        // start follows the acceptance.
        assertEquals(List.of("session started"), logs("MRGService"));
    }

    @Test
    public void agreementOnADestroyedActivityFinishesIt() {
        // The activity is destroyed before the agreement is asked for, so the MRGSGDPR stub
        // reports an error instead of showing a dialog. The activity must then finish without
        // starting MRGS or messaging Unity.
        HustleCastleActivity activity = controller.setup().pause().stop().destroy().get();
        HustleCastleActivity.checkGDPR();

        assertTrue(activity.isFinishing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(List.of(), logs("MRGService"));
        assertEquals(List.of(), unity());
    }

    @Test
    public void mrgsSessionFollowsStartAndStopOnceAgreed() throws Exception {
        controller.setup();
        assertTrue(HustleCastleActivity.isApplicationActive());
        controller.pause().stop();
        assertFalse(HustleCastleActivity.isApplicationActive());
        controller.restart().resume();
        // No session calls are expected while MRGS is not running, even across a stop and a
        // restart.
        assertEquals(List.of(), logs("MRGService"));

        HustleCastleActivity.checkGDPR();
        acceptAgreement();
        // After acceptance, stop ends the session and restart begins a new one; the first expected
        // start is the one logged at acceptance.
        controller.pause().stop();
        controller.restart();
        waitForBackground();
        assertEquals(List.of("session started", "session stopped", "session started"), logs("MRGService"));
    }

    @Test
    public void notificationClickReachesUnity() {
        controller.setup();
        // newIntent hands the intent to the running activity, as a tap on a notification would;
        // the extra's value becomes the message argument.
        controller.newIntent(new Intent().putExtra("NOTIFICATION_ACTION", "open_shop"));
        controller.newIntent(new Intent());

        assertEquals(List.of("MainObject.PushNotificationClicked(open_shop)"), unity());
    }

    @Test
    public void focusAndShownSystemBarsRestoreImmersiveMode() {
        HustleCastleActivity activity = controller.setup().get();
        View decorView = activity.getWindow().getDecorView();

        decorView.setSystemUiVisibility(0);
        activity.onWindowFocusChanged(true);
        assertEquals(IMMERSIVE, decorView.getSystemUiVisibility());

        decorView.setSystemUiVisibility(0);
        // A visibility that still has FULLSCREEN means the bars stay hidden, so the flags are left
        // alone. 0 means the bars were shown, and that brings back immersive mode.
        decorView.dispatchSystemUiVisibilityChanged(View.SYSTEM_UI_FLAG_FULLSCREEN);
        assertEquals(0, decorView.getSystemUiVisibility());
        decorView.dispatchSystemUiVisibilityChanged(0);
        assertEquals(IMMERSIVE, decorView.getSystemUiVisibility());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void keyboardGeometryIsReportedOncePerChange() {
        controller.setup();
        KeyboardController.start();
        // start posts to the UI thread, so the listener exists only after idling. Its first layout
        // sends the all-zero geometry that is expected first.
        idle();
        KeyboardSizeListener listener = KeyboardController.listener;
        assertTrue(listener.isShowing());

        // Shrinking the display to 400 leaves a gap of 240, taken as the keyboard; 240 / 640 =
        // 0.375 is the expected height, spanning the width from 0 to 1.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(400);
        listener.getContentView().getViewTreeObserver().dispatchOnGlobalLayout();
        // The repeated pass with an unchanged size must send nothing, and restoring 640 sends
        // zeros again.
        listener.getContentView().getViewTreeObserver().dispatchOnGlobalLayout();
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(640);
        listener.getContentView().getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(List.of("MainObject.KeyboardSizeChanged(0.0,0.0,0.0)", "MainObject.KeyboardSizeChanged(0.0,1.0,0.375)",
                "MainObject.KeyboardSizeChanged(0.0,0.0,0.0)"), unity());

        // Pausing must close the popup and clear the static field, so the next start builds a
        // fresh listener.
        controller.pause();
        assertFalse(listener.isShowing());
        assertNull(KeyboardController.listener);
    }

    @Test
    public void permissionResultsReachUnity() {
        HustleCastleActivity activity = controller.setup().get();
        activity.onRequestPermissionsResult(1, new String[] {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        activity.onRequestPermissionsResult(2, new String[0], new int[0]);

        assertEquals(List.of("MainObject.PermissionGranted(android.permission.CAMERA)",
                "MainObject.PermissionDenied(android.permission.RECORD_AUDIO)"), unity());
    }

    @Test
    public void signInResultReachesUnity() {
        HustleCastleActivity activity = controller.setup().get();
        // The GoogleSignIn stub reads the accountId extra, so this intent yields a signed-in
        // account with id g42.
        Intent signedIn = new Intent().putExtra("accountId", "g42");
        activity.onActivityResult(GmsAuthorization.SIGN_IN_REQUEST_CODE, Activity.RESULT_OK, signedIn);
        activity.onActivityResult(GmsAuthorization.SIGN_IN_REQUEST_CODE, Activity.RESULT_CANCELED, null);
        // The same successful intent under the settings request code sends nothing, because
        // GmsAuthorization ignores other codes.
        activity.onActivityResult(HustleCastleActivity.OPEN_APPLICATION_SETTINGS_REQUEST_CODE, Activity.RESULT_OK, signedIn);

        assertEquals(List.of("MainObject.GmsAuthorized(g42)", "MainObject.GmsAuthorizationFailed()"), unity());
    }
}
