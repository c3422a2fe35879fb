/*
 * Gives the device a lasting random ID. setContext must run first; createUUID then reads the saved
 * ID, or creates one and saves it.
 */
package jp.co.welrovan.game;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * ファイルアクセス用のクラス
 */
public class FileUtil {
	private static final String TAG = "FileUtil";
	private static final String UUID_FILE = "uuid";

	/**
	 * Holds the application context, so the static field does not keep an Activity alive.
	 */
	private static Context context;

	public static void setContext(Context c) {
		context = c.getApplicationContext();
	}

	/** 端末ごとのユーザーIDを返す（初回に作ってファイルに保存し、以降は同じIDを返す） */
	public static String createUUID() {
		File file = new File(context.getFilesDir(), UUID_FILE);
		try {
			if (file.exists()) {
				byte[] data = new byte[(int) file.length()];
				FileInputStream in = new FileInputStream(file);
				in.read(data);
				in.close();
				return new String(data, "UTF-8");
			}
			// A random UUID string is 36 characters, so the file holds 36 UTF-8 bytes.
			String uuid = UUID.randomUUID().toString();
			FileOutputStream out = new FileOutputStream(file);
			out.write(uuid.getBytes("UTF-8"));
			out.close();
			return uuid;
		} catch (IOException e) {
			Log.e(TAG, "createUUID: " + e.getMessage());
			// This ID is not saved, so a device whose file cannot be read or written can get a
			// different ID on each call.
			return UUID.randomUUID().toString();
		}
	}
}
