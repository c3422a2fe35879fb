/*
 * Stand-in for IgaWorks' LiveOps (a push and analytics service, not served): logs what it is given.
 */
package com.igaworks.liveops;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class IgawLiveOps {
    private static final String TAG = "IgawLiveOps";

    public static void initialize(Context context) {
        Log.i(TAG, "initialize");
    }

    public static void setNotificationIconStyle(Context context, String smallIcon, String largeIcon, int color) {
        Log.i(TAG, "setNotificationIconStyle: " + smallIcon + " " + largeIcon + " " + Integer.toHexString(color));
    }

    public static void resume(Activity activity) {
        Log.i(TAG, "resume");
    }
}
