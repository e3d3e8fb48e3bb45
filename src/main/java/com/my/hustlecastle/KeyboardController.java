/*
 * Keeps at most one KeyboardSizeListener, which start makes on the UI thread and onPause destroys.
 * Keyboard geometry passed to onKeyboardSizeChanged goes to Unity as one comma-separated message.
 */
package com.my.hustlecastle;

import com.unity3d.player.UnityPlayer;

/**
 * Unity starts the keyboard listener when it needs the keyboard's geometry, and again after
 * resuming, because onPause destroys it.
 */
public class KeyboardController {

    static KeyboardSizeListener listener;

    public static void start() {
        HustleCastleActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Repeated starts reuse the running listener instead of opening a second one.
                if (listener == null) {
                    listener = new KeyboardSizeListener();
                }
            }
        });
    }

    /**
     * The popup must not outlive the paused window.
     */
    public static void onPause() {
        if (listener != null) {
            listener.destroy();
            listener = null;
        }
    }

    public static void onKeyboardSizeChanged(float left, float right, float height) {
        // Floats print with a decimal point, so left 0, right 1 and height 0.375 become
        // 0.0,1.0,0.375.
        UnityPlayer.UnitySendMessage("MainObject", "KeyboardSizeChanged", left + "," + right + "," + height);
    }
}
