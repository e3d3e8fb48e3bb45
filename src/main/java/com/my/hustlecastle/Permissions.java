/*
 * Forwards Android permission-request results to Unity, one message per permission.
 */
package com.my.hustlecastle;

import android.content.pm.PackageManager;

import com.unity3d.player.UnityPlayer;

public class Permissions {

    /**
     * Hands each permission's result to Unity. A cancelled request has empty arrays and sends
     * nothing.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The request code is ignored. The loop walks grantResults and reads permissions at the
        // same index, so both arrays are taken to have equal length.
        for (int i = 0; i < grantResults.length; i++) {
            String method = grantResults[i] == PackageManager.PERMISSION_GRANTED ? "PermissionGranted" : "PermissionDenied";
            UnityPlayer.UnitySendMessage("MainObject", method, permissions[i]);
        }
    }
}
