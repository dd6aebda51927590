/*
 * Starts the app the way the launcher does and checks each button on the start screen. launch
 * resolves the manifest's launch intent, so it follows whichever activity the manifest names.
 * MainActivityTest uses it to reach the suit screen.
 */
package com.zalvovik.manintshirtphotosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start: the launcher entry of the manifest opens the start screen. */
@RunWith(RobolectricTestRunner.class)
public class Start_ActivityTest {

	/** Starts what the launcher starts: the launch intent that the manifest gives. */
	static Activity launch() throws ClassNotFoundException {
		android.content.Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Class.forName loads the named class, and asSubclass throws ClassCastException if that
		// class is not an Activity.
		Class<? extends Activity> start = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		return Robolectric.buildActivity(start, intent).setup().get();
	}

	@Test
	public void startScreenOpensEachOfItsTargets() throws Exception {
		Activity start = launch();
		assertEquals(Start_Activity.class, start.getClass());
		Typeface font = ((TextView) start.findViewById(R.id.tvHeader)).getTypeface();
		// The family name the shadow reports is the asset path the typeface was created from.
		assertEquals("fonts/ERASMD.TTF", shadowOf(font).getFontDescription().getFamilyName());
		assertTrue(start.findViewById(R.id.adViewN).isShown());

		start.findViewById(R.id.btnSelectImage).performClick();
		Intent main = shadowOf(start).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// The default of 0 differs from the expected -1, so a missing pos extra fails here.
		assertEquals(-1, main.getIntExtra("pos", 0));

		start.findViewById(R.id.btnViewImage).performClick();
		assertEquals(View_Activity.class.getName(),
				shadowOf(start).getNextStartedActivity().getComponent().getClassName());

		Uri store = Uri.parse("market://search?q=pub:" + Utility.DEV_ACC_NAME);
		// Both store buttons must open the same publisher search as an ACTION_VIEW intent.
		for (int id : new int[] { R.id.imgGetmore, R.id.imgExtra }) {
			start.findViewById(id).performClick();
			Intent market = shadowOf(start).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, market.getAction());
			assertEquals(store, market.getData());
		}
	}
}
