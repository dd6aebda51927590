/*
 * Rebuilds the shared path list from the images directory on each creation, newest first, and
 * shows each file as a downsampled grid cell. The adapter reads Utility.filepath on every call, so
 * grid positions are list indices, and the tapped index is what Privew_image receives.
 */
package com.zalvovik.manintshirtphotosuit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/*
 * Lists the images that Save wrote into <external storage>/images, newest first, in the shared
 * Utility.filepath list, and shows them as a grid. A tap opens Privew_image at that position and
 * closes this screen; Privew_image opens a fresh one on back.
 */
public class View_Activity extends Activity implements
		AdapterView.OnItemClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_page);
		Utility.setFont(this, R.id.tvHeader);
		loadImages();
		GridView gvImages = (GridView) findViewById(R.id.gvImages);
		gvImages.setAdapter(new ImageAdapter());
		gvImages.setOnItemClickListener(this);
	}

	private void loadImages() {
		// A new list replaces the old one, so paths from an earlier visit never linger. It stays
		// empty when the directory is missing, because listFiles then returns null.
		Utility.filepath = new ArrayList<String>();
		File[] files = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/" + "images").listFiles();
		if (files == null) {
			return;
		}
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				// The arguments are swapped to sort in descending order. For a at 100 and b at 200
				// it returns Long.compare(200, 100) = 1, so a sorts after b.
				return Long.compare(b.lastModified(), a.lastModified());
			}
		});
		for (File file : files) {
			Utility.filepath.add(file.getAbsolutePath());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent i = new Intent(getApplicationContext(), Privew_image.class);
		i.putExtra("position", position);
		startActivity(i);
		finish();
	}

	private class ImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return Utility.filepath.size();
		}

		@Override
		public Object getItem(int position) {
			return Utility.filepath.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View cell = convertView != null ? convertView : getLayoutInflater()
					.inflate(R.layout.symbol_inflater, parent, false);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Decodes at a quarter of each side, a sixteenth of the pixels, so an 800 by 600 image
			// becomes 200 by 150.
			options.inSampleSize = 4;
			((ImageView) cell.findViewById(R.id.ivImgAdd))
					.setImageBitmap(BitmapFactory.decodeFile(
							Utility.filepath.get(position), options));
			return cell;
		}
	}
}
