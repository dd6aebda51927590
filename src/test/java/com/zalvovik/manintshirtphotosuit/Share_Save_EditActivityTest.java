/*
 * Opens the save screen through the effects screen's Next, so Utility.saveBitmap and the intent
 * extras match the app, then checks saving, sharing and leaving.
 */
package com.zalvovik.manintshirtphotosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Save the finished picture, share a copy, go back to editing or to the store. */
@RunWith(RobolectricTestRunner.class)
public class Share_Save_EditActivityTest {

	private Share_Save_EditActivity share;

	@Before
	public void openAsTheEffectsScreenDoes() throws Exception {
		Intent intent = NextActivityforEffectTest.finishEditing(NextActivityforEffectTest.open());
		share = Robolectric.buildActivity(Share_Save_EditActivity.class, intent).setup().get();
	}

	@Test
	public void saveWritesAJpegAndOpensMyImages() {
		share.findViewById(R.id.llSave).performClick();
		File[] saved = new File(Environment.getExternalStorageDirectory(), "images").listFiles();
		// A single file shows that Save wrote once into <external storage>/images, the directory
		// View_Activity lists.
		assertEquals(1, saved.length);
		Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
		assertEquals(Utility.saveBitmap.getWidth(), jpeg.getWidth());
		assertEquals(Utility.saveBitmap.getHeight(), jpeg.getHeight());
		assertEquals("Image Saved to SD Card", ShadowToast.getTextOfLatestToast());

		Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(Uri.fromFile(saved[0]), scan.getData());
		Intent view = shadowOf(share).getNextStartedActivity();
		assertEquals(View_Activity.class.getName(), view.getComponent().getClassName());
		// CLEAR_TOP is set on the View_Activity intent, and the save screen finishes.
		assertTrue((view.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(share.isFinishing());
	}

	@Test
	public void shareSendsACopyAndEditCloses() {
		share.findViewById(R.id.llShare).performClick();
		Intent chooser = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The chooser wraps a send intent whose stream is a copy under <external storage>/img1,
		// and that copy must exist once sharing starts.
		File copy = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertTrue(copy.exists());
		assertEquals(new File(Environment.getExternalStorageDirectory(), "img1"), copy.getParentFile());

		share.findViewById(R.id.imgGetmore).performClick();
		// Get more opens the store search for the publisher named by Utility.DEV_ACC_NAME.
		assertEquals(Uri.parse("market://search?q=pub:" + Utility.DEV_ACC_NAME),
				shadowOf(share).getNextStartedActivity().getData());
		share.findViewById(R.id.llEdit).performClick();
		assertTrue(share.isFinishing());
	}
}
