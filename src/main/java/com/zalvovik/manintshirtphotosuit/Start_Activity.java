/*
 * Runs the start screen, which loads a native ad and an interstitial ad and routes button clicks
 * to other screens. The select-image and view-image clicks store the clicked button's id in `id`.
 * They show the interstitial if it has loaded, and otherwise navigate at once. When the ad is
 * closed, the listener reads `id` to finish that navigation and then loads a fresh interstitial.
 * The two store icons open a publisher search in the app store with no ad.
 */
package com.zalvovik.manintshirtphotosuit;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

public class Start_Activity extends Activity implements View.OnClickListener {
	private InterstitialAd interstitial;
	/**
	 * Id of the button whose navigation waits behind the interstitial; it is 0 until a button is
	 * clicked, which the listener treats as the default case.
	 */
	private int id;
	int pos;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_page);
		// Runs before addListener, so the interstitial field is assigned before any click can read
		// it.
		loadAd();
		bindView();
		init();
		addListener();
	}

	private void loadAd() {
		NativeExpressAdView nAd = (NativeExpressAdView) findViewById(R.id.adViewN);
		AdRequest nativeAdRequest = new AdRequest.Builder().build();
		nAd.loadAd(nativeAdRequest);

		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getString(R.string.admob_inter));
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// Continue with the action that was interrupted by the ad
				switch (id) {
				case R.id.btnSelectImage:
					loadMainActivity();
					break;
				case R.id.btnViewImage:
					loadViewImage();
					break;
				case R.id.imgGetmore:
					loadGetMore();
					break;
				default:
					break;
				}
				// Each loaded interstitial can be shown only once, so a new one is requested for
				// the next click.
				requestNewInterstitial();
			}
		});
	}

	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
	}

	private void init() {
		Utility.setFont(this, R.id.btnSelectImage);
		Utility.setFont(this, R.id.btnViewImage);
		Utility.setFont(this, R.id.tvHeader);
	}

	private void addListener() {
		findViewById(R.id.btnSelectImage).setOnClickListener(this);
		findViewById(R.id.btnViewImage).setOnClickListener(this);
		findViewById(R.id.imgGetmore).setOnClickListener(this);
		findViewById(R.id.imgExtra).setOnClickListener(this);
	}

	private void bindView() {
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btnSelectImage:
			// Set before show() so that onAdClosed opens MainActivity; without a loaded ad the
			// screen opens directly and no ad appears.
			id = R.id.btnSelectImage;
			if (interstitial != null && interstitial.isLoaded()) {
				interstitial.show();
			} else
				loadMainActivity();
			break;
		case R.id.btnViewImage:
			id = R.id.btnViewImage;
			if (interstitial != null && interstitial.isLoaded()) {
				interstitial.show();
			} else
				loadViewImage();
			break;
		case R.id.imgGetmore:
		// Both icons share this branch and never show the interstitial.
		case R.id.imgExtra:
			loadGetMore();
			break;
		default:
			break;
		}
	}

	private void loadGetMore() {
		Intent intentM = new Intent(Intent.ACTION_VIEW);
		// Searches the store by publisher name; if no installed app handles the market: URI, the
		// exception below is only logged and the user stays here.
		intentM.setData(Uri.parse("market://search?q=pub:"
				+ Utility.DEV_ACC_NAME));
		try {
			startActivity(intentM);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}

	}

	private void loadViewImage() {
		Intent i = new Intent(getApplicationContext(), View_Activity.class);
		startActivity(i);
	}

	private void loadMainActivity() {
		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		intent.putExtra("pos", -1);
		startActivity(intent);
	}

	public void finish() {
		super.finish();
	}

}
