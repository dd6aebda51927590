/*
 * Exercises the preview screen on images written by View_ActivityTest.saveImages and opens it with
 * a tap on the grid, as the app does. Deleting goes through a confirm dialog, and the shared
 * Utility.filepath list must change together with the files on disk.
 */
package com.zalvovik.manintshirtphotosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

/** Swipe, share, delete and like the saved images. */
@RunWith(RobolectricTestRunner.class)
public class Privew_imageTest {

	/** Privew_image as a tap on the grid's cell at this index opens it. */
	private static Privew_image open(int index) throws Exception {
		View_Activity view = View_ActivityTest.open();
		GridView grid = (GridView) view.findViewById(R.id.gvImages);
		// The tap passes index as both position and id, and the preview is built from the intent
		// the grid started, so it opens at that position.
		grid.performItemClick(grid.getChildAt(index), index, index);
		return Robolectric.buildActivity(Privew_image.class,
				shadowOf(view).getNextStartedActivity()).setup().get();
	}

	private static void answerDelete(Privew_image preview, int button) {
		preview.findViewById(R.id.llDelete).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(button).performClick();
	}

	@Test
	public void shareDeleteLikeAndBack() throws Exception {
		List<String> paths = View_ActivityTest.saveImages(10, 20, 30);
		Privew_image preview = open(1);

		preview.findViewById(R.id.llShare).performClick();
		Intent send = shadowOf(preview).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// The started intent is a chooser that wraps the send intent, whose stream points at a
		// copy in the public Downloads directory.
		File copy = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
				copy.getParentFile());
		// Width 20 is the second size given to saveImages, which is the image at position 1.
		assertEquals(20, BitmapFactory.decodeFile(copy.getPath()).getWidth());

		answerDelete(preview, R.id.btnNo);
		for (String path : paths) {
			assertTrue(new File(path).exists());
		}
		answerDelete(preview, R.id.btnYes);
		// Yes removes both the file and its path, and the preview stays open while images remain.
		assertFalse(new File(paths.get(1)).exists());
		assertEquals(2, Utility.filepath.size());
		assertFalse(Utility.filepath.contains(paths.get(1)));
		assertFalse(preview.isFinishing());

		preview.findViewById(R.id.llLike).performClick();
		assertEquals(Uri.parse("market://details?id=com.zalvovik.manintshirtphotosuit"),
				shadowOf(preview).getNextStartedActivity().getData());
		preview.onBackPressed();
		assertEquals(View_Activity.class.getName(),
				shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void deletingTheLastPageThenTheLastImageClosesTheScreen() throws Exception {
		List<String> paths = View_ActivityTest.saveImages(10, 20);
		Privew_image preview = open(1);
		// Deleting position 1 of two leaves only the first image. The second delete then removes
		// paths.get(0), which shows the preview moved to that image.
		answerDelete(preview, R.id.btnYes);
		assertFalse(preview.isFinishing());
		answerDelete(preview, R.id.btnYes);
		assertFalse(new File(paths.get(0)).exists());
		assertTrue(Utility.filepath.isEmpty());
		assertTrue(preview.isFinishing());
	}
}
