/*
 * Robolectric tests for MainActivity's screens and device calls: local web panels, exit and
 * language dialogs, the opening movie, mail, outside links, saving a still image, device facts and
 * the time-zone offset sent on resume. A fixed 320×480 dp screen at xhdpi gives a known zoom for
 * panel sizes. Each test builds a new activity; started intents are read from the shadow activity,
 * and game calls from the recorded list.
 */
package jp.co.welrovan.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.VideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;
import java.util.TimeZone;

import jp.co.welrovan.otome.games.henboforeign.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-xhdpi") // 640 x 960 pixels: the panels' zoom is 2
public class ScreensTest {
	/**
	 * The default time zone is JVM-wide, so it is restored after each test.
	 */
	private final TimeZone defaultZone = TimeZone.getDefault();
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void start() {
		ShadowMainActivity.calls.clear();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(defaultZone);
	}

	/**
	 * Pops the next started intent, or returns null when none was started.
	 */
	private Intent nextStarted() {
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Calls the panel's client the way the WebView would; true means the client took the link, so
	 * the view does not load it.
	 */
	@SuppressWarnings("deprecation")
	private static boolean follow(WebView panel, String url) {
		WebViewClient client = shadowOf(panel).getWebViewClient();
		return client.shouldOverrideUrlLoading(panel, url);
	}

	@Test
	public void localPanelsArePlacedByTheZoomAndOpenTheirLinks() {
		// The last argument is the panel id that ServiceExist and ServiceRemove use.
		MainActivity.ServiceRequestLocalLeft("news", 10, 20, 100, 50, 1);
		MainActivity.ServiceRequestLocalCenter("notice", 10, 20, 100, 50, 2);
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		ViewGroup root = (ViewGroup) ((ViewGroup) content.getChildAt(1)).getChildAt(0); // the web view root
		WebView left = (WebView) root.getChildAt(0);
		WebView center = (WebView) root.getChildAt(1);
		// A panel name becomes a page under the app's assets: "news" gives news.html.
		assertEquals("file:///android_asset/news.html", left.getUrl());
		assertEquals("file:///android_asset/notice.html", center.getUrl());
		LinearLayout.LayoutParams leftLp = (LinearLayout.LayoutParams) left.getLayoutParams();
		// Width 100 and height 50 are doubled by the zoom of 2, giving 200 and 100 pixels.
		assertArrayEquals(new int[] {200, 100, 20, 20}, new int[] {leftLp.width, leftLp.height, leftLp.leftMargin, leftLp.topMargin});
		LinearLayout.LayoutParams centerLp = (LinearLayout.LayoutParams) center.getLayoutParams();
		// The centered panel's top margin includes 480, half of the 960-pixel screen height.
		assertArrayEquals(new int[] {200, 100, 40, 480 + 40}, new int[] {centerLp.width, centerLp.height, centerLp.leftMargin, centerLp.topMargin});
		assertEquals(1, MainActivity.ServiceExist(1));

		assertTrue(follow(left, "native://example.com/a"));
		assertEquals("http://example.com/a", nextStarted().getDataString());
		assertTrue(follow(left, "natives://example.com/b"));
		assertEquals("https://example.com/b", nextStarted().getDataString());
		// A plain https link stays inside the left panel and starts nothing.
		assertFalse(follow(left, "https://example.com/inside"));
		assertNull(nextStarted());
		assertTrue(follow(center, "native://example.com/c"));
		assertEquals("http://example.com/c", nextStarted().getDataString());
		// The centered panel sends even plain links outside with ACTION_VIEW.
		assertTrue(follow(center, "https://example.com/d"));
		assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());

		MainActivity.ServiceRemove(1);
		assertEquals(0, MainActivity.ServiceExist(1));
		// Removing panel 1 leaves only the centered panel in the root.
		assertEquals(1, root.getChildCount());
	}

	@Test
	public void exitDialogEndsTheGameOnYesOnly() {
		MainActivity.showAidExit();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// No dismisses the dialog without ending the game.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(ShadowMainActivity.called("cocosEnd[]"));

		MainActivity.showAidExit();
		// Yes ends the game once queued work has run.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowMainActivity.called("cocosEnd[]"));
	}

	@Test
	public void languageDialogIsTitledByTheDefaultAndHandsTheGameTheChoice() {
		// Defaults 0, 1 and 2 give the dialog titles 1, 4 and 5.
		int[] titles = {R.string.lang_select_list_title_1, R.string.lang_select_list_title_4, R.string.lang_select_list_title_5};
		// Picking item 0, 1 or 2 gives the game language 0, 3 or 4, so item positions are not the
		// language numbers.
		int[] languages = {0, 3, 4};
		for (int i = 0; i < 3; i++) {
			MainActivity.showSelectLangListView(i);
			ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
			assertEquals(activity.getString(titles[i]), dialog.getTitle().toString());
			dialog.clickOnItem(i);
			assertTrue(ShadowMainActivity.called("onSelectedLanguage[" + languages[i] + "]"));
		}
	}

