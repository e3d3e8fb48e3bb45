// Stand-in for an ad SDK: each call is logged and nothing is shown.
package net.thdl;

import android.app.Activity;
import android.util.Log;

public class THAdsManager {
    public static void a(Activity activity) {
        Log.i("THAdsManager", "a");
    }

    public static void b(String placement) {
        Log.i("THAdsManager", "b(" + placement + ")");
    }
}
