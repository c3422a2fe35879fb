/*
 * Sets a static debug flag from the app's debuggable flag and logs the value.
 */
package jp.co.welrovan.game;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * デバッグモード設定
 */
public class DebugUtil {
	/**
	 * Stays false until init runs.
	 */
	private static boolean isDebug = false;

	/** デバッグビルドならデバッグモードにする */
	public static void init(Context context) {
		isDebug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		Log.i("DebugUtil", "debug mode = " + isDebug);
	}
}
