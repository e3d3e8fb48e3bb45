// Stand-in for the tracker SDK: the launch is logged.
package com.my.tracker;

import android.app.Activity;
import android.util.Log;

public class MyTracker {
    public static void trackLaunchManually(Activity activity) {
        Log.i("MyTracker", "trackLaunchManually");
    }
}
