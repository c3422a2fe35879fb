/*
 * Keeps the running Application in a static field; it is set in onCreate and is null before that.
 */
package jp.co.welrovan.game;

import android.app.Application;

public class MainApplication extends Application {
	private static MainApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static MainApplication getInstance() {
		return instance;
	}
}
