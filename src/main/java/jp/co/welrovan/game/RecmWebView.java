/*
 * Overlays one full-screen WebView on an Activity. loadurl creates the view once on the UI thread
 * and then reuses it; goBack steps back through history, and with none left removes and destroys
 * the view.
 */
package jp.co.welrovan.game;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * おすすめ機能: ゲームの上に重ねて表示するWebページ
 */
public class RecmWebView {
	/**
	 * True from the first loaded page until goBack closes the view.
	 */
	public static boolean is_show = false;

	private static WebView webView;

	public static void loadurl(final Activity activity, final String url) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (webView == null) {
					webView = new WebView(activity);
					webView.getSettings().setJavaScriptEnabled(true);
					// リンク先もこのビューの中で開く
					webView.setWebViewClient(new WebViewClient());
					activity.addContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				}
				webView.loadUrl(url);
				is_show = true;
			}
		});
	}

	/** 履歴があれば戻り、なければ閉じる */
	public static void goBack() {
		if (webView == null) {
			return;
		}
		if (webView.canGoBack()) {
			webView.goBack();
			return;
		}
		((ViewGroup) webView.getParent()).removeView(webView);
		webView.destroy();
		// Cleared so that the next loadurl builds a new view on the Activity it is given.
		webView = null;
		is_show = false;
	}
}
