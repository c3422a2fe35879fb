/*
 * Wraps a single rewarded video ad: init registers the listener and starts loading, listener
 * callbacks keep a ready flag and a numeric state, and show plays the ad or reports failure. The
 * unit id, state, ready flag, request code and retry delay are static, so all instances share
 * them. Results reach MovieAdFinishListener on the UI thread with the request code from the last
 * show. After each close the ad reloads, and after a failed load it retries either at once or
 * after the retry delay. A rewarded viewing reports true from onRewarded and then false from
 * onRewardedVideoAdClosed.
 */
package jp.co.welrovan.ad;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * Admob Reward Video Ad のヘルパー
 */
public class AdmobRewardVideoHelper extends BaseHelper {

    private static String TAG = "AdmobRewardVideoHelper::";



    private RewardedVideoAd mAd;
    private Activity activity;
    private static String m_id = "";
    /**
     * 0 means an ad is loaded, 1 means not ready or playing, and -1 means the last load or show
     * failed; getState recomputes it from m_isReady.
     */
    private static int mState = 1;
    /**
     * Set by show and passed back unchanged in every finish callback, so the caller can tell which
     * request a result belongs to.
     */
    private static int   mMovieAdReqCode;
    /**
     * Delay in milliseconds before retrying a failed load; 0 retries at once.
     */
    private static int   mRetryTimerExpires;
    private static boolean is_finish;
    private static boolean m_isReady;
    public MovieAdFinishListener mFinishListener = null;

    private Handler mRetryTimer;

    /**
     * Result callbacks are posted to the UI thread; load callbacks update the shared ready flag
     * and state.
     */
    public RewardedVideoAdListener m_RewardedVideoAdListener = new RewardedVideoAdListener() {
        @Override
        public void onRewarded(RewardItem reward) {

            Log.i(TAG, TAG + " onRewarded! currency: " + reward.getType() + "  amount: "
                    + reward.getAmount() + " ReqCode: " + mMovieAdReqCode);
            // Reward the user.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(mFinishListener != null)
                    mFinishListener.onAdFinished(true, mMovieAdReqCode);
                }
            });
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {

            Log.i(TAG, TAG + " onRewardedVideoAdLeftApplication");
        }

        @Override
        public void onRewardedVideoAdClosed() {

            Log.i(TAG, TAG + " onRewardedVideoAdClosed");
            // Reloading here prepares the next ad as soon as the current one closes.
            loadRewardedVideoAd();

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(mFinishListener != null)
                    mFinishListener.onAdFinished(false, mMovieAdReqCode);
                }
            });
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int errorCode) {

            Log.i(TAG, TAG + " onRewardedVideoAdFailedToLoad: errcode = " + errorCode);
            mState = -1;
            m_isReady = false;
            // With 0 the retry is immediate, which can repeat as fast as loads fail; otherwise the
            // Handler posts one retry after mRetryTimerExpires milliseconds, for example 30000
            // gives 30 seconds.
            if (0 == mRetryTimerExpires) {
                loadRewardedVideoAd();
            }
            else {
                // 一定時間後にロードを再試行する
                mRetryTimer = new Handler();
                mRetryTimer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.i(TAG, TAG + "retring load rewarded video.");
                        loadRewardedVideoAd();
                    }
                }, mRetryTimerExpires);
            }

        }

        @Override
        public void onRewardedVideoAdLoaded() {

            Log.i(TAG, TAG + " onRewardedVideoAdLoaded");
            mState = 0;
            m_isReady = true;
        }

        @Override
        public void onRewardedVideoAdOpened() {

            Log.i(TAG, TAG + " onRewardedVideoAdOpened");

        }

        @Override
        public void onRewardedVideoStarted() {

            Log.i(TAG, TAG + " onRewardedVideoStarted");
            // Playing an ad uses it up, so the helper is marked not ready until a reload
            // completes.
            mState = 1;
            m_isReady = false;
        }

        @Override
        public void onRewardedVideoCompleted() {

        }

    };
    public void start() {}

    public void stop(){}

    // 情報の一覧出力
    public static String getIdStrings(Activity activity){
        // For id "abc" this returns "Admob:\n  id=abc\n".
        return "Admob:" + "\n"
                + "  id=" + m_id + "\n"
        ;
    }

    // 初期化
    public void init(String id, int retryTimerExpires, Activity activity, MovieAdFinishListener finish_listener) {
        this.activity = activity;
        mFinishListener = finish_listener;
        m_id = id;
        mRetryTimerExpires = retryTimerExpires;
        // The listener is set before the first load so that load callbacks are not missed.
        mAd = MobileAds.getRewardedVideoAdInstance(activity);
        mAd.setRewardedVideoAdListener(m_RewardedVideoAdListener);
        Log.i(TAG, "init: AdmobReward id = " + m_id);
        loadRewardedVideoAd();

        start();
        resume();
    }

    private void loadRewardedVideoAd() {

        Log.i(TAG, "loadRewardedVideoAd: AdmobReward id = " + m_id + " isLoaded=" + mAd.isLoaded());
        // An ad that is already loaded is not requested again; the helper is just marked ready.
        if(!mAd.isLoaded())
            mAd.loadAd(m_id, new AdRequest.Builder().build());
        else {
            mState = 0;
            m_isReady = true;
        }
    }

    public void resume(){if(mAd != null) {mAd.resume(activity);}}
    public void pause(){if(mAd != null) {mAd.pause(activity);}}
    /**
     * Also cancels any delayed load retry so it cannot run after the ad is destroyed.
     */
    public void destroy(){if(mAd != null) {mAd.destroy(activity); } if(mRetryTimer != null) {mRetryTimer.removeCallbacksAndMessages(null);}}

    // 広告の表示
    public void show(int movieAdReqCode) {

        Log.i("", "mMovieAdReqCode = " + movieAdReqCode);
        mMovieAdReqCode = movieAdReqCode;

        // Without a loaded ad the caller gets an immediate false result and a reload starts.
        if (mAd != null && mAd.isLoaded()) {
            mAd.show();
        }
        else {
            mState = -1;
            m_isReady = false;
            loadRewardedVideoAd();
            if(mFinishListener != null)
                mFinishListener.onAdFinished(false, mMovieAdReqCode);
        }
    }


    public boolean isReady() {return m_isReady;}
    public void setState(int s){mState = s;}
    public int getState() {
        // A -1 failure is reported as 1 here, so callers only ever see 0 or 1.
        if (!isReady()) {
            mState = 1;
        } else {
            mState = 0;
        }
        return mState;
    }


}
