/*
 * Starts the app as Android would, with every manifest permission granted and the launcher intent,
 * then prints the log and whether the activity resumed. It asserts nothing, so it fails only if
 * startup throws.
 */
package jp.co.welrovan.game;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/** The start: launches the app under Robolectric as Android would and prints its log. */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void launch() throws Exception {
		// Log calls go to standard output while the test runs.
		ShadowLog.stream = System.out;
		Application app = RuntimeEnvironment.getApplication();
		// requestedPermissions lists every permission the manifest asks for.
		shadowOf(app).grantPermissions(app.getPackageManager()
				.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		System.out.println("Launch: " + app.getClass().getSimpleName() + " started, "
				+ activity.getClass().getSimpleName() + " resumed: " + activity.isResumed());
	}
}
