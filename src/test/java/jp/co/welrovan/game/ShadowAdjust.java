package jp.co.welrovan.game;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

/** Records the events the game hands Adjust, then lets the real SDK track them on its own threads. */
@Implements(Adjust.class)
public class ShadowAdjust {
	/**
	 * Static and never cleared here, so it collects events from every test that runs with this
	 * shadow.
	 */
	public static final List<String> events = new ArrayList<String>();

	@Implementation
	protected static void trackEvent(AdjustEvent event) {
		// Fields are joined by spaces, and a field that is not set prints as null, e.g. "null null
		// " followed by the token for an event without revenue.
		events.add(ReflectionHelpers.getField(event, "revenue") + " " + ReflectionHelpers.getField(event, "currency") + " " + ReflectionHelpers.getField(event, "eventToken"));
		Shadow.directlyOn(Adjust.class, "trackEvent", ClassParameter.from(AdjustEvent.class, event));
	}
}
