// Stand-in for the MRGS GDPR agreement: a plain dialog whose Accept stores the agreed version.
package ru.mail.mrgservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

public class MRGSGDPR {
    public interface MRGSGDPRDelegate {
        void userHasAcceptedGDPR(boolean withAdvertising);

        void errorShowingAgreement();
    }

    public static class MRGSGDPRFactory {
        private static final MRGSGDPR instance = new MRGSGDPR();

        public static MRGSGDPR getMRGSGDPR() {
            return instance;
        }
    }

    private MRGSGDPRDelegate delegate;
    private boolean advertising;

    public void setDelegate(MRGSGDPRDelegate delegate) {
        this.delegate = delegate;
    }

    public void withAdvertising(boolean advertising) {
        this.advertising = advertising;
    }

    public void showDefaultAgreementAtActivity(final Activity activity, String appId) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            delegate.errorShowingAgreement();
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("Agreement")
                .setMessage("Please accept the terms of use and the privacy policy.")
                .setCancelable(false)
                .setPositiveButton("Accept", (dialog, which) -> {
                    preferences(activity).edit().putInt("agreedVersion", getAgreementVersion()).apply();
                    delegate.userHasAcceptedGDPR(advertising);
                })
                .show();
    }

    public int getAgreedVersion(Context context) {
        return preferences(context).getInt("agreedVersion", 0);
    }

    public int getAgreementVersion() {
        return 1;
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("MRGSGDPR", Context.MODE_PRIVATE);
    }
}
