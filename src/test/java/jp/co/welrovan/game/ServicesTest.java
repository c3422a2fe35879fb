/*
 * Drives MainActivity under Robolectric and checks what it passes to the analytics, ad and push
 * services. It reads their log lines, the native-call records kept by ShadowMainActivity, and the
 * shadowed alarm, notification and view state. start() clears the shared records and builds a
 * fresh, resumed activity for each test. Adjust works on its own threads, so its lines are polled
 * for with awaitLog.
 */
package jp.co.welrovan.game;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.adjust.sdk.Adjust;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.net.URLEncoder;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void start() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
		// calls is static, so records left by an earlier test would otherwise satisfy called().
		ShadowMainActivity.calls.clear();
		Adjust.setOfflineMode(true); // no network here: Adjust keeps its packages instead of sending them
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	private static boolean logged(String tag, String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Tries up to 100 times with 100 ms sleeps, about 10 seconds, before failing, so that log
	 * lines written on other threads have time to appear.
	 */
	private static void awaitLog(String tag, String text) throws InterruptedException {
		for (int i = 0; i < 100 && !logged(tag, text); i++) {
			Thread.sleep(100);
		}
		assertTrue("no log: " + text, logged(tag, text));
	}

	@Test
	public void startedGameStartsTheSdksThenTellsTheGame() throws Exception {
		MainActivity.onStartedGame();
		assertTrue(ShadowMainActivity.called("onInitializedSDK[]"));
		assertTrue(logged("IgawCommon", "setUserId: " + URLEncoder.encode(FileUtil.createUUID(), "UTF-8")));
		assertTrue(logged("IgawLiveOps", "initialize"));
		awaitLog("Adjust", "Sandbox mode");

		// Clearing the log means the session lines checked next can come only from this pause and
		// resume, not from startup.
		ShadowLog.clear();
		controller.pause().resume();
		assertTrue(logged("IgawCommon", "endSession"));
		assertTrue(logged("IgawCommon", "startSession"));
		assertTrue(logged("IgawLiveOps", "resume"));
	}

	@Test
	public void theUserIdStaysTheSameAcrossARestart() {
		String id = FileUtil.createUUID();
		activity.finish();
		Robolectric.buildActivity(MainActivity.class).setup();
		// Finishing the activity and building a new one must not change the id: createUUID has to
		// return the earlier value.
		assertEquals(id, FileUtil.createUUID());
	}

	@Test
	public void localPushIsScheduledReplacedFiredAndCancelled() throws Exception {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		long before = System.currentTimeMillis();
		MainActivity.RequestLocalPush(60, "first", "daily");
		MainActivity.RequestLocalPush(120, "second", "daily");
		List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
		// Two requests with one tag leave one alarm, and its time shows the second request won.
		// 120 is taken as seconds, so the alarm is due no sooner than 120000 ms after the test
		// began.
		assertEquals(1, scheduled.size());
		assertTrue(scheduled.get(0).getTriggerAtMs() >= before + 120000);

		// Fires the alarm's PendingIntent by hand; idling the main looper then runs the posted
		// work that shows the notification.
		scheduled.get(0).operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> shown = shadowOf(manager).getAllNotifications();
		assertEquals(1, shown.size());
		assertEquals("second", shown.get(0).extras.getString(Notification.EXTRA_TEXT));

		MainActivity.CancelLocalPush("daily");
		assertEquals(0, shadowOf(manager).getAllNotifications().size());

		// "Aa" and "BB" have the same hash code
		MainActivity.RequestLocalPush(2592000, "We miss you!", "Aa");
		MainActivity.RequestLocalPush(60, "third", "BB");
		// Tags with colliding hash codes must still get two alarms. Cancelling BB must leave Aa's
		// alarm, which at 2592000 seconds is due no sooner than 2592000000 ms on.
		assertEquals(2, alarms.getScheduledAlarms().size());
		MainActivity.CancelLocalPush("BB");
		scheduled = alarms.getScheduledAlarms();
		assertEquals(1, scheduled.size());
		assertTrue(scheduled.get(0).getTriggerAtMs() >= before + 2592000000L);
		MainActivity.CancelLocalPush("Aa");
		assertNull(alarms.getNextScheduledAlarm());
	}

	@Test
	public void recommendationPageGoesBackThenClosesOnTheBackKey() {
		MainActivity.showRecmWebView("https://example.com/a");
		assertTrue(RecmWebView.is_show);
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		WebView page = (WebView) content.getChildAt(content.getChildCount() - 1);
		assertEquals("https://example.com/a", page.getUrl());
		// the page was shown, then a link in it followed (the web engine keeps the history)
		shadowOf(page).pushEntryToHistory("https://example.com/a");
		shadowOf(page).pushEntryToHistory("https://example.com/b");

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
		// With history to go back to, one back key moves the page back and leaves it shown.
		activity.dispatchKeyEvent(back);
		assertEquals("https://example.com/a", page.getUrl());
		assertTrue(RecmWebView.is_show);

		// With no history left, the next back key removes the page and clears is_show but does not
		// finish the activity.
		activity.dispatchKeyEvent(back);
		assertFalse(RecmWebView.is_show);
		assertNull(page.getParent());
		assertFalse(activity.isFinishing());

		// Android's default back handling acts on an up only after its matching down, so the pair
		// is sent; with no page shown, it now finishes the activity.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(back);
		assertTrue(activity.isFinishing());
	}
}
