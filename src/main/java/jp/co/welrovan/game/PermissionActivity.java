/*
 * Holds a static Context, stored as given, for permission checks.
 */
package jp.co.welrovan.game;

import android.content.Context;

/**
 * 権限確認に使うコンテキストを保持する
 */
public class PermissionActivity {
	private static Context context;

	public static void setContext(Context c) {
		context = c;
	}
}
