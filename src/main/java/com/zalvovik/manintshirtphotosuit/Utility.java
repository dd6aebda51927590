/*
 * Holds static state shared across screens: bitmaps, the publisher name used for the store search,
 * the image path list that ViewPagerAdapter reads, and a share URI. It also has helpers that apply
 * the ERASMD font from assets and build a fixed list of image names.
 */
package com.zalvovik.manintshirtphotosuit;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

public class Utility {

	public static Bitmap finalBitmap, saveBitmap, paintBitmap, tempBitmap,
			bitmap;
	public static String DEV_ACC_NAME = "Example Apps";
	public static ArrayList<String> filepath;

	public static Uri shareUri;

	public static void setFont(Activity mContext, Button btnViewId) {
		Typeface typeFace = Typeface.createFromAsset(mContext.getAssets(),
				"fonts/ERASMD.TTF");
		btnViewId.setTypeface(typeFace);
	}

	/**
	 * Button extends TextView, so buttons match the first branch. A missing id (null) or a view
	 * that is not a TextView is left unchanged, and each call loads the typeface from assets
	 * again.
	 */
	public static void setFont(Activity mContext, int textViewId) {
		View tv = mContext.findViewById(textViewId);
		Typeface typeFace = Typeface.createFromAsset(mContext.getAssets(),
				"fonts/ERASMD.TTF");
		if (tv instanceof TextView) {
			TextView t = (TextView) tv;
			t.setTypeface(typeFace);
		} else if (tv instanceof Button) {
			Button t = (Button) tv;
			t.setTypeface(typeFace);
		}
	}

	/**
	 * Returns the 15 names "s1" through "s15" in ascending order.
	 */
	public static ArrayList<String> loadImages() {
		ArrayList<String> items = new ArrayList<String>();
		for (int i = 1; i <= 15; i++) {
			String name = "s" + i;
			items.add(name);
		}
		return items;
	}
}
