/*
 * Robolectric tests that write JPEG files into the external storage "images" folder and open
 * View_Activity through the start screen's View Image button. They then check the grid and the
 * shared Utility.filepath list, and the preview launched by a click. Images must be saved before
 * open() so the activity finds them when it sets up.
 */
package com.zalvovik.manintshirtphotosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The saved images, newest first, each opening the preview. */
@RunWith(RobolectricTestRunner.class)
public class View_ActivityTest {

	/** Saves images of these widths as Save does, one a second, oldest first; their paths. */
	static List<String> saveImages(int... widths) throws Exception {
		File images = new File(Environment.getExternalStorageDirectory(), "images");
		images.mkdirs();
		List<String> paths = new ArrayList<String>();
		for (int i = 0; i < widths.length; i++) {
			// Name and timestamp use the same milliseconds, one second apart per index: widths 10,
			// 20, 30 give 1700000000000.jpg, 1700000001000.jpg and 1700000002000.jpg.
			File file = new File(images, (1700000000000L + i * 1000) + ".jpg");
			FileOutputStream out = new FileOutputStream(file);
			Bitmap.createBitmap(widths[i], 10, Bitmap.Config.ARGB_8888)
					.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
			// Sets each file's modification time to match its name, so the last width saved is
			// newest by both name and time.
			file.setLastModified(1700000000000L + i * 1000);
			paths.add(file.getAbsolutePath());
		}
		return paths;
	}

	/** View_Activity as the start screen's View Image opens it. */
	static View_Activity open() throws Exception {
		Activity start = Start_ActivityTest.launch();
		start.findViewById(R.id.btnViewImage).performClick();
		// Builds the activity from the intent the start screen actually fired, so it receives
		// whatever extras that intent carries.
		return Robolectric.buildActivity(View_Activity.class,
				shadowOf(start).getNextStartedActivity()).setup().get();
	}

	@Test
	public void listsSavedImagesNewestFirstAndOpensOne() throws Exception {
		List<String> paths = saveImages(10, 20, 30);
		View_Activity view = open();
		GridView grid = (GridView) view.findViewById(R.id.gvImages);
		assertEquals(3, grid.getChildCount());
		// Reversing the oldest-first paths gives the expected order: width 30, then 20, then 10.
		Collections.reverse(paths);
		assertEquals(paths, Utility.filepath);

		// Position 1 is the middle grid item, the image saved second.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent preview = shadowOf(view).getNextStartedActivity();
		assertEquals(Privew_image.class.getName(), preview.getComponent().getClassName());
		assertEquals(1, preview.getIntExtra("position", -1));
		assertTrue(view.isFinishing());
	}

	@Test
	public void opensEmptyWithNothingSaved() throws Exception {
		View_Activity view = open();
		assertEquals(0, ((GridView) view.findViewById(R.id.gvImages)).getAdapter().getCount());
		// With nothing saved, the shared list is empty rather than null.
		assertEquals(Arrays.asList(), Utility.filepath);
	}
}
