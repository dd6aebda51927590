/*
 * Shows the finished image from the static Utility.saveBitmap and lets the user save it as a JPEG
 * on external storage, share a copy, return to editing, or open the store. onCreate reads the
 * intent extras and the stored background colour, then shows the bitmap. The bitmap field refers
 * to the same object as Utility.saveBitmap, so save and share encode the same pixels. Save writes
 * the file and asks the media scanner to index it. It then shows the interstitial if one is
 * loaded, and the ad's close handler runs the step chosen by id; if no ad is loaded, that step
 * runs directly. Share writes a separate copy and opens a chooser with its URI.
 */
package com.zalvovik.manintshirtphotosuit;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class Share_Save_EditActivity extends Activity implements
		View.OnClickListener {

	public ImageView image2;

	public Bitmap bitmap;

	public EraseView view;

	public RelativeLayout ivmain;

	public ImageView finalimage;

	public SharedPreferences sp1;

	public SharedPreferences prefs;

	public File filepath;

	public Uri bmpuri = null;

	public Uri bmpUri;

	protected int ipath;

	public SharedPreferences.Editor editor;
	
	protected int f;
	
	public SharedPreferences.Editor edit;
	private int colorcode;
	protected  String path;
	private InterstitialAd interstitial;
	/**
	 * Set just before the interstitial is shown, so onAdClosed knows which step to finish.
	 */
	private int id;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layoutforshare);

		loadAd();
		init();
		bindView();
		addListener();

		Intent i = getIntent();
		// Both extras default to 0 when the launching intent leaves them out.
		ipath = i.getIntExtra("image", 0);
		f = i.getIntExtra("f", 0);
		
		sp1 = getSharedPreferences("image", Context.MODE_WORLD_READABLE);
		
		
		prefs = getSharedPreferences("MyColor", Context.MODE_WORLD_READABLE);
		// A value of 0 means no colour was stored, so the layout keeps its own background. As a
		// side effect, a stored value of 0 (fully transparent) can never be applied.
		colorcode = prefs.getInt("color", 0);
		
		if (colorcode != 0) {
			findViewById(R.id.rlmain).setBackgroundColor(colorcode);
		}
		// Takes the same bitmap reference rather than a copy.
		bitmap = Utility.saveBitmap;

		finalimage.setImageBitmap(bitmap);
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
				case R.id.llSave:
					loadViewImage();
					break;
				case R.id.llShare:
					loadShareImage();
					break;
				case R.id.llMore:
					loadGetMore();
					break;
				}
				requestNewInterstitial();
			}
		});

	}

	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
	}

	private void init() {
		Utility.setFont(Share_Save_EditActivity.this, R.id.tvHeader);
		Utility.setFont(Share_Save_EditActivity.this, R.id.btnSave);
		Utility.setFont(Share_Save_EditActivity.this, R.id.btnShare);
		Utility.setFont(Share_Save_EditActivity.this, R.id.btnEdit);
	}

	
	
	private void addListener() {
		findViewById(R.id.llSave).setOnClickListener(this);
		findViewById(R.id.llShare).setOnClickListener(this);
		findViewById(R.id.llEdit).setOnClickListener(this);
		findViewById(R.id.imgGetmore).setOnClickListener(this);
		findViewById(R.id.imgExtra).setOnClickListener(this);
	}

	private void bindView() {
		finalimage = (ImageView) findViewById(R.id.ivFinal);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llEdit:
			finish();
			break;
		case R.id.llSave:
			// The path looks like <external storage>/images/1700000000000.jpg, using the current
			// time in milliseconds.
			File file = new File(Environment
					.getExternalStorageDirectory().getAbsolutePath() + "/"
					+"images", String.valueOf(System.currentTimeMillis()) +".jpg");
			// Creates the images folder on the first save; path keeps the absolute file path.
			file.getParentFile().mkdirs();
			path = file.getAbsolutePath();
			// Clears any file left under the same millisecond name before writing.
			if (file.exists())
				file.delete();
			try {
				FileOutputStream out = new FileOutputStream(file);
				// Encodes as JPEG at quality 80. On a write error the user stays here, and the
				// scan broadcast and navigation below do not run.
				Utility.saveBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
				out.flush();
				out.close();
				Toast.makeText(getApplicationContext(), "Image Saved to SD Card",
						Toast.LENGTH_SHORT).show();

			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return;
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
			// The scan broadcast makes gallery apps index the new file.
			Intent mediaScanIntent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri contentUri = Uri.fromFile(file);
			mediaScanIntent.setData(contentUri);
			Share_Save_EditActivity.this.sendBroadcast(mediaScanIntent);

			id = R.id.llSave;
			if (interstitial != null && interstitial.isLoaded()) {
				interstitial.show();
			} else {
				// With no ad ready, the user goes straight on to View_Activity.
				loadViewImage();
			}
			break;

		case R.id.llShare:
			// loadShareImage reads the bmpUri field, so the field must be set here before it is
			// called, whether directly or from onAdClosed.
			bmpUri = getLocalBitmapUriforshare(bitmap);
			if (bmpUri != null) {
				loadShareImage();
			}

			break;
		case R.id.imgGetmore:
		case R.id.imgExtra:
			loadGetMore();
		}
	}

	private void loadShareImage() {
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
		shareIntent.setType("image/*");
		startActivity(Intent.createChooser(shareIntent, "Share Image"));
	}

	private void loadViewImage() {
		Intent i = new Intent(getApplicationContext(), View_Activity.class);
		// CLEAR_TOP removes any activities above an existing View_Activity in the task, and
		// finish() closes this one as well.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();
	}

	private void loadGetMore() {
		Intent intentM = new Intent(Intent.ACTION_VIEW);
		intentM.setData(Uri.parse("market://search?q=pub:" + Utility.DEV_ACC_NAME));
		try {
			startActivity(intentM);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
		
	}


	/**
	 * Writes the bitmap into the images folder under a timestamped name and returns its file URI,
	 * or null on IOException.
	 */
	public Uri getLocalBitmapUri(Bitmap bit) {
		Uri bmpUri = null;
		try {
			File file = new File(Environment
					.getExternalStorageDirectory().getAbsolutePath() + "/"
					+"images", String.valueOf(System.currentTimeMillis()) +".jpg");
					
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			bit.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
			bmpUri = Uri.fromFile(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bmpUri;
	}
	
	/**
	 * Like getLocalBitmapUri, but writes into a separate img1 folder. A null result makes onClick
	 * skip the chooser.
	 */
	public Uri getLocalBitmapUriforshare(Bitmap bit) {
		Uri bmpUri = null;
		try {
			File file = new File(Environment
					.getExternalStorageDirectory().getAbsolutePath() + "/"
					+"img1", String.valueOf(System.currentTimeMillis()) +".jpg");
					
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			bit.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
			bmpUri = Uri.fromFile(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bmpUri;
	}
}
