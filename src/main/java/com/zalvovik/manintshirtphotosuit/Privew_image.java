/*
 * Shows a swipeable gallery of the image file paths held in the shared Utility.filepath list,
 * starting at the page index passed in the "position" extra, and lets the user share or delete the
 * image on the visible page or open store pages. currentPos follows the visible page through the
 * page-change listener, and both share and delete read it as their index into Utility.filepath. A
 * delete removes the file and then its list entry, then rebuilds the pager with the same
 * setCursor-then-setAdapter pair used in onCreate before re-selecting a page. Ads load first in
 * onCreate, and the interstitial's close handler dispatches on id and then requests a fresh ad.
 */
package com.zalvovik.manintshirtphotosuit;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Privew_image extends Activity implements View.OnClickListener {

	private ViewPagerAdapter adapter;

	private ViewPager myPager;
	
	private Bitmap bmp;

	/**
	 * Page index taken from the launching intent; it is used once, to pick the first page shown.
	 */
	private int position;

	public TextView text;

	public ImageView imageview;

	private InterstitialAd interstitial;

	/**
	 * Matched against the like and get-more view ids in onAdClosed to pick the action that runs
	 * after the ad is dismissed.
	 */
	private int id;

	/**
	 * Index into Utility.filepath of the page on screen; share and delete both read it, so it must
	 * match what the pager shows.
	 */
	private int currentPos;

	private int cpos;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set first, because loadAd, bindView and init all look up views by id.
		setContentView(R.layout.preview_image);
		loadAd();
		bindView();
		init();
		addListener();

		Intent i = getIntent();
		// getExtras() is dereferenced directly, so this activity must be started with a "position"
		// extra.
		position = i.getExtras().getInt("position");

		adapter = new ViewPagerAdapter(Privew_image.this);

		myPager = (ViewPager) findViewById(R.id.ViewpageImage);

		adapter.setCursor();
		myPager.setAdapter(adapter);
		// The listener is not attached yet, so this initial selection raises no onPageSelected and
		// the next line records the position by hand.
		myPager.setCurrentItem(position);

		currentPos = myPager.getCurrentItem();

		myPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				currentPos = myPager.getCurrentItem();
				cpos = arg0;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

	}

	private void loadAd() {
		NativeExpressAdView nAd = (NativeExpressAdView) findViewById(R.id.adViewN);
		AdRequest nad = new AdRequest.Builder().build();
		nAd.loadAd(nad);

		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getString(R.string.admob_inter));
		AdRequest adRequest1 = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest1);
		interstitial.setAdListener(new AdListener() {

			@Override
			public void onAdClosed() {
				switch (id) {
				case R.id.llLike:
					loadLike();
					break;
				case R.id.imgGetmore:
					loadGetMore();
					break;					
				}
				// Each load gives one showable ad, so a new one is requested after every close.
				requestNewInterstitial();
			}
		});

	}

	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
	}

	/**
	 * Writes the bitmap as a PNG into the public Downloads folder under a timestamped name, for
	 * example share_image_1700000000000.png, and returns its file URI, or null if an IOException
	 * occurs.
	 */
	public Uri getLocalBitmapUri(Bitmap bmp) {
		Uri bmpUri = null;
		try {
			File file = new File(
					Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
					"share_image_" + System.currentTimeMillis() + ".png");
			// Creates the Downloads folder if it is absent; the result is not checked, and a
			// failure shows up as an IOException when the stream opens.
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.close();
			
			bmpUri = Uri.fromFile(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bmpUri;
	}

	private void bindView() {
		findViewById(R.id.llDelete).setOnClickListener(this);
		findViewById(R.id.llShare).setOnClickListener(this);
		findViewById(R.id.llLike).setOnClickListener(this);
		findViewById(R.id.imgGetmore).setOnClickListener(this);
		findViewById(R.id.imgExtra).setOnClickListener(this);
	}

	private void init() {
		Utility.setFont(Privew_image.this, R.id.tvHeader);
		Utility.setFont(Privew_image.this, R.id.btnDelete);
		Utility.setFont(Privew_image.this, R.id.btnShare);
		Utility.setFont(Privew_image.this, R.id.btnLike);
	}

	private void addListener() {

	
	}

	private void deleteDialog() {
		final Dialog dialog = new Dialog(Privew_image.this);
		// Android requires requestFeature before any content is set, so this call must stay above
		// setContentView.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.conform_exit_dialog);

		dialog.show();
		// The buttons exist only after setContentView, so they are looked up after it.
		Button btnNo = (Button) dialog.findViewById(R.id.btnNo);
		Button btnYes = (Button) dialog.findViewById(R.id.btnYes);
		btnYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String imagePath = Utility.filepath.get(currentPos);
				File f = new File(imagePath);
				boolean deleted = f.delete();
				// The list entry is removed only when the file delete succeeds, which keeps the
				// list and the disk in step.
				if (deleted) {
					Utility.filepath.remove(currentPos);
					adapter.setCursor();
					myPager.setAdapter(adapter);
					
					dialog.dismiss();
					
					// Deleting the last image closes the screen. Otherwise, deleting index 2 from
					// three entries leaves a size of 2, so 2 >= 2 and item 2 is requested, which
					// ViewPager clamps to the last page; the page is read back by hand, as no page
					// event fires when that page is 0, where setAdapter left the pager. Deleting
					// index 1 of three leaves 1 < 2 and 1 > 0, so index 1 is shown, which now holds
					// the next image.
					if (Utility.filepath.size() <= 0) {
						
						finish();
					} else if (currentPos >= Utility.filepath.size()) {
						myPager.setCurrentItem(Utility.filepath.size());
						currentPos = myPager.getCurrentItem();
					} else if (currentPos > 0) {
						myPager.setCurrentItem(currentPos);
					}
				}
			}
		});

		btnNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancelling re-selects the same page and changes nothing on disk.
				myPager.setCurrentItem(currentPos);
				dialog.dismiss();
			}
		});
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.llLike:
			loadLike();
			break;
		case R.id.imgGetmore:
		case R.id.imgExtra:
			loadGetMore();
			break;
		case R.id.llShare:
			// share the image on the page currently shown
			bmp = BitmapFactory.decodeFile(Utility.filepath.get(currentPos));
			// The file is decoded and then re-encoded as a copy in Downloads, so the shared URI
			// never points at the gallery file itself.
			Uri bmpUri = getLocalBitmapUri(bmp);
			// The chooser opens only if the copy was written.
			if (bmpUri != null) {
				Intent shareIntent = new Intent();
				shareIntent.setAction(Intent.ACTION_SEND);
				shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
				shareIntent.setType("image/*");
				startActivity(Intent.createChooser(shareIntent, "Share Image"));
			}
			break;
		case R.id.llDelete:
			deleteDialog();
		}
	}

	private void loadGetMore() {
		Intent intentM = new Intent(Intent.ACTION_VIEW);
		// Opens a store search for the publisher name in Utility.DEV_ACC_NAME.
		intentM.setData(Uri.parse("market://search?q=pub:" + Utility.DEV_ACC_NAME));
		try {
			startActivity(intentM);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	private void loadLike() {
		Intent intentR = new Intent(Intent.ACTION_VIEW);
		// Opens the store page for this app's own package name.
		intentR.setData(Uri.parse("market://details?id=" + getPackageName()));
		try {
			startActivity(intentR);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// View_Activity is started before this activity closes, so going back always lands on it.
		Intent i = new Intent(getApplicationContext(), View_Activity.class);
		startActivity(i);
		super.onBackPressed();
	}
}