	@Test
	public void openingMoviePlaysInTheLanguageKeepsItsPlaceAndEnds() {
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// Music volume 10 is the level the movie must halve and then restore.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 10, 0);
		// Plays the movie skippable, at half volume, in language 3, which selects
		// opening_movie_fr.
		MainActivity.playOpeningMovie(1, 0.5f, 3);
		VideoView video = (VideoView) activity.findViewById(R.id.movie_videoView);
		ShadowVideoView player = shadowOf(video);
		assertEquals("android.resource://" + activity.getPackageName() + "/" + R.raw.opening_movie_fr, player.getVideoPath());
		// 10 × 0.5 gives 5.
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		player.getOnPreparedListener().onPrepared(new MediaPlayer());
		assertEquals(ShadowVideoView.START, player.getCurrentVideoState());

		video.seekTo(1500);
		controller.pause();
		video.seekTo(0); // the player lost its place in the background
		controller.resume();
		// Resuming seeks back to the position saved at pause.
		assertEquals(1500, video.getCurrentPosition());

		activity.findViewById(R.id.movie_frame).performClick(); // skip
		assertTrue(ShadowMainActivity.called("openingMovieEnd[]"));
		// Ending restores the volume and removes the video view.
		assertEquals(10, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertNull(activity.findViewById(R.id.movie_videoView));

		ShadowMainActivity.calls.clear();
		MainActivity.playOpeningMovie(0, 1f, 4);
		video = (VideoView) activity.findViewById(R.id.movie_videoView);
		assertEquals("android.resource://" + activity.getPackageName() + "/" + R.raw.opening_movie_de, shadowOf(video).getVideoPath());
		// A first argument of 0 leaves the frame not clickable, so the movie cannot be skipped.
		assertFalse(activity.findViewById(R.id.movie_frame).isClickable());
		// Natural completion ends the movie the same way.
		shadowOf(video).getOnCompletionListener().onCompletion(new MediaPlayer());
		assertTrue(ShadowMainActivity.called("openingMovieEnd[]"));
		assertNull(activity.findViewById(R.id.movie_videoView));
	}

	@Test
	public void mailOpensTheMailerAndTheReviewMailReportsItsReturn() {
		MainActivity.sendMail("support@example.com", "Hello", "Body");
		Intent mail = nextStarted();
		// The mail goes out as ACTION_SENDTO with a mailto: address and with subject and text
		// extras.
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:support@example.com", mail.getDataString());
		assertEquals("Hello", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Body", mail.getStringExtra(Intent.EXTRA_TEXT));

		MainActivity.sendMailForReview("review@example.com", "Review", "Text");
		Intent review = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("mailto:review@example.com", review.getDataString());
		shadowOf(activity).receiveResult(review, Activity.RESULT_CANCELED, null);
		// Even a cancelled return is reported to the game as true.
		assertTrue(ShadowMainActivity.called("onSendMailResult[true]"));
	}

	@Test
	public void urlsOpenOutside() {
		MainActivity.goURL("https://example.com/go", 0);
		// goURL opens the address outside the app; launchUrl does the same with ACTION_VIEW.
		assertEquals("https://example.com/go", nextStarted().getDataString());
		MainActivity.launchUrl("https://example.com/launch");
		Intent intent = nextStarted();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://example.com/launch", intent.getDataString());
	}

	@Test
	public void savedStillHoldsThePictureBytes() throws Exception {
		File file = new File(activity.getCacheDir(), "still.png");
		byte[] picture = {1, 2, 3, 4};
		// The bytes are written to the path unchanged.
		MainActivity.saveStill(picture, file.getPath());
		assertArrayEquals(picture, Files.readAllBytes(file.toPath()));
	}

	@Test
	public void deviceFacts() {
		assertFalse(MainActivity.isTablet());
		// A smallest width of 600 dp makes the device count as a tablet.
		RuntimeEnvironment.setQualifiers("+sw600dp");
		assertTrue(MainActivity.isTablet());
		// The version code of this build is 1.
		assertEquals(1, MainActivity.getVersionCode());
		ShadowBuild.setManufacturer("Welrovan Devices");
		assertEquals("Welrovan Devices", MainActivity.getDeviceManufacturer());
	}

	@Test
	public void eachResumeHandsTheGameTheTimezoneOffset() {
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		controller.pause().resume();
		// New York's standard offset, UTC−5, is −5 × 60 = −300 minutes; the newest recorded call
		// is the one made by this resume.
		assertEquals("setTimezoneOffset[-300]", ShadowMainActivity.calls.get(ShadowMainActivity.calls.size() - 1));
	}
}
