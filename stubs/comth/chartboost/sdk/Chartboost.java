// Stand-in for an ad SDK: the call is logged and nothing is shown.
package comth.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

public class Chartboost {
    public static void onStart(Activity activity) {
        Log.i("Chartboost", "onStart");
    }
}
