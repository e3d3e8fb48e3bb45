// Stand-in for an ad SDK's banner: the call is logged; it runs before the window exists, so it
// touches nothing.
package unnamed;

import android.app.Activity;
import android.util.Log;

public class banner_2 {
    public static void showBanner(Activity activity) {
        Log.i("banner_2", "showBanner");
    }
}
