/*
 * Hosts a cocos2d-x game and bridges its native side to Android services. The engine calls the
 * static methods, and most of them post work to the UI thread through the static activity
 * reference; native methods declared here report results back. onCreate stacks overlay layers
 * above the GL view (web views, opening movie, ad banners and interstitial panels), which the
 * bridge methods later fill. Three parallel Google Play billing tracks each own a helper, SKU
 * list, details map and request code, and each runs setup, inventory query, consumption, detail
 * lookup and purchase, with onActivityResult routing results by request code. Lifecycle callbacks
 * forward pause and resume to ad, analytics and movie code; analytics session calls wait until
 * onStartedGame has run.
 */
package jp.co.welrovan.game;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.applovin.sdk.AppLovinSdk;
import com.chartboost.sdk.Tracking.CBAnalytics;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.igaworks.IgawCommon;
import com.igaworks.adbrix.IgawAdbrix;
import com.igaworks.commerce.IgawCommerce;
import com.igaworks.commerce.IgawCommerceProductAttrModel;
import com.igaworks.commerce.IgawCommerceProductCategoryModel;
import com.igaworks.commerce.IgawCommerceProductModel;
import com.igaworks.liveops.IgawLiveOps;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import jp.co.welrovan.ad.AdGenerationHelper;
import jp.co.welrovan.ad.AdmobInterstitialHelper;
import jp.co.welrovan.ad.AdmobNativeHelper;
import jp.co.welrovan.ad.AdmobRewardVideoHelper;
import jp.co.welrovan.ad.BaseHelper;
import jp.co.welrovan.ad.ChartboostHelper;
import jp.co.welrovan.ad.MovieAdFinishListener;
import jp.co.welrovan.otome.games.henboforeign.R;
import jp.co.moregames.InAppBilling.utils.IabException;
import jp.co.moregames.InAppBilling.utils.IabHelper;
import jp.co.moregames.InAppBilling.utils.IabResult;
import jp.co.moregames.InAppBilling.utils.Inventory;
import jp.co.moregames.InAppBilling.utils.Purchase;
import jp.co.moregames.InAppBilling.utils.SkuDetails;

import org.apache.commons.codec.binary.Base64;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * onCreate stores the instance in the static activity field, and every static bridge method
 * dereferences that field, so none of them may be called before onCreate has run.
 */
public class MainActivity extends Cocos2dxActivity {
	/**
	 * Tag values passed with Ad Generation requests. initAdgRect switches on them to pick a
	 * container view: 1 is the rectangle, 2 and 3 the two interstitial panels, 4 the header and 5
	 * the footer.
	 */
	private static final int AdgAdType_inter_one=2;
	private static final int AdgAdType_inter_two=3;
	private static final int AdgAdType_rect=1;
	private static final int AdgAdType_footer=5;
	private static final int AdgAdType_header=4;

	/**
	 * Request code for main-track purchases; onActivityResult compares it, along with 1002 and
	 * 1003, to decide which billing helper handles a result.
	 */
	private static final int RC_REQUEST = 1001;
	
	// Debug tag, for logging
    private static final String TAG = "HenboKareshi::";

    private static String GA_PROPERTY_ID;

    /**
     * Set on back-key release and cleared by the posted runnable once RecmWebView.goBack has run,
     * so each release triggers at most one goBack.
     */
    private boolean is_req_back_key =false;
    
	public static final String onLaunchFromMessage = "onLaunchFromMessage";

	/**
	 * Width, in engine layout units, that web-view coordinates are expressed in. The
	 * ServiceRequest methods scale by windowWidth divided by this value, e.g. 1080 / 320 = 3.375.
	 */
	private static float WEB_VIEW_CONTENT_SIZE = 320.0f;

	private static LinearLayout mWebViewRoot;
	private static FrameLayout mNowLodingFrame;
	/**
	 * Web views keyed by engine tag. Entries are written on the UI thread but read by ServiceExist
	 * on whichever thread calls it, hence a concurrent map.
	 */
	private static Map<Integer, WebView> mWebViews = new ConcurrentHashMap<Integer, WebView>();
	/**
	 * Set in onCreate. The static bridge methods use it as their context, for runOnUiThread and to
	 * reach instance fields such as the Chartboost and reward-video helpers.
	 */
	private static MainActivity activity;

	private static String deviceManufacturer_;
	private static boolean isInitializedSDK_;
	private static int windowWidth;
	private static int windowHeight;
	private static Resources resource;
	
	static {
		// Loads the native game library that implements every native method declared in this
		// class; it runs at class initialisation, before any native call can happen.
		System.loadLibrary("cocos2dcpp");
	}

	
    /**
     * Builds the overlay stack. Each addContentView adds a layer above the previous ones, so the
     * order here is the z-order: web views, opening movie, AdMob containers, then the Ad
     * Generation layouts. The Ad Generation layouts are inflated before findViewById looks up
     * their children, since those ids only exist after inflation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		Log.i(TAG, "onCreate()");
		
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// initialize public key
		base64EncodedPublicKey = getString(R.string.google_public_key);

		// initialize Google Analytics
		GA_PROPERTY_ID = getString(R.string.google_analytics_id);

		{
			Log.i("Adjust::", "Adjust is_test_mode=" + getString(R.string.adjust_is_test_mode));
		}

		//ファイルアクセス用のクラス
		FileUtil.setContext(this);

		//デバッグモード設定
		DebugUtil.init(this);

		resource = getResources();

		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display dp = wm.getDefaultDisplay();
		Point size = new Point();
		dp.getSize(size);

		// These statics must be set before the blocks below. createAdmobViews and the helper
		// constructors read activity, and the ServiceRequest methods read windowWidth and
		// windowHeight.
		activity = this;
		windowWidth = size.x;
		windowHeight = size.y;
		////////////
		//ｗｅｂVieｗ用
		FrameLayout layout = new FrameLayout(activity);
		{
			// WRAP_CONTENT root for the web views; each web view inside sets its own size and
			// margins.
			activity.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		{
			// Vertical layout. The ServiceRequest methods overlap its children with negative
			// bottom margins, so later web views draw over earlier ones.
			mWebViewRoot = new LinearLayout(activity);
			mWebViewRoot.setBackgroundColor(Color.TRANSPARENT);
			mWebViewRoot.setOrientation(LinearLayout.VERTICAL);
			mWebViewRoot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			layout.addView(mWebViewRoot);
		}
		// 動画ビュー用
		{
			// Full-screen container for the opening movie. playOpeningMovie inflates into
			// mVideoViewRoot, and stopOpeningMovie removes all of its children.
			FrameLayout videoLayout = new FrameLayout(activity);
			videoLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			activity.addContentView(videoLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

			mVideoViewRoot = new LinearLayout(activity);

			mVideoViewRoot.setBackgroundColor(Color.TRANSPARENT);
			mVideoViewRoot.setOrientation(LinearLayout.VERTICAL);
			mVideoViewRoot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			videoLayout.addView(mVideoViewRoot);

		}
		// Adgeneration
		{
			adGenerationHelper =new AdGenerationHelper(this);
		}
		// Admob
		{
			// Static AdMob state outlives an activity instance, so this call also rebuilds
			// banners, the reward video and the native ad that were set up for an earlier
			// instance.
			createAdmobViews();
		}
		{
			// A single non-cancelable spinner shared by all billing tracks through showProgress
			// and dismissProgress; the back key cannot close it.
			_progress = new ProgressDialog(this);
			_progress.setCancelable(false);
			_progress.setIndeterminate(true);
			_progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		}
        {
        	// Each of the five Ad Generation layouts is inflated and added full screen. The child
        	// ids later looked up by initAdgRect and by the close buttons come from these layouts.
        	ViewGroup adg_rect_view_group=(ViewGroup)View.inflate(this, R.layout.adg_rect,null);
        	RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        	addContentView(adg_rect_view_group,params);
        }
        {
        	ViewGroup adg_view_group=(ViewGroup)View.inflate(this, R.layout.adg_interstitial_one,null);
        	RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        	addContentView(adg_view_group,params);
        }
        {
        	ViewGroup adg_view_group=(ViewGroup)View.inflate(this, R.layout.adg_interstitial_two,null);
        	RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        	addContentView(adg_view_group,params);
        }
        {
        	ViewGroup adg_view_group=(ViewGroup)View.inflate(this, R.layout.adg_header,null);
        	RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        	addContentView(adg_view_group,params);
        }
        {
        	ViewGroup adg_view_group=(ViewGroup)View.inflate(this, R.layout.adg_footer,null);
        	RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        	addContentView(adg_view_group,params);
        }
//       タップしても隠れなくする
        {
        	// The empty click listeners make the interstitial panels clickable, so taps on them
        	// are consumed instead of reaching the views underneath. The panel stays until its
        	// close button is used.
        	ViewGroup adg_view_group=(ViewGroup)findViewById(R.id.adg_inter_one);
        	adg_view_group.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
				}
        	});
        }
        {
        	ViewGroup adg_view_group=(ViewGroup)findViewById(R.id.adg_inter_two);
        	adg_view_group.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
				}
        	});
        }

		// インタースティシャルの非表示ボタン
        {
        	// Closing an interstitial calls showAdgRect with isShow false and the same ad id and
        	// tag used to show it.
        	Button adg_inter_one_close=(Button)findViewById(R.id.adg_inter_one_close);
        	adg_inter_one_close.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					showAdgRect(false, getString(R.string.adg_inter_one_adid),AdgAdType_inter_one);
				}
        	});
        }
        {
        	Button adg_inter_two_close=(Button)findViewById(R.id.adg_inter_two_close);
        	adg_inter_two_close.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					showAdgRect(false, getString(R.string.adg_inter_two_adid),AdgAdType_inter_two);
				}
        	});
        }


        // Cleared on each create. onStartedGame sets it true; until then, onResume and onPause
        // skip the analytics session calls.
        isInitializedSDK_ = false;
        
        PermissionActivity.setContext(this);

        // Creates the Chartboost helper here, because onStart dereferences mChartboostHelper
        // without a null check.
        initCB();
    }

    /**
     * Stores the new intent so later getIntent calls see it rather than the intent that first
     * started the activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
    	setIntent(intent);
    }

    /**
     * mChartboostHelper was created by initCB in onCreate, which always runs before onStart.
     */
    protected void onStart() {
        Log.i(TAG, "onStart()");
        super.onStart();
        mChartboostHelper.start();
    }

    
    /**
     * Forwards resume to every helper that exists. The ad helpers are null-checked because bridge
     * calls create them lazily.
     */
    protected void onResume() {
        Log.i(TAG, "onResume()");
        // Pushes the current raw timezone offset to the engine on every resume, so a timezone
        // change made while paused is picked up.
        setupTimezone();

        super.onResume();        
        
        if (adGenerationHelper != null) {
        	adGenerationHelper.resume();
        }
        // Seeks the opening movie back to the position saved by pauseOpeningMovie; this does
        // nothing when no movie is loaded.
        resumeOpeningMovie();
        
        // Session calls are made only after onStartedGame has initialised these SDKs.
        if (isInitializedSDK_) {
        	IgawCommon.startSession(this);
        	IgawLiveOps.resume(this);
        	Adjust.onResume();
        }
        
        ChartboostHelper.resume(this);
        if (admobNativeHelper!=null) {
        	admobNativeHelper.resume();
        }
		if (admobRewardVideoHelper != null) {
			admobRewardVideoHelper.resume();
		}
    }

    /**
     * Mirrors onResume, with super.onPause last so the helpers pause while the activity is still
     * in the resumed state.
     */
    protected void onPause() {
        Log.i(TAG, "onPause()");
        if (adGenerationHelper != null) {
        	adGenerationHelper.pause();
        }
        pauseOpeningMovie();

        if (isInitializedSDK_) {
        	IgawCommon.endSession();
        	Adjust.onPause();
        }

        if (admobNativeHelper!=null) {
        	admobNativeHelper.pause();
        }
		if (admobRewardVideoHelper != null) {
			admobRewardVideoHelper.pause();
		}

		ChartboostHelper.pause(this);
        super.onPause();

    }

