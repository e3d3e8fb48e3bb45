/*
 * Runs Google games sign-in for the activity. onCreate starts the sign-in screen for a result
 * under SIGN_IN_REQUEST_CODE. onActivityResult turns the result that comes back under that code
 * into a Unity message, success or failure.
 */
package com.my.hustlecastle;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;
import com.unity3d.player.UnityPlayer;

/**
 * Google sign-in for games. It requires HustleCastleActivity.instance to be set.
 */
public class GmsAuthorization {

    static final int SIGN_IN_REQUEST_CODE = 9001;

    public static final GmsAuthorization instance = new GmsAuthorization();

    public void onCreate() {
        // The instance is read when onCreate is called, so calling it before the activity instance
        // is set ends in an exception.
        HustleCastleActivity activity = HustleCastleActivity.instance;
        Intent intent = GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).getSignInIntent();
        activity.startActivityForResult(intent, SIGN_IN_REQUEST_CODE);
    }

    /**
     * Other request codes belong to other parts and are left alone.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != SIGN_IN_REQUEST_CODE) {
            return;
        }
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        if (task.isSuccessful()) {
            // The account id is read only after a successful task; a failure sends an empty
            // argument instead.
            UnityPlayer.UnitySendMessage("MainObject", "GmsAuthorized", task.getResult().getId());
        }
        else {
            UnityPlayer.UnitySendMessage("MainObject", "GmsAuthorizationFailed", "");
        }
    }
}
