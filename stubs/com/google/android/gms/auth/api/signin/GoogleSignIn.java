// Stand-in for Google sign-in: the sign-in screen is not rebuilt; its result intent carries
// the account id in the extra "accountId", and none when the person cancelled.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    /**
     * Ignores both arguments, which configure the client in Google's library.
     */
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra("accountId");
        return new Task<>(id == null ? null : new GoogleSignInAccount(id));
    }
}