    /**
     * Stops the Chartboost helper and the reward video helper before the activity stops.
     */
    protected void onStop() {
		Log.i(TAG, "--> onStop()");

		mChartboostHelper.stop();
		if (admobRewardVideoHelper != null) {
			admobRewardVideoHelper.stop();
		}
		super.onStop();
	}

    /**
     * Tears down the helpers. mHelper is nulled so that later consume callbacks, which check for
     * null, take their failure branch. adGenerationHelper is always created in onCreate, so it is
     * not null-checked here.
     */
    protected void onDestroy() {
		Log.i(TAG, "--> onDestroy()");
        
		ChartboostHelper.destroy(this);
        if (admobRewardVideoHelper!=null) {
        	admobRewardVideoHelper.destroy();
        }
		if (mHelper != null) {
			mHelper.dispose();
		}
		mHelper = null;
		adGenerationHelper.clean();

        super.onDestroy();
    }

	/**
	 * Routes purchase results, chosen by request code, to the billing helper that launched them.
	 * If that helper does not recognise the result, the default handling runs.
	 */
	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data + ")");
		// A request code matches only if its helper exists. With a null helper the code falls
		// through to the later branches; for example, 1001 with mHelper null is not 1002, 1003 or
		// 10001, so it reaches the final else.
		if (requestCode == RC_REQUEST && mHelper!=null) {
			if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
		else if (requestCode == RC_REQUEST_SIDESTORY && mHelperSideStory!=null) {
			if (!mHelperSideStory.handleActivityResult(requestCode, resultCode, data)) {
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
		else if (requestCode == RC_REQUEST_BONUSSTORY && mHelperBonusStory!=null) {
			if (!mHelperBonusStory.handleActivityResult(requestCode, resultCode, data)) {
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
		else if (requestCode == RC_REVIEW_MAIL) {
			Log.i("------------", "----------RC_REVIEW_MAIL---- resultCode = " + resultCode);
			// Reports a sent mail whatever resultCode is; the branch looks only at the request
			// code.
			onSendMailResult(true);
        } else {
			super.onActivityResult(requestCode, resultCode, data);

			MainActivity.activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
				}
			});
		}
	}
    

    /**
     * Creates the GL surface the engine renders into.
     */
    public Cocos2dxGLSurfaceView onCreateView() {
    	Log.d(TAG, "onCreateView()");
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Requests an RGB565 colour buffer with no alpha, a 16-bit depth buffer and an 8-bit
        // stencil buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        return glSurfaceView;
    }

	/**
	 * While the recommendation web view is shown, the back key goes to it instead of the engine.
	 * Both press and release are consumed, and only the release triggers a goBack.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && RecmWebView.is_show) {
			if (event.getAction()== KeyEvent.ACTION_UP) {
				is_req_back_key = true;
				Log.i("keydown", "KEYCODE_BACK=" + KeyEvent.KEYCODE_BACK + " event=" + event.getKeyCode());
				activity.runOnUiThread( new Runnable() {
					@Override
					public void run() {
						Log.i("", "onKeyDown: KEYCODE_BACK");
						// Checks the flag again on the UI thread, so two posts queued before
						// either runs still produce a single goBack.
						if(is_req_back_key) {
							RecmWebView.goBack();
							is_req_back_key = false;
						}
					}
				});
			}
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//WebServicer
	public static void ServiceRequestLocalLeft(final String l_load_file, float l_left, float l_top, float l_width, float l_height, final int l_tag_id) {
		// Creates a web view over the game from a bundled HTML asset at engine coordinates. Width,
		// height and left are scaled by the zoom factor, but top is used unscaled, in pixels. The
		// view is stored under l_tag_id so ServiceExist and ServiceRemove can find it; because the
		// work is posted to the UI thread, the map entry appears only once the runnable has run.
		Log.d(TAG, "ServiceRequestLocalLeft:" + l_tag_id);
		final int left = (int)l_left;
		final int top = (int)l_top;
		final int width = (int)l_width;
		final int height = (int)l_height;
		// The float arguments are truncated to int before scaling, so 12.9 becomes 12.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WebView mWebView = new WebView(activity);
				mWebView.setBackgroundColor(Color.TRANSPARENT);
				WebSettings settings = mWebView.getSettings();
				settings.setJavaScriptEnabled(true);
				mWebView.setHorizontalScrollBarEnabled(false);
				mWebView.setVerticalScrollBarEnabled(false);
				mWebView.setWebViewClient(new WebViewClient() {
					// 他のリンクをタップしても外部ブラウザを起動させない
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						Log.d(TAG, "shouldOverrideUrlLoading:" + url);
						if (url.length() >= "native://".length() && (url.substring(0, "native://".length()).equals("native://"))) {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.replaceFirst("native", "http")));
							activity.startActivity(intent);
							return true;
						} else if (url.length() >= "natives://".length() && (url.substring(0, "natives://".length()).equals("natives://"))) {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.replaceFirst("natives", "https")));
							activity.startActivity(intent);
							return true;
						}
						// Any other link loads inside this web view.
						return false;
					}

					@Override
					public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
						// Leaves SSL errors to the default WebViewClient handling.
						super.onReceivedSslError(view, handler, error);
					}
				});


				// Converts engine units to pixels using the screen width. Example: windowWidth
				// 1080 gives zoom 3.375, so width 300 becomes 1012 and left 20 becomes 67.
				float zoom = windowWidth / WEB_VIEW_CONTENT_SIZE;
				int viewWidth = (int)(width * zoom);
				int viewHeight = (int)(height * zoom);

				int viewTop = top;
				int viewLeft = (int)(zoom * left);

				Log.d(TAG, "windowWidth:" + windowWidth);
				Log.d(TAG, "windowHeight:" + windowHeight);
				Log.d(TAG, "l_width:" + width);
				Log.d(TAG, "l_height:" + height);
				Log.d(TAG, "v_width:" + viewWidth);
				Log.d(TAG, "v_height:" + viewHeight);
				Log.d(TAG, "v_top:" + viewTop);
				Log.d(TAG, "v_left:" + viewLeft);

				// l_load_file is a path relative to the asset root, given without the .html
				// extension.
				String fileURL = String.format("file:///android_asset/%s.html", l_load_file);
				Log.d(TAG, "load url:" + fileURL);
				mWebView.loadUrl(fileURL);

				// Registering a tag that already exists overwrites the map entry, while the
				// earlier view stays in the layout.
				mWebViews.put(l_tag_id, mWebView);

				// 直前のviewに重ねて配置する
				View head = mWebViewRoot.getChildAt(mWebViewRoot.getChildCount() - 1);
				// The current last child gets a negative bottom margin equal to its height. In the
				// vertical layout this pulls the next child up to the same top, so the new view
				// overlays it. getHeight is 0 for a view not yet laid out, which gives no overlap.
				if (head != null) {
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)head.getLayoutParams();
					lp.bottomMargin = head.getHeight() * -1;
					head.setLayoutParams(lp);
				}

				// The top and left margins place the view; its bottom margin stays 0 until a later
				// view is stacked on it.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(viewWidth, viewHeight);
				lp.setMargins(viewLeft, viewTop, 0, 0);
				mWebView.setLayoutParams(lp);
				mWebViewRoot.addView(mWebView);
			}
		});
	}

	/**
	 * Same as ServiceRequestLocalLeft, but positioned relative to the screen centre, and every
	 * link, not just native ones, opens outside the app.
	 */
	public static void ServiceRequestLocalCenter(final String l_load_file, float l_left, float l_top, float l_width, float l_height, final int l_tag_id) {
		Log.d(TAG, "ServiceRequestLocalCenter:" + l_tag_id);
		final int left = (int)l_left;
		final int top = (int)l_top;
		final int width = (int)l_width;
		final int height = (int)l_height;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WebView mWebView = new WebView(activity);
				mWebView.setBackgroundColor(Color.TRANSPARENT);
				WebSettings settings = mWebView.getSettings();
				settings.setJavaScriptEnabled(true);
				mWebView.setHorizontalScrollBarEnabled(false);
				mWebView.setVerticalScrollBarEnabled(false);
				mWebView.setWebViewClient(new WebViewClient() {
					// リンクは全て外部ブラウザで開く
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						Log.d(TAG, "shouldOverrideUrlLoading:" + url);
						if (url.length() >= "native".length() && (url.substring(0, "native".length()).equals("native"))) {
							url = url.replaceFirst("native", "http");
						}
						// Returning true after starting the external activity keeps the web view
						// on its current page.
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						activity.startActivity(intent);
						return true;
					}

					@Override
					public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
						super.onReceivedSslError(view, handler, error);
					}
				});

				float zoom = windowWidth / WEB_VIEW_CONTENT_SIZE;
				int viewWidth = (int)(width * zoom);
				int viewHeight = (int)(height * zoom);

				// top is an offset from the vertical centre in engine units. Example: windowHeight
				// 1920, top -100 and zoom 3.375 give 960 - 337.5 = 622.5, truncated to 622.
				int viewTop = (int)(windowHeight / 2.0f + top * zoom);
				// Adds a fixed left inset of 10 engine units, so left 0 at zoom 3.375 gives 33.
				int viewLeft = (int)(left * zoom + zoom * 10.0f);

				Log.d(TAG, "windowWidth:" + windowWidth);
				Log.d(TAG, "windowHeight:" + windowHeight);
				Log.d(TAG, "l_width:" + width);
				Log.d(TAG, "l_height:" + height);
				Log.d(TAG, "v_width:" + viewWidth);
				Log.d(TAG, "v_height:" + viewHeight);
				Log.d(TAG, "v_top:" + viewTop);
				Log.d(TAG, "v_left:" + viewLeft);

				String fileURL = String.format("file:///android_asset/%s.html", l_load_file);
				Log.d(TAG, "load url:" + fileURL);
				mWebView.loadUrl(fileURL);

				mWebViews.put(l_tag_id, mWebView);

				// 直前のviewに重ねて配置する
				View head = mWebViewRoot.getChildAt(mWebViewRoot.getChildCount() - 1);
				if (head != null) {
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)head.getLayoutParams();
					lp.bottomMargin = head.getHeight() * -1;
					head.setLayoutParams(lp);
				}

				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(viewWidth, viewHeight);
				lp.setMargins(viewLeft, viewTop, 0, 0);
				mWebView.setLayoutParams(lp);
				mWebViewRoot.addView(mWebView);
			}
		});
	}

	/**
	 * Returns 1 or 0 for the engine. The ServiceRequest methods add to the map on the UI thread,
	 * so a call made right after a request can still return 0.
	 */
	public static int ServiceExist(int l_tag_id) {
		Log.d(TAG, "ServiceExist:" + l_tag_id);
		return mWebViews.containsKey(l_tag_id) ? 1 : 0;
	}

	/**
	 * Removes the view and its map entry on the UI thread; an unknown tag is ignored. Afterwards
	 * the new last child's bottom margin is reset to 0, since nothing is stacked on it any more.
	 */
	public static void ServiceRemove(final int l_tag) {
		Log.d(TAG, "ServiceRemove:" + l_tag);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WebView webView = mWebViews.get(l_tag);
				if (webView != null) {
					mWebViewRoot.removeView(webView);
					mWebViews.remove(l_tag);

					// viewが一番下だった場合，上にオフセットしていた分を戻す
					int index = mWebViewRoot.getChildCount() - 1;
					// getChildAt returns null when the layout is now empty, which the check below
					// handles.
					View head = mWebViewRoot.getChildAt(index);
					if (head != null) {
						LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)head.getLayoutParams();
						lp.bottomMargin = 0;
						head.setLayoutParams(lp);
					}
				}
			}
		});
	}

	/**
	 * Asks for confirmation before exiting. Yes calls cocosEnd so the engine shuts itself down; No
	 * only closes the dialog.
	 */
	public static void showAidExit(){
		Log.i(TAG, "showAidExit()");
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
				dialog.setTitle("End of application").setMessage("Are you sure you want to exit the application?")
						.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								// CocosEnd呼び出し
								activity.cocosEnd();
							}
						}).setNegativeButton("No", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,	int which) {
							}
						}).show();
			}
		});
	}

	/**
	 * Below API 13 a tablet is a large or extra-large screen-size bucket. From API 13 on, it is a
	 * device whose smallest width is at least 600dp.
	 */
	public static boolean isTablet() {
		Configuration configuration = activity.getApplicationContext().getResources().getConfiguration();

		boolean bRet = false;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
			bRet = (configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
		} else {
			bRet = configuration.smallestScreenWidthDp >= 600;
		}
		Log.i(TAG, "  isTablet = " + bRet);
		return bRet;
	}

	/**
	 * Opens the URL with ACTION_VIEW from the UI thread.
	 */
	public static void goURL(final String lc_UrlName, int a) {
		Log.d(TAG, TAG + "goURL");
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(lc_UrlName));
				activity.startActivity(intent);
			}
		});
	}

	// 写真保存
	public static void saveStill(final byte[] data, final String saveFilePath)
	{
		// Writes the image bytes to saveFilePath, a full path supplied by the caller. The public
		// Pictures directory is created if missing, but the file goes to saveFilePath wherever
		// that points. Write errors are logged and otherwise dropped.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				File externalFilesDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
				File appDirectory = new File(saveFilePath);
				if (!externalFilesDirectory.exists())
				{
					externalFilesDirectory.mkdir();
				}

				try (FileOutputStream fos = new FileOutputStream(appDirectory)) {
					fos.write(data);
				} catch (Exception e) {
					Log.e("Debug", e.getMessage());
				}
			}
		});

	}

	/**
	 * Unlike goURL, starts the activity on the calling thread.
	 */
	public static void launchUrl(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		activity.startActivity(intent);
	}

	/**
	 * Movie state shared by the static movie methods. mVideoView is non-null while a movie is
	 * loaded, and the pause, resume and stop methods check that.
	 */
	private static VideoView mVideoView = null;
	private static LinearLayout mVideoViewRoot = null;
	/**
	 * Playback position in milliseconds, saved on pause, restored on resume and reset to 0 on
	 * stop.
	 */
	private static int seekPoint = 0;
	/**
	 * Music stream volume from before playback, restored by stopOpeningMovie.
	 */
	private static int old_volume = 0;

	public static native void enableBGMSound(boolean en);

	/**
	 * Plays the bundled opening movie in the movie layer, scaling the music volume by volume while
	 * it plays. The engine receives openingMovieEnd when the movie completes or, if is_enable_skip
	 * is nonzero, when the user taps the frame.
	 */
	public static void playOpeningMovie(final int is_enable_skip, final float volume, final int lang) {
		final boolean isEnableSkip = is_enable_skip != 0;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// ビューを読み込む
				FrameLayout movieLayout = (FrameLayout) activity.getLayoutInflater().inflate(R.layout.movie_layout, null);
				movieLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				mVideoViewRoot.addView(movieLayout);

				mVideoView = (VideoView) movieLayout.findViewById(R.id.movie_videoView);

				// Language codes 3 and 4 each select their own movie resource; any other code gets
				// the default. These are the same codes that showSelectLangListView reports.
				int id = R.raw.opening_movie_en;
				switch (lang) {
					case 3:
						id = R.raw.opening_movie_fr;
						break;
					case 4:
						id = R.raw.opening_movie_de;
						break;
					default:
						break;
				}
				// Builds an android.resource URI from the package name and the raw resource id,
				// which VideoView can play.
				String filepath = "android.resource://" + activity.getPackageName() + "/" + id;

				Log.i(TAG, "filepath = " + filepath + " isEnableSkip: " + isEnableSkip);

//			ビューの背景色を透過させる
				movieLayout.setBackgroundColor(Color.TRANSPARENT);

				// 音量変更
				AudioManager audioManager = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
				// Saves the current music volume so stopOpeningMovie can restore it.
				old_volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				// volume is a fraction of the current level, and the product is truncated: level
				// 10 with 0.5 gives 5, with 0.25 gives 2.
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int)(old_volume * volume), 0);

				// Places the video surface above the GL surface so the movie shows over the game.
				mVideoView.setZOrderMediaOverlay(true);
				mVideoView.setVideoPath(filepath);
				// Starts playback once the player reports it is prepared.
				mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						mVideoView.start();
					}
				});

				// This runs on the UI thread, where runOnUiThread executes its action at once. The
				// volume is therefore restored and the views removed before openingMovieEnd tells
				// the engine.
				mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						stopOpeningMovie();
						activity.openingMovieEnd();
					}
				});

				// The tap area is the whole movie_frame view, which is made clickable only when
				// skipping is allowed.
				if (isEnableSkip) {
					LinearLayout skipBtn = (LinearLayout) movieLayout.findViewById(R.id.movie_frame);
					skipBtn.setClickable(true);

					skipBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Log.i(TAG, "  onClick");
							stopOpeningMovie();
							activity.openingMovieEnd();
						}
					});
				}
			}
		});
	}

	/**
	 * Restores the saved volume and tears down the movie. With no movie loaded, the player steps
	 * are skipped and removing children from an empty layout changes nothing.
	 */
	public static void stopOpeningMovie() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 音量を戻す
				AudioManager audioManager = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, old_volume, 0);

				if (mVideoView != null) {
					mVideoView.setZOrderMediaOverlay(false);
					mVideoView.stopPlayback();
					mVideoView = null;
				}
				seekPoint = 0;
				mVideoViewRoot.removeAllViews();
			}
		});
	}

	/**
	 * Only records the position; resumeOpeningMovie seeks back to it.
	 */
	public static void pauseOpeningMovie() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mVideoView != null) {
					seekPoint = mVideoView.getCurrentPosition();
				}
			}
		});
	}

	public static void resumeOpeningMovie() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mVideoView != null) {
					mVideoView.seekTo(seekPoint);
				}
			}
		});
	}

	 /**
	  * Created in onCreate and used by every Ad Generation call, each of which checks it for null.
	  */
	 private static AdGenerationHelper adGenerationHelper;

	/**
	 * Binds an Ad Generation location id to the container view for tag. The rectangle tag and both
	 * interstitial tags use initRectangle; header and footer use their own banner methods. Unknown
	 * tags and a null helper do nothing.
	 */
	static void initAdgRect(final String location_id, final int tag){
		Log.i("Adgeneration", "initAdgRect() location_id = " + location_id);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (adGenerationHelper != null) {
					switch (tag) {
					case AdgAdType_rect:{
						RelativeLayout adg_rect_view=(RelativeLayout)activity.findViewById(R.id.adg_rect);
						adGenerationHelper.initRectangle(location_id,adg_rect_view,tag);
					}
						break;
					case AdgAdType_inter_one:{
						RelativeLayout adg_inter_one_view=(RelativeLayout)activity.findViewById(R.id.adg_inter_one);
						adGenerationHelper.initRectangle(location_id,adg_inter_one_view,tag);
					}
						break;
					case AdgAdType_inter_two:{
						RelativeLayout adg_inter_two_view=(RelativeLayout)activity.findViewById(R.id.adg_inter_two);
						adGenerationHelper.initRectangle(location_id,adg_inter_two_view,tag);
					}
						break;
						case AdgAdType_header:{
							RelativeLayout adg_header_view=(RelativeLayout)activity.findViewById(R.id.adg_header);
							adGenerationHelper.initBannerHeader(location_id,adg_header_view,tag);
						}
							break;
						case AdgAdType_footer:{
							RelativeLayout adg_footer_view=(RelativeLayout)activity.findViewById(R.id.adg_footer);
							adGenerationHelper.initBannerFooter(location_id,adg_footer_view,tag);
						}
							break;
					default:
						break;
					}
				}
			}
		});
	}

	/**
	 * Shows or hides, on the UI thread, the ad identified by location id and tag.
	 */
	static void showAdgRect(final boolean isShow, final String location_id, final int tag){
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (adGenerationHelper != null) {
					adGenerationHelper.showRectangle(isShow, location_id,tag);
				}
			}
		});
	}

	/**
	 * Schedules a local notification for now plus delaySeconds. label identifies it so
	 * CancelLocalPush can remove it.
	 */
	public static void RequestLocalPush(int delaySeconds,String message,String label) {
		// The 1000L forces long arithmetic, so large delays do not overflow int: 3,000,000 s times
		// 1000 is 3e9 ms, past the int limit of about 2.1e9.
		long triggerTime = (new Date()).getTime() + (delaySeconds * 1000L);
		Log.i("LocalPush", "RequestLocalPush: label=" + label + " Date=" + new Date(triggerTime));
		LocalPushManager.getInstance(activity).setLocalPush(label, message, triggerTime);
	}

	public static void CancelLocalPush(String label) {
		Log.i("LocalPush", "CancelLocalPush: label=" + label);
		LocalPushManager.getInstance(activity).resetLocalPush(label);
	}

	/**
	 * Returns 0 if the package lookup fails.
	 */
	public static int getVersionCode() {
		PackageManager pm = activity.getPackageManager();
		int versionCode = 0;

		try {
			PackageInfo packageInfo = pm.getPackageInfo(activity.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * Instance native methods implemented by the game library; Java calls them to notify the
	 * engine.
	 */
	public native void addTicket(int ticket);

	public native void cocosEnd();

	public native void keyBackEvent();

	public native void openingMovieEnd();

	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//
	//
	// Adgeneration
	//
	//
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////


	public static void showAdgenerationHeader(){
		// The header, footer and interstitial wrappers below read the ad id from string resources
		// and post to the UI thread. showAdgRect posts again, and runOnUiThread runs that post
		// immediately because it is already on the UI thread.
		Log.i(TAG, "showAdgenerationHeader()");
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showAdgRect(true, activity.getString(R.string.adg_banner_header_adid),AdgAdType_header);
			}
		});
	}

	public static void hideAdgenerationHeader(){
		Log.i(TAG, "hideAdgenerationHeader()");
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showAdgRect(false, activity.getString(R.string.adg_banner_header_adid),AdgAdType_header);
			}
		});
	}

	public static void showAdgenerationFooter(){
		Log.i(TAG, "showAdgenerationFooter()");
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showAdgRect(true, activity.getString(R.string.adg_banner_footer_adid),AdgAdType_footer);
			}
		});
	}

	public static void hideAdgenerationFooter(){
		Log.i(TAG, "hideAdgenerationFooter()");
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showAdgRect(false, activity.getString(R.string.adg_banner_footer_adid),AdgAdType_footer);
			}
		});
	}

	/**
	 * These wrappers initialise and show only the second interstitial slot.
	 */
	public static void initAdgenerationInterstatial(){
		Log.i(TAG, "initAdgenerationInterstatial()");
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				initAdgRect(activity.getString(R.string.adg_inter_two_adid),AdgAdType_inter_two);
			}
		});
	}

	public static void showAdgenerationInterstatial(){
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showAdgRect(true, activity.getString(R.string.adg_inter_two_adid),AdgAdType_inter_two);
			}
		});
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// AdMob
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	private static LinearLayout mAdmobHeaderViewRoot = null;
	/**
	 * Full-screen transparent containers created by createAdmobViews. Gravity places header ads at
	 * the top and footer and native ads at the bottom, all centred horizontally.
	 */
	private static LinearLayout mAdmobFooterViewRoot = null;
	private static AdView mAdmobHeaderView = null;
	private static AdView mAdmobFooterView = null;
	private static LinearLayout mAdmobRectViewRoot = null;
	/**
	 * Unit ids remembered when ads are requested, so createAdmobViews can rebuild the ads for a
	 * new activity instance.
	 */
	private static String mAdmobHeaderUnitId = null;
	private static String mAdmobFooterUnitId = null;
	private static AdmobInterstitialHelper mAdmobInterstitialHelper = null;
	/**
	 * The native ad helper; onResume and onPause forward to it whenever it is set.
	 */
	public static AdmobNativeHelper admobNativeHelper = null;
	public static String admobNativeRectUnitId = null;

	/**
	 * Called from onCreate after activity is set. The stored AdView references belong to the
	 * previous activity's view tree, so they are cleared and the show methods create fresh views
	 * in the new containers.
	 */
	private static void createAdmobViews() {
        FrameLayout layout = new FrameLayout(activity);
        {
        	layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        	activity.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
		{
			mAdmobHeaderViewRoot = new LinearLayout(activity);
			mAdmobHeaderViewRoot.setBackgroundColor(Color.TRANSPARENT);
			mAdmobHeaderViewRoot.setOrientation(LinearLayout.VERTICAL);
			mAdmobHeaderViewRoot.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			mAdmobHeaderViewRoot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        	layout.addView(mAdmobHeaderViewRoot);
		}
		{
			mAdmobFooterViewRoot = new LinearLayout(activity);
			mAdmobFooterViewRoot.setBackgroundColor(Color.TRANSPARENT);
			mAdmobFooterViewRoot.setOrientation(LinearLayout.VERTICAL);
			mAdmobFooterViewRoot.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			mAdmobFooterViewRoot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        	layout.addView(mAdmobFooterViewRoot);
		}
		{
			mAdmobRectViewRoot = new LinearLayout(activity);
			mAdmobRectViewRoot.setBackgroundColor(Color.TRANSPARENT);
			mAdmobRectViewRoot.setOrientation(LinearLayout.VERTICAL);
			mAdmobRectViewRoot.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			mAdmobRectViewRoot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			layout.addView(mAdmobRectViewRoot);
		}
		{
			// Nulling the view makes showAdmobHeader take its create branch.
			if(mAdmobHeaderUnitId != null) {
				mAdmobHeaderView = null;
				showAdmobHeader(mAdmobHeaderUnitId);
			}
			if(mAdmobFooterUnitId != null) {
				mAdmobFooterView = null;
				showAdmobFooter(mAdmobFooterUnitId);
			}
		}
		{
			// Rebuilds the reward video helper, which lives on the activity instance and so does
			// not survive recreation, from the saved unit id and retry time.
			if(admobRewardVideoUnitId!= null) {
				initMovieAd(BaseHelper.AD_MOVIE_INIT_DIRECT, BaseHelper.AD_MOVIE_TYPE_Admob, admobRewardVideoUnitId, admobRewardedVideoRetryTimerExpires);
			}
		}
		{
			if (admobNativeRectUnitId!=null) {
				initAdmobNativeAd(admobNativeRectUnitId);
			}
		}
	}

	/**
	 * The first call creates a banner, adds it to the header container and loads an ad. Later
	 * calls only make the existing view visible again, even when given a different unit id; the
	 * new id is still stored for the next recreation.
	 */
	public static void showAdmobHeader(final String unitID) {
		Log.i(TAG, "showAdmobHeader()");
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mAdmobHeaderUnitId = unitID;
				if(mAdmobHeaderView != null) {
					mAdmobHeaderView.setVisibility(View.VISIBLE);
				} else {
					mAdmobHeaderView = new AdView(activity);
					mAdmobHeaderView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
					mAdmobHeaderView.setAdSize(AdSize.BANNER);
					mAdmobHeaderView.setAdUnitId(unitID);
					mAdmobHeaderView.setVisibility(View.VISIBLE);

					mAdmobHeaderViewRoot.addView(mAdmobHeaderView);
					AdRequest adRequest = new AdRequest.Builder().build();
					mAdmobHeaderView.loadAd(adRequest);
				}
			}
		});
	}

	/**
	 * Hides with INVISIBLE, keeping the view and its loaded ad for the next show.
	 */
	public static void hideAdmobHeader() {
		Log.i(TAG, "hideAdmobHeader()");
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(mAdmobHeaderView != null) {
					mAdmobHeaderView.setVisibility(View.INVISIBLE);
				}
			}
		});
	}

	/**
	 * Same create-or-reveal logic as showAdmobHeader, for the bottom container.
	 */
	public static void showAdmobFooter(final String unitID) {
		Log.i(TAG, "showAdmobFooter()");
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mAdmobFooterUnitId = unitID;
				if(mAdmobFooterView != null) {
					mAdmobFooterView.setVisibility(View.VISIBLE);
				} else {
					mAdmobFooterView = new AdView(activity);
					mAdmobFooterView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
					mAdmobFooterView.setAdSize(AdSize.BANNER);
					mAdmobFooterView.setAdUnitId(unitID);
					mAdmobFooterView.setVisibility(View.VISIBLE);

					mAdmobFooterViewRoot.addView(mAdmobFooterView);
					AdRequest adRequest = new AdRequest.Builder().build();
					mAdmobFooterView.loadAd(adRequest);
				}
			}
		});
	}

	public static void hideAdmobFooter() {
		Log.i(TAG, "hideAdmobFooter()");
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(mAdmobFooterView != null) {
					mAdmobFooterView.setVisibility(View.INVISIBLE);
				}
			}
		});
	}

	/**
	 * Initialises the AppLovin SDK, then replaces any existing interstitial helper with a new one
	 * for unitID.
	 */
	public static void initAdmobInterstatial(final String unitID) {
		Log.i(TAG, "initAdmobInterstatial()");
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AppLovinSdk.initializeSdk(activity);
				mAdmobInterstitialHelper = new AdmobInterstitialHelper(activity);
				mAdmobInterstitialHelper.initAdmobInterstatial(unitID);
			}
		});
	}

	/**
	 * Runs on the calling thread, and returns false until the runnable posted by
	 * initAdmobInterstatial has created the helper.
	 */
	public static boolean isReadyAdmobInterstatial() {
		if (mAdmobInterstitialHelper==null) {
			return false;
		}
		return mAdmobInterstitialHelper.isReadyAdmobInterstatial();
	}

	public static void forceReloadAdmobInterstatial() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(mAdmobInterstitialHelper != null) {
					mAdmobInterstitialHelper.forceReloadAdmobInterstatial();
				}
			}
		});
	}

	public static void showAdmobInterstatial() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(mAdmobInterstitialHelper != null) {
					mAdmobInterstitialHelper.showAdmobInterstatial();
				}
			}
		});
	}

	/**
	 * Remembers the unit id for recreation and builds a new native ad helper inside the rect
	 * container.
	 */
	public static void initAdmobNativeAd(final String unit_id) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				admobNativeRectUnitId = unit_id;
				admobNativeHelper = new AdmobNativeHelper(activity);
				admobNativeHelper.init(unit_id, mAdmobRectViewRoot);
			}
		});
	}

	/**
	 * The null check runs on the calling thread; the helper itself is then used on the UI thread.
	 */
	public static void showAdmobNativeAd() {
		if (admobNativeHelper==null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				admobNativeHelper.show();
			}
		});
	}

	public static void hideAdmobNativeAd() {
		if (admobNativeHelper==null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				admobNativeHelper.hide();
			}
		});
	}


	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// In App Billing
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	private static String base64EncodedPublicKey = null;
	/**
	 * Product details from the last complete detail query, keyed by SKU. The purchase listeners
	 * read them to report title, description and price to Chartboost.
	 */
	private static HashMap<String, SkuDetails> skuDetailsList = new HashMap<String, SkuDetails>();
	private static HashMap<String, SkuDetails> skuDetailsListSideStory = new HashMap<String, SkuDetails>();
	private static HashMap<String, SkuDetails> skuDetailsListBonusStory = new HashMap<String, SkuDetails>();
	
	/**
	 * Created in onCreate and shared by all three billing tracks.
	 */
	private static ProgressDialog _progress;

	/**
	 * One billing helper per track. getSkuDetailsList, getSideStorySkuDetailsList and
	 * getBonusStorySkuDetailsList each create theirs anew, and the matching purchase method needs
	 * it to exist.
	 */
	private static IabHelper mHelper;
	private static IabHelper mHelperSideStory;
	private static IabHelper mHelperBonusStory;
	
	/**
	 * SKUs supplied by the engine for each track. The inventory and purchase listeners iterate
	 * them to decide which purchases belong to the track.
	 */
	private static ArrayList<String> skuList;
    private static ArrayList<String> skuListSideStory;
    private static ArrayList<String> skuListBonusStory;
    
    private static String _payload;
    private static String _payloadSideStory;
    private static String _payloadBonusStory;
    
    /**
     * Request codes for side and bonus story purchases, matched in onActivityResult against each
     * track's helper.
     */
    private static final int RC_REQUEST_SIDESTORY = 1002;
    private static final int RC_REQUEST_BONUSSTORY = 1003;

    /**
     * Request code used when the mail intent is started for a result.
     */
    private static final int RC_REVIEW_MAIL = 10001;
	
    /**
     * Callbacks into the engine. The detail callbacks receive four parallel arrays indexed alike.
     * The side and bonus variants also receive four nulls on failure.
     */
    public static native void onSuccessGetProductId(String[] productIds, String[] title, String[] desc, String[] price);
    public static native void onSuccessGetSideStoryProductId(String[] productIds, String[] title, String[] desc, String[] price);
    public static native void onSuccessGetBonusStoryProductId(String[] productIds, String[] title, String[] desc, String[] price);
    public static native void onPurchase(String productId);
    public static native void onSideStoryPurchase(String productId);
    public static native void onBonusStoryPurchase(String productId);
    public static native void onFinishedPurchase(Boolean success, String productId);
    public static native void onFinishedSideStoryPurchase(Boolean success, String productId);
    public static native void onFinishedBonusStoryPurchase(Boolean success, String productId);
    public static native void onSendMailResult(boolean is_send);
    public static native void onInitializedSDK();
    
    /**
     * Handles the main track's inventory result. Each owned SKU in skuList is checked against its
     * stored payload and reported with onFinishedPurchase; valid ones are also reported to
     * Chartboost. All owned purchases are then consumed in one batch, and product details are
     * fetched for the engine.
     */
    static IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			Log.d(TAG, TAG + "Query inventory finished.");
			// On failure only the spinner is dismissed; the engine gets no detail callback for the
			// main track.
			if (result.isFailure()) {
				Log.d(TAG, TAG + "Query inventory finished. failure");
				dismissProgress();
				return;
			}

			ArrayList<Purchase> purchaselist = new ArrayList<Purchase>();
			Log.d(TAG, TAG + "Query inventory was successful.");
			for(String sku : skuList){
				Log.d(TAG, TAG + "before request comsume:" + sku);
				Purchase purchase = inventory.getPurchase(sku);
				Log.d(TAG, TAG + "before request comsume:" + purchase);
				if(purchase != null){
					Log.d(TAG, TAG + "We have purchase. Consuming it." + sku);

					// The purchase is added before the payload check, so it is consumed whether
					// the check passes or not.
					purchaselist.add(purchase);
					if(!verifyDeveloperPayload(purchase)){
						Log.d(TAG, TAG + "server_update::invalid payload");
						
						SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
						SharedPreferences.Editor edit = pref.edit();
						// On a mismatch the stored payload for the SKU is cleared and the engine
						// receives a false result.
						edit.putString(sku + "payload","");
						edit.commit();
						onFinishedPurchase(false, sku);
						continue;
					} else {
						Log.d(TAG, TAG + "server_update::valid payload");
						onFinishedPurchase(true, sku);
					}

					Log.d(TAG, " ####### Its in the inventory consuming the item !!!!");
					try {
						Log.d(TAG, "########## Send it to Chartboost PIT ###########");
						//総額をＰＩＴに通知
						SkuDetails details = inventory.getSkuDetails(sku);
						if(details != null && purchase!=null){
							String billingData = purchase.getOriginalJson();
							// An empty signature is replaced with "test" before it is passed to
							// the tracking call.
							String signature = TextUtils.isEmpty(purchase.getSignature())?"test": purchase.getSignature();
							if (TextUtils.isEmpty(signature)) {
								signature = "test";
							}
							if (details!=null) {
								CBAnalytics.trackInAppGooglePlayPurchaseEvent(details.getTitle(), details.getDescription(), details.getPrice(),
										"JPY", purchase.getSku(), billingData, signature);
							}
						}
					} catch (Exception e) {
						Log.d(TAG, e.getMessage());
					}
					
				}
			}
			showProgress("", "処理中...");
			// Consumes every collected purchase; mConsumeMultiFinishedListener dismisses the
			// spinner shown just above.
			mHelper.consumeAsync(purchaselist, mConsumeMultiFinishedListener);
			// Runs the detail query on this thread right after starting consumption; see
			// getAllSkuDetails.
			getAllSkuDetails();
		}
	};
	
	/**
	 * Same flow as mGotInventoryListener for the side story track, with its own helper, SKU list
	 * and callbacks. Unlike the main track, a failed query also reports nulls to the engine.
	 */
	static IabHelper.QueryInventoryFinishedListener mGotSideStoryInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			Log.d(TAG, TAG + "Query inventory finished.");
			if (result.isFailure()) {
				Log.d(TAG, TAG + "Query inventory finished. failure");
				dismissProgress();
				onSuccessGetSideStoryProductId(null, null, null, null);
				return;
			}

			ArrayList<Purchase> purchaselist = new ArrayList<Purchase>();
			Log.d(TAG, TAG + "Query inventory was successful.");
			for(String sku : skuListSideStory){
				Log.d(TAG, TAG + "before request comsume:" + sku);
				Purchase purchase = inventory.getPurchase(sku);
				Log.d(TAG, TAG + "before request comsume:" + purchase);
				if(purchase != null){
					Log.d(TAG, TAG + "We have purchase. Consuming it." + sku);

					purchaselist.add(purchase);
					if(!verifyDeveloperSideStoryPayload(purchase)){
						Log.d(TAG, TAG + "server_update::invalid payload");
						
						SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
						SharedPreferences.Editor edit = pref.edit();
						edit.putString(sku + "payload","");
						edit.commit();
						onFinishedSideStoryPurchase(false, sku);
						continue;
					} else {
						Log.d(TAG, TAG + "server_update::valid payload");
						onFinishedSideStoryPurchase(true, sku);
						Log.d(TAG, TAG + "onFinishedSideStoryPurchase::");
					}

					Log.d(TAG, " ####### Its in the inventory consuming the item !!!!");
					try {
						Log.d(TAG, "########## Send it to Chartboost PIT ###########");
						//総額をＰＩＴに通知
						SkuDetails details = inventory.getSkuDetails(sku);
						if(details != null && purchase!=null){
							String billingData = purchase.getOriginalJson();
							String signature = TextUtils.isEmpty(purchase.getSignature())?"test": purchase.getSignature();
							if (TextUtils.isEmpty(signature)) {
								signature = "test";
							}
							if (details!=null) {
								CBAnalytics.trackInAppGooglePlayPurchaseEvent(details.getTitle(), details.getDescription(), details.getPrice(),
										"JPY", purchase.getSku(), billingData, signature);
							}
						}
					} catch (Exception e) {
						Log.d(TAG, e.getMessage());
					}
					
				}
			}
			showProgress("", "処理中...");
			mHelperSideStory.consumeAsync(purchaselist, mSideStoryConsumeMultiFinishedListener);
			getAllSideStorySkuDetails();
		}
	};
	
	/**
	 * Bonus story version of the same flow; a failed query only dismisses the spinner.
	 */
	static IabHelper.QueryInventoryFinishedListener mGotBonusStoryInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			Log.d(TAG, TAG + "Query inventory finished.");
			if (result.isFailure()) {
				Log.d(TAG, TAG + "Query inventory finished. failure");
				dismissProgress();
				return;
			}

			ArrayList<Purchase> purchaselist = new ArrayList<Purchase>();
			Log.d(TAG, TAG + "Query inventory was successful.");
			for(String sku : skuListBonusStory){
				Log.d(TAG, TAG + "before request comsume:" + sku);
				Purchase purchase = inventory.getPurchase(sku);
				Log.d(TAG, TAG + "before request comsume:" + purchase);
				if(purchase != null){
					Log.d(TAG, TAG + "We have purchase. Consuming it." + sku);

					purchaselist.add(purchase);
					if(!verifyDeveloperBonusStoryPayload(purchase)){
						Log.d(TAG, TAG + "server_update::invalid payload");
						
						SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
						SharedPreferences.Editor edit = pref.edit();
						edit.putString(sku + "payload","");
						edit.commit();
						onFinishedBonusStoryPurchase(false, sku);
						continue;
					} else {
						Log.d(TAG, TAG + "server_update::valid payload");
						onFinishedBonusStoryPurchase(true, sku);
						Log.d(TAG, TAG + "onFinishedBonusStoryPurchase::");
					}

					Log.d(TAG, " ####### Its in the inventory consuming the item !!!!");
					try {
						Log.d(TAG, "########## Send it to Chartboost PIT ###########");
						//総額をＰＩＴに通知
						SkuDetails details = inventory.getSkuDetails(sku);
						if(details != null && purchase!=null){
							String billingData = purchase.getOriginalJson();
							String signature = TextUtils.isEmpty(purchase.getSignature())?"test": purchase.getSignature();
							if (TextUtils.isEmpty(signature)) {
								signature = "test";
							}
							if (details!=null) {
								CBAnalytics.trackInAppGooglePlayPurchaseEvent(details.getTitle(), details.getDescription(), details.getPrice(),
										"JPY", purchase.getSku(), billingData, signature);
							}
						}
					} catch (Exception e) {
						Log.d(TAG, e.getMessage());
					}
					
				}
			}
			showProgress("", "処理中...");
			mHelperBonusStory.consumeAsync(purchaselist, mBonusStoryConsumeMultiFinishedListener);
			getAllBonusStorySkuDetails();
		}
	};
    /**
     * Single-purchase consume result for the main track. Success and failure both end by
     * dismissing the spinner, and a null mHelper (after onDestroy) takes the failure branch.
     */
    static IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
    	
    	@Override
    	public void onConsumeFinished(Purchase purchase, IabResult result) {
    		Log.d(TAG, TAG + "Consumption finished. Purchase: " + purchase + ", result: " + result);
    		if (result.isFailure() || mHelper==null) {
    			Log.d(TAG, TAG + "End consumption flow. failure");
    			dismissProgress();
    			return;
    		}
    		Log.d(TAG, TAG + "End consumption flow.");
    		dismissProgress();
    	}
    };
    
    /**
     * Stops at the first failed result; in every case the spinner is dismissed once.
     */
    static IabHelper.OnConsumeMultiFinishedListener mConsumeMultiFinishedListener = new IabHelper.OnConsumeMultiFinishedListener() {
    	
    	@Override
		public void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results) {
    		Log.d(TAG, TAG + "Consumption finished. Purchase: " + purchases.toString() + ", result: " + results.toString());
    		// An empty results list skips the loop and goes straight to the success path.
    		for(IabResult result : results){
    			if (result.isFailure() || mHelper==null) {
    				Log.d(TAG, TAG + "End consumption flow. failure");
    				dismissProgress();
    				return;
    			}
    		}
    		Log.d(TAG, TAG + "End consumption flow.");
    		dismissProgress();
    		
		}
    };
	/**
	 * Side story and bonus story counterparts of the two consume listeners, each checking its own
	 * helper.
	 */
	static IabHelper.OnConsumeFinishedListener mSideStoryConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		
		@Override
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			Log.d(TAG, TAG + "Consumption finished. Purchase: " + purchase + ", result: " + result);
			if (result.isFailure() || mHelperSideStory==null) {
				Log.d(TAG, TAG + "End consumption flow. failure");
				dismissProgress();
				return;
			}
			Log.d(TAG, TAG + "End consumption flow.");
			dismissProgress();
		}
	};
	static IabHelper.OnConsumeMultiFinishedListener mSideStoryConsumeMultiFinishedListener = new IabHelper.OnConsumeMultiFinishedListener() {
		
		@Override
		public void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results) {
			Log.d(TAG, TAG + "Consumption finished. Purchase: " + purchases.toString() + ", result: " + results.toString());
			for(IabResult result : results){
				if (result.isFailure() || mHelperSideStory==null) {
					Log.d(TAG, TAG + "End consumption flow. failure");
					dismissProgress();
					return;
				}
			}
			Log.d(TAG, TAG + "End consumption flow.");
			dismissProgress();
		}
	};
	static IabHelper.OnConsumeFinishedListener mBonusStoryConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		
		@Override
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			Log.d(TAG, TAG + "Consumption finished. Purchase: " + purchase + ", result: " + result);
			if (result.isFailure() || mHelperBonusStory==null) {
				Log.d(TAG, TAG + "End consumption flow. failure");
				dismissProgress();
				return;
			}
			Log.d(TAG, TAG + "End consumption flow.");
			dismissProgress();
		}
	};
	static IabHelper.OnConsumeMultiFinishedListener mBonusStoryConsumeMultiFinishedListener = new IabHelper.OnConsumeMultiFinishedListener() {
		
		@Override
		public void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results) {
			Log.d(TAG, TAG + "Consumption finished. Purchase: " + purchases.toString() + ", result: " + results.toString());
			for(IabResult result : results){
				if (result.isFailure() || mHelperBonusStory==null) {
					Log.d(TAG, TAG + "End consumption flow. failure");
					dismissProgress();
					return;
				}
			}
			Log.d(TAG, TAG + "End consumption flow.");
			dismissProgress();
		}
	};
	
	
    /**
     * Handles the result of a main-track purchase started by purchaseProductId; a failed result
     * returns without telling the engine. On success the purchase is consumed at once and its
     * payload checked. A valid purchase is reported to the engine and to Chartboost, Adjust and
     * the IgawAdbrix commerce tracker.
     */
    static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            if (result.isFailure()) {
                return;
            }

            // Only a SKU listed in skuList matches; a purchased SKU outside the list is neither
            // consumed nor reported.
            for(String sku : skuList){
            	
            	if(purchase.getSku().equals(sku)){
                	// 購入アイテムを消費する
                	showProgress("", "処理中...");
            		// Consumption is requested before the payload check, so the item is consumed
            		// in both branches.
            		mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            		
                	if(!verifyDeveloperPayload(purchase)){
						onFinishedPurchase(false, sku);
            		} else {
						Log.d(TAG, " ####### Its in the inventory consuming the item !!!!");
						try {
							Log.d(TAG, "########## Send it to Chartboost PIT ###########");
							//総額をＰＩＴに通知
							SkuDetails details = skuDetailsList.get(sku);
							// Details come from skuDetailsList, which getAllSkuDetails fills, so
							// no Chartboost report is made for a SKU whose details were never
							// fetched.
							if(details != null && purchase!=null){
								String billingData = purchase.getOriginalJson();
								String signature = TextUtils.isEmpty(purchase.getSignature())?"test": purchase.getSignature();
								if (TextUtils.isEmpty(signature)) {
									signature = "test";
								}
								if (details!=null) {
									CBAnalytics.trackInAppGooglePlayPurchaseEvent(details.getTitle(), details.getDescription(), details.getPrice(),
											"JPY", purchase.getSku(), billingData, signature);
								}
							}
						} catch (Exception e) {
							Log.d(TAG, e.getMessage());
						}
						onFinishedPurchase(true, sku);
						// Adjust revenue uses the price held by AdjustPurchaseEvent, not the store
						// price. A SKU with no event skips both Adjust and IgawAdbrix tracking.
						AdjustPurchaseEvent event = AdjustPurchaseEvent.getPurchaseEvent(sku);
						if(event != null) {
							AdjustEvent adjustEvent = new AdjustEvent(event.getAdjustToken());
							adjustEvent.setRevenue(event.getPrice(), "JPY");
							Adjust.trackEvent(adjustEvent);

							HashMap<String, String> infoDict = new HashMap<String, String>();
							IgawCommerceProductAttrModel attrModel = new IgawCommerceProductAttrModel(infoDict);

							// Reports one unit at the event price, with zero discount, in yen,
							// under the store order id.
							IgawAdbrix.purchase(activity, purchase.getOrderId(),
									IgawCommerceProductModel.create(sku,
											sku,
											event.getPrice(),
											0.0,
											1,
											IgawCommerce.Currency.JP_JPY,
											IgawCommerceProductCategoryModel.create("item"),
											attrModel
									),
									IgawCommerce.IgawPaymentMethod.MobilePayment
							);
						}
                	}
            	}
            }
        }
    };
    
    /**
     * Side story counterpart of mPurchaseFinishedListener, using its own helper, SKU list, detail
     * map and AdjustPurchaseEvent lookup.
     */
    static IabHelper.OnIabPurchaseFinishedListener mSideStoryPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            if (result.isFailure()) {
                return;
            }

            for(String sku : skuListSideStory){
            	
            	if(purchase.getSku().equals(sku)){
                	// 購入アイテムを消費する
                	showProgress("", "処理中...");
                	mHelperSideStory.consumeAsync(purchase, mSideStoryConsumeFinishedListener);
                	
                	if(!verifyDeveloperPayload(purchase)){
						onFinishedSideStoryPurchase(false, sku);
					} else {
						Log.d(TAG, " ####### Its in the inventory consuming the item !!!!");
						try {
							Log.d(TAG, "########## Send it to Chartboost PIT ###########");
							//総額をＰＩＴに通知
							SkuDetails details = skuDetailsListSideStory.get(sku);
							if(details != null && purchase!=null){
								String billingData = purchase.getOriginalJson();
								String signature = TextUtils.isEmpty(purchase.getSignature())?"test": purchase.getSignature();
								if (TextUtils.isEmpty(signature)) {
									signature = "test";
								}
								if (details!=null) {
									CBAnalytics.trackInAppGooglePlayPurchaseEvent(details.getTitle(), details.getDescription(), details.getPrice(),
											"JPY", purchase.getSku(), billingData, signature);
								}
							}
						} catch (Exception e) {
							Log.d(TAG, e.getMessage());
						}
						onFinishedSideStoryPurchase(true, sku);
						Log.i(TAG, "OnIabPurchaseFinishedListener::");
						AdjustPurchaseEvent event = AdjustPurchaseEvent.getSideStoryPurchaseEvent(sku);
						if(event != null) {
							AdjustEvent adjustEvent = new AdjustEvent(event.getAdjustToken());
							adjustEvent.setRevenue(event.getPrice(), "JPY");
							Adjust.trackEvent(adjustEvent);

							HashMap<String, String> infoDict = new HashMap<String, String>();
							IgawCommerceProductAttrModel attrModel = new IgawCommerceProductAttrModel(infoDict);

							IgawAdbrix.purchase(activity, purchase.getOrderId(),
									IgawCommerceProductModel.create(sku,
											sku,
											event.getPrice(),
											0.0,
											1,
											IgawCommerce.Currency.JP_JPY,
											IgawCommerceProductCategoryModel.create("item"),
											attrModel
									),
									IgawCommerce.IgawPaymentMethod.MobilePayment
							);
						}
                	}
            	}
            }
        }
    };
    
    /**
     * Bonus story counterpart of mPurchaseFinishedListener, with its own helper, SKU list, detail
     * map and event lookup.
     */
    static IabHelper.OnIabPurchaseFinishedListener mBonusStoryPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            if (result.isFailure()) {
                return;
            }
            Log.d(TAG, "[Bonus]onIabPurchaseFinished. result.isFailure()=" + result.isFailure());

            for(String sku : skuListBonusStory){
            	
            	if(purchase.getSku().equals(sku)){
                	// 購入アイテムを消費する
                	showProgress("", "処理中...");
                	mHelperBonusStory.consumeAsync(purchase, mBonusStoryConsumeFinishedListener);
                	
                	if(!verifyDeveloperPayload(purchase)){
						onFinishedBonusStoryPurchase(false, sku);
					} else {
						Log.d(TAG, " ####### Its in the inventory consuming the item !!!!");
						try {
							Log.d(TAG, "########## Send it to Chartboost PIT ###########");
							//総額をＰＩＴに通知
							SkuDetails details = skuDetailsListBonusStory.get(sku);
							if(details != null && purchase!=null){
								String billingData = purchase.getOriginalJson();
								String signature = TextUtils.isEmpty(purchase.getSignature())?"test": purchase.getSignature();
								if (TextUtils.isEmpty(signature)) {
									signature = "test";
								}
								if (details!=null) {
									CBAnalytics.trackInAppGooglePlayPurchaseEvent(details.getTitle(), details.getDescription(), details.getPrice(),
											"JPY", purchase.getSku(), billingData, signature);
								}
							}
						} catch (Exception e) {
							Log.d(TAG, e.getMessage());
						}
						onFinishedBonusStoryPurchase(true, sku);  
						Log.i(TAG, "OnIabPurchaseFinishedListener::");
						AdjustPurchaseEvent event = AdjustPurchaseEvent.getBonusStoryPurchaseEvent(sku);
						if(event != null) {
							AdjustEvent adjustEvent = new AdjustEvent(event.getAdjustToken());
							adjustEvent.setRevenue(event.getPrice(), "JPY");
							Adjust.trackEvent(adjustEvent);

							HashMap<String, String> infoDict = new HashMap<String, String>();
							IgawCommerceProductAttrModel attrModel = new IgawCommerceProductAttrModel(infoDict);

							IgawAdbrix.purchase(activity, purchase.getOrderId(),
									IgawCommerceProductModel.create(sku,
											sku,
											event.getPrice(),
											0.0,
											1,
											IgawCommerce.Currency.JP_JPY,
											IgawCommerceProductCategoryModel.create("item"),
											attrModel
									),
									IgawCommerce.IgawPaymentMethod.MobilePayment
							);
						}
                	}
            	}
            }
        }
    };
    
    /**
     * Entry point for the main track, called by the engine with the product ids. It replaces
     * skuList and mHelper, then chains setup, the async inventory query and mGotInventoryListener,
     * which in turn consumes owned items and fetches details. The spinner shown here is dismissed
     * at whichever step ends the chain.
     */
    public static void getSkuDetailsList(final String[] productIdList) {
    	activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				showProgress("");
		    	skuList = new ArrayList<String>();
		    	
		    	for(String productId : productIdList){
		    		skuList.add(productId);
		    	}
		    	
				// The helper receives the public key read from resources in onCreate.
				mHelper = new IabHelper(activity, base64EncodedPublicKey);
				mHelper.enableDebugLogging(false);

				Log.d(TAG, TAG + "Starting setup.");
				mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
					public void onIabSetupFinished(IabResult result) {
						Log.d(TAG, TAG + "Setup finished.");
						// A setup failure dismisses the spinner without any engine callback.
						if (!result.isSuccess()) {
							dismissProgress();
							return;
						}
						mHelper.queryInventoryAsync(mGotInventoryListener); 
					}
				});
			}
		});
    }
    
    /**
     * Side story entry point: the same chain with its own helper, SKU list and listener.
     */
    public static void getSideStorySkuDetailsList(final String[] productIdList) {
    	activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				showProgress("");
				skuListSideStory = new ArrayList<String>();
				
				for(String productId : productIdList){
					skuListSideStory.add(productId);
					Log.i("---------", "  skuListSideStory:[" + (skuListSideStory.size() - 1) + "] " + productId);
				}
				
				mHelperSideStory = new IabHelper(activity, base64EncodedPublicKey);
				mHelperSideStory.enableDebugLogging(false);
				
				Log.d(TAG, TAG + "Starting setup.");
				mHelperSideStory.startSetup(new IabHelper.OnIabSetupFinishedListener() {
					public void onIabSetupFinished(IabResult result) {
						Log.d(TAG, TAG + "Setup finished.");
						if (!result.isSuccess()) {
							dismissProgress();
							return;
						}
						mHelperSideStory.queryInventoryAsync(mGotSideStoryInventoryListener); 
					}
				});
			}
		});
    }
    
    /**
     * Bonus story entry point; unlike the other two tracks, its helper has debug logging enabled.
     */
    public static void getBonusStorySkuDetailsList(final String[] productIdList) {
    	activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				showProgress("");
				skuListBonusStory = new ArrayList<String>();
				
				for(String productId : productIdList){
					skuListBonusStory.add(productId);
				}
				
				mHelperBonusStory = new IabHelper(activity, base64EncodedPublicKey);
				mHelperBonusStory.enableDebugLogging(true);
				
				Log.d(TAG, TAG + "Starting setup.");
				mHelperBonusStory.startSetup(new IabHelper.OnIabSetupFinishedListener() {
					public void onIabSetupFinished(IabResult result) {
						Log.d(TAG, TAG + "Setup finished.");
						if (!result.isSuccess()) {
							dismissProgress();
							return;
						}
						mHelperBonusStory.queryInventoryAsync(mGotBonusStoryInventoryListener); 
					}
				});
			}
		});
    }
    
    /**
     * Queries details for every SKU in skuList, caches them in skuDetailsList for the purchase
     * listener, and hands them to onSuccessGetProductId as four parallel arrays. The engine is
     * called only if every SKU has details; otherwise only the spinner is dismissed.
     */
    public static void getAllSkuDetails() {
    	
    	Thread t = new Thread(new Runnable() {
			
			@Override
			public void run() {
		    	Log.d(TAG, TAG + "getAllSkuDetails:start");
		    	Inventory inv = null;
		    	boolean queryFinished = false;
		    	
			    try {
			    	// Synchronous query that includes details. An IabException leaves inv null and
			    	// queryFinished false.
			    	inv = mHelper.queryInventory(true, skuList);
			    	
			    	queryFinished = true;
				} catch (IabException e) {
			    	Log.d(TAG, TAG + "getAllSkuDetails:IabException");
					e.printStackTrace();
				}
			    if(inv!=null && queryFinished){
				    int count = skuList.size();
		        	Log.d(TAG, TAG + "getAllSkuDetails::" + count);
		        	String[] ids = new String[count];
		        	String[] titles = new String[count];
		        	String[] desc = new String[count];
		        	String[] prices = new String[count];
		        	
		        	int loopcount = 0;
			        for (int i = 0; i < count; i++) {
			        	// Stops at the first SKU without details. With three SKUs and the second
			        	// missing, loopcount ends at 1, not 3, so the query counts as failed even
			        	// though the first SKU was cached. An empty skuList gives count and
			        	// loopcount 0 and reports empty arrays.
			        	if(!inv.hasDetails(skuList.get(i))){
			        		break;
			        	}
			        	SkuDetails sku = inv.getSkuDetails(skuList.get(i));
			        	skuDetailsList.put(sku.getSku(), sku);
			        	
			        	prices[loopcount] = sku.getPrice();
			        	ids[loopcount] = sku.getSku();
			        	titles[loopcount] = sku.getTitle();
			        	desc[loopcount] = sku.getDescription();
			        	loopcount++;
			        	Log.d(TAG, TAG + "getAllSkuDetails::price:" + sku.getPrice());
			        	Log.d(TAG, TAG + "getAllSkuDetails::productID:" + sku.getSku());
			        	Log.d(TAG, TAG + "getAllSkuDetails::title:" + sku.getTitle());
			        	Log.d(TAG, TAG + "getAllSkuDetails::desc:" + sku.getDescription());
			        }
			        if(loopcount == count){
			        	queryFinished = true;
			        } else {
			        	queryFinished = false;
			        }
			        
			        if(queryFinished){
				        dismissProgress();
			        	onSuccessGetProductId(ids, titles, desc, prices);
			        }
			    }
			    if(!queryFinished){
			        dismissProgress();
			    }
			}
		});
		// Calling run directly executes the Runnable on the calling thread, so the blocking query
		// runs there and no new thread starts.
		t.run();
    }
    
    /**
     * Side story version of getAllSkuDetails; on any failure the engine receives four nulls.
     */
    public static void getAllSideStorySkuDetails() {
    	
    	Thread t = new Thread(new Runnable() {
			
			@Override
			public void run() {
		    	Log.d(TAG, TAG + "getAllSkuDetails:start");
		    	Inventory inv = null;
		    	boolean queryFinished = false;
		    	
			    try {
			    	inv = mHelperSideStory.queryInventory(true, skuListSideStory);
			    	
			    	queryFinished = true;
				} catch (IabException e) {
			    	Log.d(TAG, TAG + "getAllSkuDetails:IabException");
					e.printStackTrace();
				}
			    if(inv!=null && queryFinished){
				    int count = skuListSideStory.size();
		        	Log.d(TAG, TAG + "getAllSkuDetails::" + count);
		        	String[] ids = new String[count];
		        	String[] titles = new String[count];
		        	String[] desc = new String[count];
		        	String[] prices = new String[count];
		        	
		        	int loopcount = 0;
			        for (int i = 0; i < count; i++) {
			        	if(!inv.hasDetails(skuListSideStory.get(i))){
			        		break;
			        	}
			        	SkuDetails sku = inv.getSkuDetails(skuListSideStory.get(i));
			        	skuDetailsListSideStory.put(sku.getSku(), sku);
			        	
			        	prices[loopcount] = sku.getPrice();
			        	ids[loopcount] = sku.getSku();
			        	titles[loopcount] = sku.getTitle();
			        	desc[loopcount] = sku.getDescription();
			        	loopcount++;
			        	Log.d(TAG, TAG + "getAllSideStorySkuDetails::price:" + sku.getPrice());
			        	Log.d(TAG, TAG + "getAllSideStorySkuDetails::productID:" + sku.getSku());
			        	Log.d(TAG, TAG + "getAllSideStorySkuDetails::title:" + sku.getTitle());
			        	Log.d(TAG, TAG + "getAllSideStorySkuDetails::desc:" + sku.getDescription());
			        }
			        if(loopcount == count){
			        	queryFinished = true;
			        } else {
			        	queryFinished = false;
			        }
			        
			        if(queryFinished){
				        dismissProgress();
			        	onSuccessGetSideStoryProductId(ids, titles, desc, prices);
			        }
				}
			    if(!queryFinished){
			        dismissProgress();
			        onSuccessGetSideStoryProductId(null, null, null, null);
			    }
			}
		});
		t.run();
    }
    
    
    /**
     * Bonus story version; like the side story track, it reports four nulls on failure.
     */
    public static void getAllBonusStorySkuDetails() {
    	
    	Thread t = new Thread(new Runnable() {
			
			@Override
			public void run() {
		    	Log.d(TAG, TAG + "getAllSkuDetails:start");
		    	Inventory inv = null;
		    	boolean queryFinished = false;
		    	
			    try {
			    	inv = mHelperBonusStory.queryInventory(true, skuListBonusStory);
			    	
			    	queryFinished = true;
				} catch (IabException e) {
			    	Log.d(TAG, TAG + "getAllSkuDetails:IabException");
					e.printStackTrace();
				}
			    if(inv!=null && queryFinished){
				    int count = skuListBonusStory.size();
		        	Log.d(TAG, TAG + "getAllSkuDetails::" + count);
		        	String[] ids = new String[count];
		        	String[] titles = new String[count];
		        	String[] desc = new String[count];
		        	String[] prices = new String[count];
		        	
		        	int loopcount = 0;
			        for (int i = 0; i < count; i++) {
			        	if(!inv.hasDetails(skuListBonusStory.get(i))){
			        		break;
			        	}
			        	SkuDetails sku = inv.getSkuDetails(skuListBonusStory.get(i));
			        	skuDetailsListBonusStory.put(sku.getSku(), sku);
			        	
			        	prices[loopcount] = sku.getPrice();
			        	ids[loopcount] = sku.getSku();
			        	titles[loopcount] = sku.getTitle();
			        	desc[loopcount] = sku.getDescription();
			        	loopcount++;
			        	Log.d(TAG, TAG + "getAllBonusStorySkuDetails::price:" + sku.getPrice());
			        	Log.d(TAG, TAG + "getAllBonusStorySkuDetails::productID:" + sku.getSku());
			        	Log.d(TAG, TAG + "getAllBonusStorySkuDetails::title:" + sku.getTitle());
			        	Log.d(TAG, TAG + "getAllBonusStorySkuDetails::desc:" + sku.getDescription());
			        }
			        if(loopcount == count){
			        	queryFinished = true;
			        } else {
			        	queryFinished = false;
			        }
			        
			        if(queryFinished){
				        dismissProgress();
			        	onSuccessGetBonusStoryProductId(ids, titles, desc, prices);
			        }
			    }
			    if(!queryFinished){
			        dismissProgress();
			        onSuccessGetBonusStoryProductId(null, null, null, null);
			    }
			}
		});
		t.run();
    }
    
	/**
	 * Launches the purchase UI with a fresh payload; the result returns through onActivityResult
	 * to mPurchaseFinishedListener. getSkuDetailsList must have created mHelper first.
	 */
	public static void purchaseProductId(final String productId){
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
			    mHelper.launchPurchaseFlow(activity, productId, RC_REQUEST, mPurchaseFinishedListener, createPayload(productId));
			    // onPurchase tells the engine the flow has started, before the user has finished
			    // it.
			    onPurchase(productId);
			}
		});
	}
	/**
	 * Side story counterpart, using its own helper and request code 1002.
	 */
	public static void purchaseSideStoryProductId(final String productId){
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				mHelperSideStory.launchPurchaseFlow(activity, productId, RC_REQUEST_SIDESTORY, mSideStoryPurchaseFinishedListener, createPayload(productId));
				onSideStoryPurchase(productId);
			}
		});
	}
	/**
	 * Bonus story counterpart, using its own helper and request code 1003.
	 */
	public static void purchaseBonusStoryProductId(final String productId){
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				mHelperBonusStory.launchPurchaseFlow(activity, productId, RC_REQUEST_BONUSSTORY, mBonusStoryPurchaseFinishedListener, createPayload(productId));
				onBonusStoryPurchase(productId);
			}
		});
	}
	    
	
	/** Creates a developer payload and stores it for the product. */
	static String createPayload(String productId) {
		// ペイロード生成（年月日曜日時分秒ミリ秒＋タイムゾーン）
		Date date = new Date();
		// The payload is the current time to the millisecond, with weekday and zone name,
		// MD5-hashed and Base64-encoded into 24 characters. If either exception occurs before the
		// reassignment, the formatted date string itself is used.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd(EE)HH:mm:ss.SSSzz");
		
		String payload = format.format(date);
		
		// MD5ハッシュをBase64化
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] src = digest.digest(payload.getBytes());
			payload = new String(Base64.encodeBase64(src), "UTF-8");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		// Stored under the SKU plus "payload", replacing any earlier value. commit writes
		// synchronously, so the value is saved before the purchase flow starts.
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
		SharedPreferences.Editor edit = pref.edit();
		edit.putString(productId + "payload",payload);
		edit.commit();
		
		return payload;
	}

	/** Verifies the developer payload of a purchase. */
	static boolean verifyDeveloperPayload(Purchase p) {
	    
		// Compares the purchase's developer payload with the value createPayload stored for the
		// same SKU; a SKU with nothing stored reads as an empty string.
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
		String payload = pref.getString(p.getSku() + "payload","");

		// 既存のペイロードと比較
	    if (p.getDeveloperPayload().equals(payload)) {
	        return true;
	    }
	    
	    return false;
	}
	
	/**
	 * Same comparison as verifyDeveloperPayload, used by the side story inventory listener.
	 */
	static boolean verifyDeveloperSideStoryPayload(Purchase p) {
		
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
		String payload = pref.getString(p.getSku() + "payload","");
		// 既存のペイロードと比較
		if (p.getDeveloperPayload().equals(payload)) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Same comparison again, used by the bonus story inventory listener.
	 */
	static boolean verifyDeveloperBonusStoryPayload(Purchase p) {
		
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
		String payload = pref.getString(p.getSku() + "payload","");
		// 既存のペイロードと比較
		if (p.getDeveloperPayload().equals(payload)) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Posts to the UI thread, which then calls the two-argument version with a default message.
	 */
	protected static void showProgress(final String lc_title){
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				showProgress(lc_title,"Now Loading...");
				
			}
		});
	}

	/**
	 * The dialog is updated and shown on the UI thread, so callers on any thread can use this.
	 */
	protected static void showProgress(final String lc_title, final String lc_message){
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				_progress.setTitle(lc_title);
				_progress.setMessage(lc_message);
				_progress.show();
			}
		});
        
	}

	/**
	 * Cancels only if the dialog is showing, and unlike showProgress it acts on the calling thread
	 * without posting.
	 */
	protected static void dismissProgress() {
		if(_progress.isShowing()){
			_progress.cancel();
		}
	}

	/**
	 * Opens a mail app through a mailto URI with subject and body; ACTION_SENDTO limits the choice
	 * to apps that handle mailto.
	 */
	public static void sendMail(final String address, final String subject, final String text ) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_SENDTO);
				intent.setData(Uri.parse("mailto:" + address));
				intent.putExtra(Intent.EXTRA_SUBJECT, subject);
				intent.putExtra(Intent.EXTRA_TEXT, text);
				activity.startActivity(intent);
			}
		});
	}

	/**
	 * Same intent as sendMail, but started for a result under request code 10001, so
	 * onActivityResult calls onSendMailResult(true) when the mail app returns.
	 */
	public static void sendMailForReview(final String address, final String subject, final String text ) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_SENDTO);
				intent.setData(Uri.parse("mailto:" + address));
				intent.putExtra(Intent.EXTRA_SUBJECT, subject);
				intent.putExtra(Intent.EXTRA_TEXT, text);
				activity.startActivityForResult(intent, RC_REVIEW_MAIL);
			}
		});
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// 動画広告
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	private AdmobRewardVideoHelper admobRewardVideoHelper = null;

	/**
	 * Saved by initMovieAd so createAdmobViews can rebuild the reward video helper after the
	 * activity is recreated.
	 */
	private static String admobRewardVideoUnitId = null;
	private static int admobRewardedVideoRetryTimerExpires = 0 ;


	/**
	 * Handles only the direct-init target with the AdMob movie type; other combinations do
	 * nothing. The helper is stored on the activity instance and reports completion to the engine
	 * through onAdmobRewardVideoFinished.
	 */
	public static void initMovieAd(final int init_target,final int movie_type ,final String id_str ,final int retryTimerExpires) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (init_target == BaseHelper.AD_MOVIE_INIT_DIRECT) {
					if (movie_type == BaseHelper.AD_MOVIE_TYPE_Admob) {
						admobRewardVideoUnitId = id_str;
						admobRewardedVideoRetryTimerExpires = retryTimerExpires;
						activity.admobRewardVideoHelper = new AdmobRewardVideoHelper();
						activity.admobRewardVideoHelper.init(id_str, retryTimerExpires, activity, new MovieAdFinishListener() {
							@Override
							public void onAdFinished(boolean success, int requestCode) {
								onAdmobRewardVideoFinished(success,requestCode);
							}

							@Override
							public void onCloseEndCard() {}
						});
					}

				}
			}
		});

	}

	/**
	 * -1 means no helper exists; any other value comes from the helper.
	 */
	public static int getAdmobRewardVideoState() {
		if (activity.admobRewardVideoHelper == null) {
			return -1;
		}
		return activity.admobRewardVideoHelper.getState();
	}

	public static boolean isReadyAdmobRewardVideo() {
		if (activity.admobRewardVideoHelper == null) {
			return false;
		}
		return activity.admobRewardVideoHelper.isReady();
	}

	/**
	 * With no helper the engine gets an immediate failure for req_code, so it is never left
	 * waiting for a callback.
	 */
	public static void showAdmobRewardVideo(final int req_code) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (activity.admobRewardVideoHelper == null) {
					onAdmobRewardVideoFinished(false, req_code);
					return;
				}
				activity.admobRewardVideoHelper.show(req_code);
			}
		});
	}

	public static native void onAdmobRewardVideoFinished(boolean success, int requestCode);

	//////////////////////////////////////////////////////////
	// タイムゾーン関係
	//

	void setupTimezone() {
		// Computes the raw offset in whole minutes; as a raw offset it excludes daylight saving.
		// Example: UTC+9 is 32,400,000 ms, 32,400 s, 540 min and 9 h, so 540 is passed.
		TimeZone timezone = TimeZone.getDefault();

		Log.i("-------------", "-------------------------");
		Log.i("-------------", "timezone.getRawOffset()");
		long timeMs = timezone.getRawOffset();
		Log.i("-------------", "  " + timeMs + "[ms]");
		long timeSec = timeMs / 1000L;
		Log.i("-------------", "  " + timeSec + "[sec]");
		// Integer division truncates toward zero, so UTC-3:30 gives -12,600 s and then -210 min.
		long timeMin = timeSec / 60L;
		Log.i("-------------", "  " + timeMin + "[min]");
		long timeHour = timeMin/ 60L;
		Log.i("-------------", "  " + timeHour + "[hour]");

		setTimezoneOffset((int)timeMin);
	}

	public static native void setTimezoneOffset(int min);

	//////////////////////////////////////////////////////////
	// 言語選択
	//

	public static void showSelectLangListView(final int def_lang) {
		// Shows a non-cancelable list dialog, so the user must pick a language. def_lang 1 and 2
		// choose the second and third title strings; any other value chooses the first.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final CharSequence[] items = {
						activity.getString(R.string.lang_select_1),
						activity.getString(R.string.lang_select_4),
						activity.getString(R.string.lang_select_5)
				};

				AlertDialog.Builder builder = new AlertDialog.Builder(activity);

				int title;
				switch (def_lang) {
					case 1:
						title = R.string.lang_select_list_title_4;
						break;
					case 2:
						title = R.string.lang_select_list_title_5;
						break;
					default:
						title = R.string.lang_select_list_title_1;
						break;
				}
				builder.setTitle(activity.getString(title));

				builder.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Log.i("SelectLang", "  onclick: which=" + which);
						int index = 0;
						// Maps list position to an engine language code: 0 gives 0, 1 gives 3 and
						// 2 gives 4. Codes 3 and 4 are the ones playOpeningMovie switches on.
						switch (which) {
							case 1:
								index = 3;
								break;
							case 2:
								index = 4;
								break;
							case 0:
							default:
								index = 0;
								break;
						}

						onSelectedLanguage(index);
					}
				});
				builder.setCancelable(false);
				builder.create().show();
			}
		});
	}

	public static native void onSelectedLanguage(int lang);


	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// おすすめ機能
	//////////////////////////////////////

	public static void showRecmWebView(String url){
		// Delegates to RecmWebView, whose is_show flag makes dispatchKeyEvent send the back key to
		// it.
		RecmWebView.loadurl(activity, url);
	}

	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Chartboost
	//
	ChartboostHelper mChartboostHelper = null;
    /**
     * Creates the Chartboost helper and wires its callbacks to the engine natives onCBAdFinished
     * and onCBCloseEndCard. It is called from onCreate, so the later lifecycle calls find the
     * helper set.
     */
    public void initCB() {
    	mChartboostHelper = new ChartboostHelper();
    	mChartboostHelper.init(activity, new MovieAdFinishListener() {
			@Override
			public void onAdFinished(boolean success, int requestCode) {
				onCBAdFinished(success, requestCode);
			}

			@Override
			public void onCloseEndCard() {
				onCBCloseEndCard();
			}
		});
	}

    /**
     * Returns -1 when no helper exists; otherwise returns the helper's state for the reward-movie
     * location.
     */
    public static int getCBMovieState(int req_code) {
		if (activity.mChartboostHelper == null) {
			return -1;
		}
		return activity.mChartboostHelper.getState(activity.getString(R.string.chartboost_location_reward_movie));
	}

	public static boolean isReadyCBMovie(int req_code) {
		if (activity.mChartboostHelper == null) {
			return false;
		}
		return activity.mChartboostHelper.isReady(activity.getString(R.string.chartboost_location_reward_movie));
	}

	/**
	 * If the helper is missing or the ad is not ready, the engine receives onCBAdFinished(false,
	 * req_code) at once; otherwise the helper reports through the listener set in initCB.
	 */
	public static void showCBMovie(final int req_code) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (activity.mChartboostHelper == null) {
					onCBAdFinished(false, req_code);
					return;
				}
				if (activity.mChartboostHelper.isReady(activity.getString(R.string.chartboost_location_reward_movie))) {
					activity.mChartboostHelper.show(activity.getString(R.string.chartboost_location_reward_movie), req_code);
				} else {
					onCBAdFinished(false, req_code);
				}
			}
		});
	}

	static int getCBInterstitialState() {
		if (activity.mChartboostHelper == null) {
			return -1;
		}
		return activity.mChartboostHelper.getState(activity.getString(R.string.chartboost_location_startup_interstitial));
	}

	public static boolean isReadyCBInterstitial() {
		if (activity.mChartboostHelper == null) {
			return false;
		}
		return activity.mChartboostHelper.isReady(activity.getString(R.string.chartboost_location_startup_interstitial));
	}

	/**
	 * Unlike the reward movie, the interstitials do nothing when not ready, and they pass request
	 * code 0 to the helper.
	 */
	public static void showCBInterstitial() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (activity.mChartboostHelper == null) {
					return;
				}
				if (activity.mChartboostHelper.isReady(activity.getString(R.string.chartboost_location_startup_interstitial))) {
					activity.mChartboostHelper.show(activity.getString(R.string.chartboost_location_startup_interstitial), 0);
				}
			}
		});
	}

	public static int getCBStoryEndInterstitialMovieState() {
		if (activity.mChartboostHelper == null) {
			return -1;
		}
		return activity.mChartboostHelper.getState(activity.getString(R.string.chartboost_location_admob_location));
	}

	public static boolean isReadyCBStoryEndInterstitial() {
		if (activity.mChartboostHelper == null) {
			return false;
		}
		return activity.mChartboostHelper.isReady(activity.getString(R.string.chartboost_location_admob_location));
	}

	public static void showCBStoryEndInterstitial() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (activity.mChartboostHelper == null) {
					return;
				}
				if (activity.mChartboostHelper.isReady(activity.getString(R.string.chartboost_location_admob_location))) {
					activity.mChartboostHelper.show(activity.getString(R.string.chartboost_location_admob_location), 0);
				}
			}
		});
	}

	/**
	 * The cache methods ask the helper to preload an ad for the matching location string.
	 */
	public static void cacheCBMovie() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (activity.mChartboostHelper == null) {
					return;
				}
				activity.mChartboostHelper.cacheAd(activity.getString(R.string.chartboost_location_reward_movie));
			}
		});
	}

	public static void cacheCBInterstitial() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (activity.mChartboostHelper == null) {
					return;
				}
				activity.mChartboostHelper.cacheAd(activity.getString(R.string.chartboost_location_startup_interstitial));
			}
		});
	}

	public static void cacheCBStoryEndInterstitial() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (activity.mChartboostHelper == null) {
					return;
				}
				activity.mChartboostHelper.cacheAd(activity.getString(R.string.chartboost_location_admob_location));
			}
		});
	}

	public static native void onCBAdFinished(boolean success, int requestCode);
	public static native void onCBCloseEndCard() ;



	/**
	 * These methods return fixed values: every state is -1, every readiness check is false, and
	 * the show and wall methods do nothing.
	 */
	public static int getAdColonyState(int req_code) {
		return -1;
	}

	public static boolean isReadyAdColony(int req_code) {
		return false;
	}

	public static void showAdColony(final int req_code) {

	}


	public static int getMaioState(int req_code) {
		return -1;
	}

	public static boolean isReadyMaio(int req_code) {
		return false;
	}

	public static void showMaio(final int req_code) {

	}


	public static int getVungleState() {
		return -1;
	}

	public static boolean isReadyVungle() {
		return false;
	}

	public static void showVungle(final int req_code) {

	}


	public static int getSmaadState(int req_code) {
		return -1;
	}

	public static boolean isReadySmaad(int req_code) {
		return false;
	}

	public static void showSmaad(final int req_code) {

	}

	public static void showAppliPromotionWall() {

	}

	public static void showAppliPromotionWallPopup() {

	}

	public static boolean isFirstShowAppliPromotionWallOnToday() {
		return false;
	}

	public static void showAdWall() {

	}


	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Igawworks
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	public static void onStartedGame() {
		// Initialises the ad and analytics SDKs once the engine reports the game has started, sets
		// isInitializedSDK_, then notifies the engine through onInitializedSDK. Adjust.onResume is
		// called here directly because onResume skipped it while the flag was false.
		MobileAds.initialize(activity, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");

		{
			final String adjustToken = activity.getString(R.string.adjust_token);
			// Selects the production environment only when the resource string is exactly "false";
			// any other value, including "true", selects the sandbox.
			final String environment = activity.getString(R.string.adjust_is_test_mode).equals("false") ? AdjustConfig.ENVIRONMENT_PRODUCTION : AdjustConfig.ENVIRONMENT_SANDBOX;
			AdjustConfig config = new AdjustConfig(MainApplication.getInstance(),
					adjustToken,
					environment
			);

			config.setLogLevel(LogLevel.VERBOSE);
			Adjust.onCreate(config);
			Adjust.onResume();
		}

//애드브릭스 시작
		{
			IgawCommon.autoSessionTracking(MainApplication.getInstance());
		}

//고객의 고유한 id 를 얻어 setUserId 함수로 설정한다.
		{
			// URL-encodes the user id before setting it; if encoding fails, the raw UUID is used.
			String uuid = FileUtil.createUUID();
			try {
				uuid = URLEncoder.encode(uuid, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			IgawCommon.setUserId(activity, uuid);
		}

		{
			IgawCommon.startSession(activity);

			//LiveOps 초기화
			IgawLiveOps.initialize(activity);
			IgawLiveOps.setNotificationIconStyle(activity.getApplicationContext(),"push_icon","ic_launcher",0xFFE90F0F);
			IgawLiveOps.resume(activity);
		}

		// From here on, onResume and onPause forward session events, and the flag is set before
		// the engine callback runs.
		isInitializedSDK_ = true;
		onInitializedSDK();
	}

	/**
	 * Returns Build.MANUFACTURER and also stores it in deviceManufacturer_; brand and model are
	 * only logged.
	 */
	public static String getDeviceManufacturer() {
		deviceManufacturer_ = Build.MANUFACTURER;
		Log.d(TAG, "Manufacturer: " + deviceManufacturer_);
		Log.d(TAG, "Brand: " + Build.BRAND);
		Log.d(TAG, "Model: " + Build.MODEL);
		return deviceManufacturer_;
	}
}
