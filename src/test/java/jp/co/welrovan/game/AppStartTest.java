/*
 * Checks a fresh start: the activity resumes, the Application instance is set, the content holds
 * its overlays and ADG layouts, and the game is given the time-zone offset.
 */
package jp.co.welrovan.game;

import android.view.ViewGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

import jp.co.welrovan.otome.games.henboforeign.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	/**
	 * The default time zone is JVM-wide, so it is saved here and restored after each test.
	 */
	private final TimeZone defaultZone = TimeZone.getDefault();

	@After
	public void restoreZone() {
		TimeZone.setDefault(defaultZone);
	}

	@Test
	public void startsResumedWithItsOverlaysAndHandsTheGameTheTimezone() {
		// Tokyo is UTC+9 with no daylight saving, so the expected offset is 9 × 60 = 540 minutes.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
		ShadowMainActivity.calls.clear();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		assertTrue(activity.isResumed());
		assertTrue(MainApplication.getInstance() != null);
		// game view, web view root, video root, AdMob roots, then the five ADG layouts
		assertEquals(9, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
		for (int id : new int[] {R.id.adg_rect, R.id.adg_inter_one, R.id.adg_inter_two, R.id.adg_header, R.id.adg_footer}) {
			assertNotNull(activity.findViewById(id));
		}
		assertTrue(ShadowMainActivity.called("setTimezoneOffset[540]"));
	}
}
