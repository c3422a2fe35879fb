/*
 * Stand-in for IgaWorks' IgawCommon (an analytics service, not served): logs what it is given.
 */
package com.igaworks;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class IgawCommon {
    private static final String TAG = "IgawCommon";

    public static void autoSessionTracking(Application application) {
        Log.i(TAG, "autoSessionTracking: " + application.getPackageName());
    }

    public static void setUserId(Context context, String userId) {
        Log.i(TAG, "setUserId: " + userId);
    }

    public static void startSession(Context context) {
        Log.i(TAG, "startSession");
    }

    public static void endSession() {
        Log.i(TAG, "endSession");
    }
}
