/*
 * Robolectric tests for the ad code reached through MainActivity's static methods: ADG banners,
 * rectangles and interstitials, and AdMob banners, interstitial, native ad and reward video. Each
 * test builds a fresh activity, drives the static API, then checks views, recorded game calls and
 * log lines. SDK callbacks are fired by hand through listeners fetched by reflection, and queued
 * main-looper work is run with idle.
 */
package jp.co.welrovan.game;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.socdm.d.adgeneration.ADG;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import jp.co.welrovan.ad.AdmobRewardVideoHelper;
import jp.co.welrovan.ad.BaseHelper;
import jp.co.welrovan.otome.games.henboforeign.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	private MainActivity activity;

	@Before
	public void start() {
		// The recorded game-call list is static, so it is cleared before the activity is built;
		// calls made during startup stay in it.
		ShadowMainActivity.calls.clear();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Runs everything queued on the paused main looper, such as posted SDK callbacks.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Reads a private field by reflection. Passing a Class reads a static field; passing an object
	 * reads that object's field. For example, field(MainActivity.class,
	 * "mAdmobInterstitialHelper") gives the static helper, and field(helper,
	 * "mAdMobInterStatialView") then gives its ad.
	 */
	private static Object field(Object owner, String name) throws Exception {
		boolean isStatic = owner instanceof Class;
		Field field = (isStatic ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
		field.setAccessible(true);
		return field.get(isStatic ? null : owner);
	}

	/**
	 * Collects every view of the type depth first, parent before children and children by index,
	 * so results come out in tree order; callers index into that order.
	 */
	private static <T extends View> List<T> find(View view, Class<T> type, List<T> found) {
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				find(((ViewGroup) view).getChildAt(i), type, found);
			}
		}
		return found;
	}

	/**
	 * The ADG view sits inside a LinearLayout tagged adg_container within each ADG layout.
	 */
	private LinearLayout adgContainer(int id) {
		return (LinearLayout) activity.findViewById(id).findViewWithTag("adg_container");
	}

	/**
	 * Counts log lines containing the text. The log is not cleared between steps, so callers
	 * compare counts taken before and after a step.
	 */
	private static int logCount(String text) {
		int count = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.msg.contains(text)) {
				count++;
			}
		}
		return count;
	}

	@Test
	public void adgHeaderAndFooterShowAndHide() {
		MainActivity.initAdgRect(activity.getString(R.string.adg_banner_header_adid), 4);
		MainActivity.initAdgRect(activity.getString(R.string.adg_banner_footer_adid), 5);
		// Init alone leaves the layout hidden.
		assertEquals(View.GONE, activity.findViewById(R.id.adg_header).getVisibility());

		MainActivity.showAdgenerationHeader();
		MainActivity.showAdgenerationFooter();
		for (int id : new int[] {R.id.adg_header, R.id.adg_footer}) {
			assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
			// Showing puts an ADG view first in the container.
			assertTrue(adgContainer(id).getChildAt(0) instanceof ADG);
		}

		MainActivity.hideAdgenerationHeader();
		MainActivity.hideAdgenerationFooter();
		for (int id : new int[] {R.id.adg_header, R.id.adg_footer}) {
			assertEquals(View.GONE, activity.findViewById(id).getVisibility());
			// Hiding also removes the ADG view, not only the layout.
			assertEquals(0, adgContainer(id).getChildCount());
		}
	}

	@Test
	public void adgInterstitialShowsAndItsCloseButtonsHideIt() {
		MainActivity.initAdgenerationInterstatial();
		MainActivity.showAdgenerationInterstatial();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.adg_inter_two).getVisibility());
		final List<MotionEvent> gameTouches = new ArrayList<MotionEvent>();
		// The content's first child is the game view root, and its first child is the view whose
		// touches are recorded.
		ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		root.getChildAt(0).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gameTouches.add(event);
			}
		});
		idle();
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			// Sends a down and an up at x 10, y 400, both at time 0; the shown overlay must take
			// them, so the game view records none.
			activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 400, 0));
		}
		assertEquals(0, gameTouches.size());
		activity.findViewById(R.id.adg_inter_two_close).performClick();
		assertEquals(View.GONE, activity.findViewById(R.id.adg_inter_two).getVisibility());

		String one = activity.getString(R.string.adg_inter_one_adid);
		MainActivity.initAdgRect(one, 2);
		MainActivity.showAdgRect(true, one, 2);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.adg_inter_one).getVisibility());
		activity.findViewById(R.id.adg_inter_one_close).performClick();
		assertEquals(View.GONE, activity.findViewById(R.id.adg_inter_one).getVisibility());
	}

	@Test
	public void adgRectangleRestartsWhenShownButNotWhenShownAgain() {
		MainActivity.initAdgRect("rect-1", 1);
		// The start lines already logged by init are the baseline for the counts below.
		int starts = logCount("start: rect-1");
		MainActivity.showAdgRect(true, "rect-1", 1);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.adg_rect).getVisibility());
		View adg = adgContainer(R.id.adg_rect).getChildAt(0);
		// The first show starts the ad exactly once.
		assertEquals(starts + 1, logCount("start: rect-1"));

		MainActivity.showAdgRect(true, "rect-1", 1);
		assertEquals(starts + 1, logCount("start: rect-1"));
		// A second show neither restarts the ad nor replaces the ADG view.
		assertSame(adg, adgContainer(R.id.adg_rect).getChildAt(0));
		idle();
		// The receive callback is logged with the location and tag 1 once queued work has run.
		assertTrue(logCount("onReceiveAd:rect-1:tag:1") > 0);

		MainActivity.initAdgRect("rect-1", 2); // the same location under another tag takes the ad over
		MainActivity.showAdgRect(true, "rect-1", 2);
		// The same ADG object has moved into interstitial one's container, leaving the rectangle's
		// container empty.
		assertSame(adg, adgContainer(R.id.adg_inter_one).getChildAt(0));
		assertEquals(0, adgContainer(R.id.adg_rect).getChildCount());
	}

	@Test
	public void admobBannersShowHideAndAreReused() {
		MainActivity.showAdmobHeader("header-unit");
		MainActivity.showAdmobFooter("footer-unit");
		View content = activity.findViewById(android.R.id.content);
		List<AdView> banners = find(content, AdView.class, new ArrayList<AdView>());
		// Finds two AdViews; the test takes the first one in tree order as the header.
		assertEquals(2, banners.size());
		AdView header = banners.get(0);
		assertEquals("header-unit", header.getAdUnitId());
		assertEquals(AdSize.BANNER, header.getAdSize());
		assertEquals("footer-unit", banners.get(1).getAdUnitId());

		MainActivity.hideAdmobHeader();
		// Hiding uses INVISIBLE, so the banner keeps its space in the layout.
		assertEquals(View.INVISIBLE, header.getVisibility());
		MainActivity.showAdmobHeader("header-unit");
		assertEquals(View.VISIBLE, header.getVisibility());
		// Showing again reuses the hidden banner instead of adding a third.
		assertEquals(2, find(content, AdView.class, new ArrayList<AdView>()).size());
	}

	@Test
	public void admobInterstitialFollowsTheSdksLoadedState() throws Exception {
		// The interstitial is not ready before init, nor after init until the SDK reports a load.
		assertFalse(MainActivity.isReadyAdmobInterstatial());
		MainActivity.initAdmobInterstatial("inter-unit");
		assertFalse(MainActivity.isReadyAdmobInterstatial());
		// The helper and its InterstitialAd are private, so reflection is used to reach the ad and
		// fire its listener.
		InterstitialAd ad = (InterstitialAd) field(field(MainActivity.class, "mAdmobInterstitialHelper"), "mAdMobInterStatialView");
		assertEquals("inter-unit", ad.getAdUnitId());

		ad.getAdListener().onAdLoaded();
		assertTrue(MainActivity.isReadyAdmobInterstatial());
		ad.getAdListener().onAdClosed(); // reloads
		assertFalse(MainActivity.isReadyAdmobInterstatial());
		MainActivity.showAdmobInterstatial(); // nothing loaded: nothing shown
	}

	@Test
	public void admobNativeAdLayerShowsAndHides() {
		MainActivity.initAdmobNativeAd("native-unit");
		// The layer that shows and hides is the parent of the admob_rect view.
		View layer = (View) activity.findViewById(R.id.admob_rect).getParent();
		assertEquals(View.INVISIBLE, layer.getVisibility());
		MainActivity.showAdmobNativeAd();
		assertEquals(View.VISIBLE, layer.getVisibility());
		MainActivity.hideAdmobNativeAd();
		assertEquals(View.INVISIBLE, layer.getVisibility());
		// Calling load directly must not throw; nothing is asserted about it.
		MainActivity.admobNativeHelper.load();
	}

	/**
	 * Fetches the reward helper's listener so the test can play the SDK's callbacks.
	 */
	private static RewardedVideoAdListener rewardListener(MainActivity activity) throws Exception {
		return ((AdmobRewardVideoHelper) field(activity, "admobRewardVideoHelper")).m_RewardedVideoAdListener;
	}

	@Test
	public void admobRewardVideoRewardsTheLastRequest() throws Exception {
		// Before init, a show fails at once and reports false with its request code.
		MainActivity.showAdmobRewardVideo(1);
		assertTrue(ShadowMainActivity.called("onAdmobRewardVideoFinished[false, 1]"));

		// The last argument is the retry delay in milliseconds, as the failed-load test below
		// measures.
		MainActivity.initMovieAd(BaseHelper.AD_MOVIE_INIT_DIRECT, BaseHelper.AD_MOVIE_TYPE_Admob, "reward-unit", 1000);
		RewardedVideoAdListener listener = rewardListener(activity);
		listener.onRewardedVideoAdLoaded();
		// In these tests, state 0 follows a load and state 1 follows a failed load.
		assertEquals(0, MainActivity.getAdmobRewardVideoState());
		assertTrue(MainActivity.isReadyAdmobRewardVideo());

		MainActivity.showAdmobRewardVideo(5); // the SDK has no ad here: told at once, and reloaded
		assertTrue(ShadowMainActivity.called("onAdmobRewardVideoFinished[false, 5]"));
		// The reward arrives after the failed show and is credited to request 5, the last one
		// asked for.
		listener.onRewarded(new RewardItem() {
			public String getType() { return "heart"; }
			public int getAmount() { return 1; }
		});
		assertTrue(ShadowMainActivity.called("onAdmobRewardVideoFinished[true, 5]"));
	}

	@Test
	public void admobRewardVideoFailedLoadIsNotReadyAndRetriesAfterTheDelay() throws Exception {
		MainActivity.initMovieAd(BaseHelper.AD_MOVIE_INIT_DIRECT, BaseHelper.AD_MOVIE_TYPE_Admob, "retry-unit", 3000);
		RewardedVideoAdListener listener = rewardListener(activity);
		listener.onRewardedVideoAdLoaded();
		// A failure after a load clears readiness and sets state 1.
		listener.onRewardedVideoAdFailedToLoad(3);
		assertFalse(MainActivity.isReadyAdmobRewardVideo());
		assertEquals(1, MainActivity.getAdmobRewardVideoState());

		// The load lines logged so far are the baseline for the retry check.
		int loads = logCount("loadRewardedVideoAd: AdmobReward id = retry-unit");
		// At 2999 ms no retry has run; one more millisecond reaches the 3000 ms delay, and exactly
		// one reload is logged.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2999));
		assertEquals(loads, logCount("loadRewardedVideoAd: AdmobReward id = retry-unit"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertEquals(loads + 1, logCount("loadRewardedVideoAd: AdmobReward id = retry-unit"));
	}
}
