/*
 * Robolectric tests for Chartboost ads driven through MainActivity: the reward movie, the startup
 * and story-end interstitials, failed loads, the helper's retry timer and the forwarding custom
 * listener. Setup runs queued work so that the SDK's initialization callback has fired before each
 * test. Teardown stops the activity so that the retry timer does not outlive the test.
 */
package jp.co.welrovan.game;

import android.os.Looper;

import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.co.welrovan.ad.ChartboostHelper;
import jp.co.welrovan.otome.games.henboforeign.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChartboostTest {
	/**
	 * Kept so the activity can be paused and stopped after each test.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void start() {
		ShadowMainActivity.calls.clear();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		idle(); // didInitialize
	}

	@After
	public void stopRetryTimer() {
		// Stopping clears the helper's retry timer, as the timer test below shows.
		controller.pause().stop();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void rewardMovieIsCachedThenPlayedAndRewarded() {
		assertFalse(MainActivity.isReadyCBMovie(0));
		// Shown before anything is cached, the movie fails at once with its request code.
		MainActivity.showCBMovie(3);
		assertTrue(ShadowMainActivity.called("onCBAdFinished[false, 3]"));

		MainActivity.cacheCBMovie();
		idle();
		// State 0 means the location is cached; a failed load gives -1.
		assertEquals(0, MainActivity.getCBMovieState(0));
		assertTrue(MainActivity.isReadyCBMovie(0));

		MainActivity.showCBMovie(7);
		idle();
		// A played movie reports success with the request code, followed by the close of the end
		// card.
		assertTrue(ShadowMainActivity.called("onCBAdFinished[true, 7]"));
		assertTrue(ShadowMainActivity.called("onCBCloseEndCard[]"));
	}

	@Test
	public void startupInterstitialMutesMusicWhileItShows() {
		MainActivity.cacheCBInterstitial();
		idle();
		assertTrue(MainActivity.isReadyCBInterstitial());
		assertEquals(0, MainActivity.getCBInterstitialState());

		ShadowMainActivity.calls.clear();
		MainActivity.showCBInterstitial();
		idle();
		// Music is turned off when the interstitial shows and turned on again twice, in exactly
		// this order.
		assertEquals("[enableBGMSound[false], enableBGMSound[true], enableBGMSound[true]]", ShadowMainActivity.calls.toString());
	}

	@Test
	public void storyEndInterstitialClosesWithoutAReward() {
		MainActivity.cacheCBStoryEndInterstitial();
		idle();
		assertTrue(MainActivity.isReadyCBStoryEndInterstitial());
		assertEquals(0, MainActivity.getCBStoryEndInterstitialMovieState());

		MainActivity.showCBStoryEndInterstitial();
		idle();
		assertTrue(ShadowMainActivity.called("onCBCloseEndCard[]"));
		// No ad-finished result is sent for a story-end interstitial.
		for (String call : ShadowMainActivity.calls) {
			assertFalse(call.startsWith("onCBAdFinished"));
		}
	}

	@Test
	public void rewardVideoWithoutAFinishListenerClosesQuietly() {
		// Builds a helper with a null finish listener; the dismiss and close callbacks must not
		// throw.
		ChartboostHelper helper = new ChartboostHelper();
		helper.init(activity, null);
		helper.stop();
		String location = activity.getString(R.string.chartboost_location_reward_movie);
		helper.m_chartboostDelegate.didDismissRewardedVideo(location);
		helper.m_chartboostDelegate.didCloseRewardedVideo(location);
	}

	@Test
	public void failedLoadMarksTheLocationNotReadyAndFlagsItForRetry() throws Exception {
		String location = activity.getString(R.string.chartboost_location_reward_movie);
		MainActivity.cacheCBMovie();
		idle();
		// The SDK's failure callback is fired by hand.
		activity.mChartboostHelper.m_chartboostDelegate.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.NO_AD_FOUND);

		assertEquals(-1, MainActivity.getCBMovieState(0));
		assertFalse(MainActivity.isReadyCBMovie(0));
		Field retry = activity.mChartboostHelper.getClass().getDeclaredField("m_req_cache");
		retry.setAccessible(true);
		// m_req_cache maps each location to whether it must be cached again; the failure sets it
		// to TRUE.
		assertEquals(Boolean.TRUE, ((Map<?, ?>) retry.get(activity.mChartboostHelper)).get(location));
	}

	@Test
	public void stoppingTheActivityCancelsTheRetryTimerAndStartingSetsItAgain() throws Exception {
		Field timer = ChartboostHelper.class.getDeclaredField("requestTimer");
		timer.setAccessible(true);
		// The timer exists while the activity runs, is null after stop, and returns with start.
		assertNotNull(timer.get(activity.mChartboostHelper));
		controller.pause().stop();
		assertNull(timer.get(activity.mChartboostHelper));
		controller.start().resume();
		assertNotNull(timer.get(activity.mChartboostHelper));
	}

	@Test
	public void customListenerGetsEachCallbackForwarded() {
		final List<String> forwarded = new ArrayList<String>();
		// The custom listener is static, and it is reset to null before the assertion, so it
		// cannot reach later tests even if the assertion fails.
		ChartboostHelper.setAdmobCustomListener(new ChartboostDelegate() {
			@Override
			public void didCacheRewardedVideo(String location) {
				forwarded.add("cache " + location);
			}

			@Override
			public void didCloseRewardedVideo(String location) {
				forwarded.add("close " + location);
			}
		});
		MainActivity.cacheCBMovie();
		idle();
		MainActivity.showCBMovie(1);
		idle();
		ChartboostHelper.setAdmobCustomListener(null);
		// The location string is "Reward Movie", and the cache and close callbacks reach the
		// listener in that order.
		assertEquals("[cache Reward Movie, close Reward Movie]", forwarded.toString());
	}
}
