// Stand-in for the MRGS service: it marks itself running, reports its load and logs sessions.
package ru.mail.mrgservice;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class MRGService {
    public interface MRGSLoadDelegate {
        void loadDidFinish();
    }

    private static MRGService instance;
    private MRGSPushNotificationHandler.MRGSPushNotificationDelegate pushDelegate;

    public static void service(Context context, MRGSLoadDelegate delegate, String appId, String secret) {
        instance = new MRGService();
        delegate.loadDidFinish();
    }

    public static MRGService instance() {
        return instance;
    }

    public static boolean getIsRunService() {
        return instance != null;
    }

    public void initPush(MRGSPushNotificationHandler.MRGSPushNotificationDelegate delegate) {
        pushDelegate = delegate;
    }

    public void onStart(Activity activity) {
        Log.i("MRGService", "session started");
    }

    public void onStop(Activity activity) {
        Log.i("MRGService", "session stopped");
    }
}
