/*
 * Runs this class's only test through JUnit from main, prints failure traces and exits with 0 or
 * 1. The helpers idle, acceptAgreement and waitForBackground are shared with
 * HustleCastleActivityTest.
 */
package com.my.hustlecastle;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.FutureTask;

/**
 * The start: Robolectric hosts the activity, this does the host's and Unity's part once, then
 * prints the messages that reached Unity.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        // Has Robolectric instrument its Android jars at run time instead of using preinstrumented
        // ones.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    static void idle() {
        // Runs everything queued on the main looper, so posted callbacks have finished before the
        // next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Accepts the agreement dialog as a person would. */
    static void acceptAgreement() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog delivers the button's listener through a handler message, so Accept's action
        // runs only here.
        idle();
    }

    /** Waits for the background work queued so far, such as the advertising-id lookup. */
    static void waitForBackground() throws Exception {
        // The serial executor runs tasks in order, so this empty task completes, and get returns,
        // only after all earlier ones.
        FutureTask<Void> task = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(task);
        task.get();
        // Results that the background work posted to the main thread run here.
        idle();
    }

    @Test
    public void run() throws Exception {
        ActivityController<HustleCastleActivity> controller = Robolectric.buildActivity(HustleCastleActivity.class).setup();
        HustleCastleActivity.checkGDPR();
        acceptAgreement();
        waitForBackground();
        KeyboardController.start();
        idle();
        controller.pause().stop();
        ShadowLog.getLogsForTag("Unity").forEach(item -> System.out.println(item.msg));
    }
}
