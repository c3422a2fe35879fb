/*
 * Robolectric tests for in-app purchases: listing products for hearts, side stories and bonus
 * stories, buying them through IabHelper, and what the game and the Adjust, Chartboost and Adbrix
 * trackers are told. Products are registered with register and marked paid with setPaid, and
 * returnFromStore answers the store's screen. Assertions read the recorded game calls, log lines
 * and recorded Adjust events.
 */
package jp.co.welrovan.game;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.adjust.sdk.Adjust;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import jp.co.moregames.InAppBilling.utils.IabHelper;
import jp.co.moregames.InAppBilling.utils.SkuDetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
	/**
	 * The paid-purchase tests build their product ids from this prefix.
	 */
	private static final String PREFIX = "jp.co.welrovan.otome.games.henboforeign_";
	private MainActivity activity;

	@Before
	public void start() {
		// Granted before the activity is built, so startup code that checks these permissions
		// finds them.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
		ShadowMainActivity.calls.clear();
		// Recorded Adjust events are static, so they are cleared for each test.
		ShadowAdjust.events.clear();
		Adjust.setOfflineMode(true); // no network here: Adjust keeps its packages instead of sending them
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void register(String sku, String price) {
		// Title and description are derived from the id, so assertions can spell them out.
		IabHelper.addSkuDetails(new SkuDetails(sku, "title " + sku, "desc " + sku, price));
	}

	/** The store's purchase screen returns to the game. */
	private void returnFromStore() {
		// Answers the last activity started for result with RESULT_OK and an empty Intent, then
		// runs queued work; a purchase must have started such an activity first.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
		idle();
	}

	private static boolean logged(String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void heartListReachesTheGameInTheOrderAsked() {
		register("list_heart_a", "¥120");
		register("list_heart_b", "¥480");
		// The ids are asked for in the reverse of registration order, showing that the result
		// follows the order asked.
		MainActivity.getSkuDetailsList(new String[] {"list_heart_b", "list_heart_a"});
		// A progress dialog shows while the list is fetched and is gone once queued work has run.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		idle();
		// The call carries four parallel lists: ids, titles, descriptions and prices.
		assertTrue(ShadowMainActivity.called("onSuccessGetProductId[[list_heart_b, list_heart_a], [title list_heart_b, title list_heart_a], "
				+ "[desc list_heart_b, desc list_heart_a], [¥480, ¥120]]"));
		assertFalse(progress.isShowing());
	}

	@Test
	public void sideStoryListReachesTheGame() {
		register("list_side_a", "¥360");
		MainActivity.getSideStorySkuDetailsList(new String[] {"list_side_a"});
		idle();
		assertTrue(ShadowMainActivity.called("onSuccessGetSideStoryProductId[[list_side_a], [title list_side_a], [desc list_side_a], [¥360]]"));
	}

	@Test
	public void bonusStoryListReachesTheGame() {
		register("list_bonus_a", "¥480");
		MainActivity.getBonusStorySkuDetailsList(new String[] {"list_bonus_a"});
		idle();
		assertTrue(ShadowMainActivity.called("onSuccessGetBonusStoryProductId[[list_bonus_a], [title list_bonus_a], [desc list_bonus_a], [¥480]]"));
	}

	@Test
	public void anIncompleteListGivesNothingForHeartsAndNullsForStories() {
		register("known", "¥120");
		String[] ids = {"known", "unknown"};
		MainActivity.getSkuDetailsList(ids);
		MainActivity.getSideStorySkuDetailsList(ids);
		MainActivity.getBonusStorySkuDetailsList(ids);
		idle();
		// The first recorded call comes from startup. The heart list adds no call, while each
		// story list reports four nulls.
		assertEquals("[onSuccessGetSideStoryProductId[null, null, null, null], onSuccessGetBonusStoryProductId[null, null, null, null]]",
				ShadowMainActivity.calls.subList(1, ShadowMainActivity.calls.size()).toString());
	}

	/** Lists the product, buys it paid, and checks what the game and the trackers are told. */
	private void buysPaid(String sku, String token, String price, Runnable list, Runnable purchase, String started, String finished) {
		register(sku, price);
		IabHelper.setPaid(sku);
		MainActivity.onStartedGame();
		list.run();
		idle();
		purchase.run();
		// The started call is recorded as soon as the purchase begins, before the store returns.
		assertTrue(ShadowMainActivity.called(started + "[" + sku + "]"));
		returnFromStore();
		assertTrue(ShadowMainActivity.called(finished + "[true, " + sku + "]"));
		assertTrue(logged("purchase: " + sku));                  // Chartboost purchase tracking
		assertTrue(logged("purchase: GPA."));                    // Adbrix
		// The price becomes revenue as a double in JPY, followed by the event token: price "120"
		// with token "1fvnpl" gives "120.0 JPY 1fvnpl".
		assertEquals("[" + price + ".0 JPY " + token + "]", ShadowAdjust.events.toString()); // Adjust revenue event
	}

	@Test
	public void heartPurchaseIsCreditedAndTracked() {
		final String sku = PREFIX + "heart001";
		// The expected Adjust event token for this product.
		buysPaid(sku, "1fvnpl", "120", new Runnable() {
			public void run() { MainActivity.getSkuDetailsList(new String[] {sku}); }
		}, new Runnable() {
			public void run() { MainActivity.purchaseProductId(sku); }
		}, "onPurchase", "onFinishedPurchase");
	}

	@Test
	public void sideStoryPurchaseIsCreditedAndTracked() {
		final String sku = PREFIX + "sidestory_1_1_all";
		buysPaid(sku, "3t92sd", "1200", new Runnable() {
			public void run() { MainActivity.getSideStorySkuDetailsList(new String[] {sku}); }
		}, new Runnable() {
			public void run() { MainActivity.purchaseSideStoryProductId(sku); }
		}, "onSideStoryPurchase", "onFinishedSideStoryPurchase");
	}

	@Test
	public void bonusStoryPurchaseIsCreditedAndTracked() {
		final String sku = PREFIX + "bonusstory_main_1_1_10";
		buysPaid(sku, "t0wldb", "360", new Runnable() {
			public void run() { MainActivity.getBonusStorySkuDetailsList(new String[] {sku}); }
		}, new Runnable() {
			public void run() { MainActivity.purchaseBonusStoryProductId(sku); }
		}, "onBonusStoryPurchase", "onFinishedBonusStoryPurchase");
	}

	@Test
	public void anUnpaidPurchaseCreditsNothing() {
		register("unpaid_heart", "¥120");
		MainActivity.getSkuDetailsList(new String[] {"unpaid_heart"});
		idle();
		MainActivity.purchaseProductId("unpaid_heart");
		returnFromStore();
		assertTrue(ShadowMainActivity.called("onPurchase[unpaid_heart]"));
		// Without setPaid, the store's OK still credits nothing: no finished call of any kind is
		// recorded.
		for (String call : ShadowMainActivity.calls) {
			assertFalse(call.startsWith("onFinishedPurchase"));
		}
	}

	@Test
	public void aPurchaseWhosePayloadDoesNotMatchFails() {
		register("mismatch_heart", "¥120");
		IabHelper.setPaid("mismatch_heart");
		MainActivity.getSkuDetailsList(new String[] {"mismatch_heart"});
		idle();
		MainActivity.purchaseProductId("mismatch_heart");
		// The payload is stored under the id plus "payload". Replacing it after the purchase
		// starts but before the store returns makes the check fail, so the purchase finishes as
		// false.
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("mismatch_heartpayload", "another").commit();
		returnFromStore();
		assertTrue(ShadowMainActivity.called("onFinishedPurchase[false, mismatch_heart]"));
	}

	@Test
	public void anUnconsumedPurchaseIsRestoredAgainstItsSavedPayload() {
		String[] ids = {"restore_side"};
		register("restore_side", "¥360");
		IabHelper.setPaid("restore_side");
		MainActivity.getSideStorySkuDetailsList(ids);
		idle();
		MainActivity.purchaseSideStoryProductId("restore_side"); // paid, but the game never got the result
		// Listing again finds the paid, unconsumed purchase and finishes it against the saved
		// payload.
		MainActivity.getSideStorySkuDetailsList(ids);
		idle();
		assertTrue(ShadowMainActivity.called("onFinishedSideStoryPurchase[true, restore_side]"));

		ShadowMainActivity.calls.clear();
		MainActivity.getSideStorySkuDetailsList(ids); // consumed: nothing left to restore
		idle();
		// Only the list result remains, with no second finished call.
		assertEquals("[onSuccessGetSideStoryProductId[[restore_side], [title restore_side], [desc restore_side], [¥360]]]",
				ShadowMainActivity.calls.toString());
	}
}
