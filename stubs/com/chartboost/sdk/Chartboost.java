/*
 * Stand-in for the Chartboost SDK (an ad service, not served). It fills every cache request and
 * plays every cached ad at once, delivering the delegate's callbacks on the main thread after
 * the call returns, as the SDK does. The lifecycle calls do nothing.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {
    private static final String TAG = "Chartboost";
    private static final int REWARD = 10;

    private static ChartboostDelegate delegate = new ChartboostDelegate() {};
    private static final Set<String> cachedRewardedVideos = new HashSet<String>();
    private static final Set<String> cachedInterstitials = new HashSet<String>();

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        Log.i(TAG, "startWithAppId: " + appId);
        post(new Runnable() {
            public void run() {
                delegate.didInitialize();
            }
        });
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    /**
     * Every cache request succeeds on the next main-loop turn without any fetch, whereas the real
     * SDK loads the ad over the network and can report didFailToLoad instead.
     */
    public static void cacheRewardedVideo(final String location) {
        post(new Runnable() {
            public void run() {
                cachedRewardedVideos.add(location);
                delegate.didCacheRewardedVideo(location);
            }
        });
    }

    public static void cacheInterstitial(final String location) {
        post(new Runnable() {
            public void run() {
                cachedInterstitials.add(location);
                delegate.didCacheInterstitial(location);
            }
        });
    }

    public static void showRewardedVideo(final String location) {
        post(new Runnable() {
            public void run() {
                if (!cachedRewardedVideos.remove(location)) {
                    delegate.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.NO_AD_FOUND);
                    return;
                }
                delegate.willDisplayVideo(location);
                delegate.didDisplayRewardedVideo(location);
                delegate.didCompleteRewardedVideo(location, REWARD);
                delegate.didCloseRewardedVideo(location);
                delegate.didDismissRewardedVideo(location);
            }
        });
    }

    public static void showInterstitial(final String location) {
        post(new Runnable() {
            public void run() {
                if (!cachedInterstitials.remove(location)) {
                    delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
                    return;
                }
                delegate.didDisplayInterstitial(location);
                delegate.didCloseInterstitial(location);
                delegate.didDismissInterstitial(location);
            }
        });
    }

    public static void onCreate(Activity activity) {}

    public static void onStart(Activity activity) {}

    public static void onResume(Activity activity) {}

    public static void onPause(Activity activity) {}

    public static void onStop(Activity activity) {}

    public static void onDestroy(Activity activity) {}

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
