/*
 * Wraps one AdMob InterstitialAd for an Activity. initAdmobInterstatial creates the ad once with a
 * listener and requests a load. The listener marks the ad ready when it loads, requests a new one
 * after it closes, and retries 10 seconds after a failure on the UI thread. showAdmobInterstatial
 * shows the ad only when it is loaded. initAdmobInterstatial has to run first, because the other
 * methods use the ad it creates.
 */
package jp.co.welrovan.ad;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Timer;
import java.util.TimerTask;

public class AdmobInterstitialHelper {

	// 定数
	private static final String TAG = "AdmobInterstitialHelper";
	
	// メンバ
	private InterstitialAd mAdMobInterStatialView = null;
    /**
     * Set true by onAdLoaded and cleared at the start of each init or reload.
     */
    private boolean m_isReadyAdMobInterStatial = false;

    private Activity activity;
    private String _unit_id;

	public AdmobInterstitialHelper(Activity act)
	{
		activity = act;
	}

	public void initAdmobInterstatial( String unit_id ) {
		Log.i( TAG, "AdmobInterstitialHelper initAdmobInterstatial()" );

		_unit_id = unit_id;

		// 準備完了フラグを落とす
		m_isReadyAdMobInterStatial = false;

		// The ad and its unit id are set only on the first call; later calls update _unit_id and
		// request a load, but the ad keeps the first unit id.
		if ( mAdMobInterStatialView == null ) {
			// InterstitialAd を生成
			mAdMobInterStatialView = new InterstitialAd( activity );
			mAdMobInterStatialView.setAdUnitId( unit_id );
			mAdMobInterStatialView.setAdListener(new AdListener() {
				@Override
				public void onAdOpened() {
					super.onAdOpened();
					Log.i( TAG, "AdmobInterstitialHelper AdmobInterstatial: AdListener: onAdOpened()" );
				}
				@Override
				public void onAdClosed() {
					super.onAdClosed();
					Log.i( TAG, "AdmobInterstitialHelper AdmobInterstatial: AdListener: onAdClosed()" );

					forceReloadAdmobInterstatial();
				}
				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
					Log.i( TAG, "AdmobInterstitialHelper AdmobInterstatial: AdListener: onAdFailedToLoad()" );

					// A new one-shot Timer is created for each failure; its cancel() inside run
					// ends that timer's thread once the retry has been posted.
					final Timer retryTimer = new Timer();
					retryTimer.schedule(new TimerTask() {
						@Override
						public void run() {
							retryTimer.cancel(); // ends the timer's thread
							// UI スレッドで再読み込み
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									forceReloadAdmobInterstatial();
								}
							});
						}
					}, 10000);
				}

				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					Log.i( TAG, "AdmobInterstitialHelper AdmobInterstatial: AdListener: onAdLoaded()" );

					m_isReadyAdMobInterStatial = true;
				}
			} );
		}
		
		loadRequest();

		// 準備完了フラグを確認する
		m_isReadyAdMobInterStatial = mAdMobInterStatialView.isLoaded();
	}

	public boolean isReadyAdmobInterstatial() {
		return m_isReadyAdMobInterStatial;
	}

	public void forceReloadAdmobInterstatial() {
		// 準備完了フラグを落とす
		m_isReadyAdMobInterStatial = false;

		loadRequest();

		// 準備完了フラグを確認する
		m_isReadyAdMobInterStatial = mAdMobInterStatialView.isLoaded();
	}

	public void showAdmobInterstatial() {
		Log.i( TAG, "AdmobInterstitialHelper showAdmobInterstatial() isLoaded=" + mAdMobInterStatialView.isLoaded() );
		// Does nothing when no ad is loaded; closing a shown ad triggers a reload through
		// onAdClosed.
		if ( mAdMobInterStatialView.isLoaded() ) {
			mAdMobInterStatialView.show();
		}
	}

	public void loadRequest() {
		// リクエストを作成
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdMobInterStatialView.loadAd( adRequest );
	}
}
