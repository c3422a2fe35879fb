/*
 * Stands in for MainActivity's calls into the game's native side. While this shadow is in use,
 * each @Implementation method here runs instead and only appends the method name and its arguments
 * to calls. Tests then look up an exact entry with called(). The list is static and outlives any
 * one activity, so a test should clear it before building one, as ServicesTest's setup does.
 */
package jp.co.welrovan.game;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Records the calls MainActivity makes into the game's native half, which is not here. */
@Implements(MainActivity.class)
public class ShadowMainActivity extends ShadowActivity {
	public static final List<String> calls = new ArrayList<String>();

	/**
	 * An entry is the name followed by Arrays.deepToString of the arguments. No arguments give
	 * "cocosEnd[]", and onFinishedPurchase(true, "gem") gives "onFinishedPurchase[true, gem]".
	 */
	private static void record(String name, Object... args) {
		calls.add(name + Arrays.deepToString(args));
	}

	/**
	 * Matches whole entries only, with exact formatting, so a call must be given with its
	 * bracketed arguments, such as "onInitializedSDK[]".
	 */
	public static boolean called(String call) {
		return calls.contains(call);
	}

	@Implementation protected static void enableBGMSound(boolean en) { record("enableBGMSound", en); }
	@Implementation protected void cocosEnd() { record("cocosEnd"); }
	@Implementation protected void openingMovieEnd() { record("openingMovieEnd"); }
	/**
	 * deepToString opens the arrays too: ids {"a","b"}, title {"t"}, desc {"d"} and price {"p"}
	 * give "onSuccessGetProductId[[a, b], [t], [d], [p]]"; a null array shows as null.
	 */
	@Implementation protected static void onSuccessGetProductId(String[] ids, String[] title, String[] desc, String[] price) { record("onSuccessGetProductId", ids, title, desc, price); }
	@Implementation protected static void onSuccessGetSideStoryProductId(String[] ids, String[] title, String[] desc, String[] price) { record("onSuccessGetSideStoryProductId", ids, title, desc, price); }
	@Implementation protected static void onSuccessGetBonusStoryProductId(String[] ids, String[] title, String[] desc, String[] price) { record("onSuccessGetBonusStoryProductId", ids, title, desc, price); }
	@Implementation protected static void onPurchase(String productId) { record("onPurchase", productId); }
	@Implementation protected static void onSideStoryPurchase(String productId) { record("onSideStoryPurchase", productId); }
	@Implementation protected static void onBonusStoryPurchase(String productId) { record("onBonusStoryPurchase", productId); }
	@Implementation protected static void onFinishedPurchase(Boolean success, String productId) { record("onFinishedPurchase", success, productId); }
	@Implementation protected static void onFinishedSideStoryPurchase(Boolean success, String productId) { record("onFinishedSideStoryPurchase", success, productId); }
	@Implementation protected static void onFinishedBonusStoryPurchase(Boolean success, String productId) { record("onFinishedBonusStoryPurchase", success, productId); }
	@Implementation protected static void onSendMailResult(boolean isSend) { record("onSendMailResult", isSend); }
	@Implementation protected static void onInitializedSDK() { record("onInitializedSDK"); }
	@Implementation protected static void onAdmobRewardVideoFinished(boolean success, int requestCode) { record("onAdmobRewardVideoFinished", success, requestCode); }
	@Implementation protected static void setTimezoneOffset(int min) { record("setTimezoneOffset", min); }
	@Implementation protected static void onSelectedLanguage(int lang) { record("onSelectedLanguage", lang); }
	@Implementation protected static void onCBAdFinished(boolean success, int requestCode) { record("onCBAdFinished", success, requestCode); }
	@Implementation protected static void onCBCloseEndCard() { record("onCBCloseEndCard"); }
}
