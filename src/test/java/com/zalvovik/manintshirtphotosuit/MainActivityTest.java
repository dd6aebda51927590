/*
 * Drives the suit screen the way the app reaches it and checks what Next hands on. open and
 * composeAndNext are shared helpers that later screen tests build on, so choosing the third suit
 * (index 2) shows up in their checks as well.
 */
package com.zalvovik.manintshirtphotosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** A suit and a photo make the picture that the effects screen edits. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** MainActivity as the start screen's Select Image opens it. */
	static MainActivity open() throws Exception {
		Activity start = Start_ActivityTest.launch();
		start.findViewById(R.id.btnSelectImage).performClick();
		// Building from the intent the start screen started keeps its extras, such as pos -1.
		return Robolectric.buildActivity(MainActivity.class,
				shadowOf(start).getNextStartedActivity()).setup().get();
	}

	/** Picks the third suit and a small photo, then presses Next: the intent it starts. */
	static Intent composeAndNext(MainActivity main) throws Exception {
		ViewGroup strip = (ViewGroup) main.findViewById(R.id.llSuitInflater);
		// Index 2 in the strip is the third suit, so pos becomes 2.
		strip.getChildAt(2).findViewById(R.id.ivImgAdd).performClick();
		main.findViewById(R.id.btnGallery).performClick();
		Intent pick = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals("image/*", pick.getType());
		File photo = File.createTempFile("photo", ".png");
		FileOutputStream out = new FileOutputStream(photo);
		// A 40 by 30 PNG is enough for decodeStream to return a bitmap, which is what lets Next go
		// on.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// The file Uri travels through onActivityResult and the content resolver just like a
		// gallery result.
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		main.findViewById(R.id.btnNext).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void suitAndPhotoGoToEffects() throws Exception {
		MainActivity main = open();
		assertEquals(Utility.loadImages().size(),
				((ViewGroup) main.findViewById(R.id.llSuitInflater)).getChildCount());
		Intent next = composeAndNext(main);
		ImageView suit = (ImageView) main.findViewById(R.id.ivSuit);
		assertEquals(R.drawable.s3, shadowOf(suit.getDrawable()).getCreatedFromResId());
		assertEquals(NextActivityforEffect.class.getName(), next.getComponent().getClassName());
		assertEquals(2, next.getIntExtra("image", -1));
		ViewGroup picture = (ViewGroup) main.findViewById(R.id.rlPicture);
		// Stops the size checks below from matching on an empty layout.
		assertTrue(picture.getWidth() > 0);
		assertEquals(picture.getWidth(), Utility.paintBitmap.getWidth());
		assertEquals(picture.getHeight(), Utility.paintBitmap.getHeight());
	}

	@Test
	public void nextWithoutPhotoOnlyAsks() throws Exception {
		MainActivity main = open();
		main.findViewById(R.id.btnGallery).performClick();
		// Reading the pick intent here removes it from the started list, so the null check below
		// shows that Next started nothing.
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(),
				Activity.RESULT_CANCELED, null);
		main.findViewById(R.id.btnNext).performClick();
		assertEquals("Select a photo first", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
