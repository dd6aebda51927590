/*
 * Supplies ViewPager pages, each an ImageView decoded from a file path in imageArray. The
 * constructor leaves imageArray null and getCount reads its size, so setCursor must be called
 * before the pager asks for the count. setCursor takes the path list from Utility.filepath. Each
 * page view is the key object the pager later matches and removes.
 */
package com.zalvovik.manintshirtphotosuit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {
	public Context context;
	public ArrayList<String> imageArray;

	private ImageView view;

	public ViewPagerAdapter(Context mContext) {

		context = mContext;

	}

	@Override
	public int getCount() {
		return imageArray.size();
	}

	private void setItem(ArrayList<String> images) {
		imageArray = images;
		notifyDataSetChanged();
	}

	public void setCursor() {
		// Shares the same list object as Utility.filepath, so later changes to that list show here
		// only after another notifyDataSetChanged.
		imageArray = Utility.filepath;
		setItem(imageArray);
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// A new view is built for every page; the field keeps only the latest.
		view = new ImageView(context);
		view.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		// The file is decoded at full size each time a page is created. If it cannot be read,
		// decodeFile returns null and the page stays blank.
		Bitmap bmp = BitmapFactory.decodeFile(imageArray.get(position));

		view.setImageBitmap(bmp);
		((ViewPager) container).addView(view, 0);
		Log.i("tag5", "Pager Adepter POsition :  " + position);
		return view;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);

	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

}
