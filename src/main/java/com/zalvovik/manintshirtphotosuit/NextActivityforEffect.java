/*
 * Shows a photo handed over through Utility.paintBitmap, lets the user tap effect or frame
 * thumbnails to change it, then captures the result and moves on to Share_Save_EditActivity.
 * onCreate builds the screen and loads the image into a GPUImageView and a plain ImageView. The
 * Effect and Frame buttons fill a horizontal strip with thumbnails, whose order in alImgAdd gives
 * the index each tap uses. Tapping Next snapshots the layout on a worker thread and posts the
 * result to a Handler. The Handler then shows an interstitial ad or opens the next screen
 * directly; closing the ad also opens it.
 */
package com.zalvovik.manintshirtphotosuit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.sample.GPUImageFilterTools;

public class NextActivityforEffect extends Activity implements
		View.OnClickListener, SeekBar.OnSeekBarChangeListener,
		GPUImageView.OnPictureSavedListener {

	/**
	 * Holds the same image that onCreate reads from Utility.paintBitmap; it is static, so it lives
	 * beyond this activity.
	 */
	public static Bitmap bitmap;
	protected int colors;
	protected String userName;
	public ImageView ivBackButton, image;
	private GPUImageFilterTools.FilterAdjuster mFilterAdjuster;
	private GPUImageFilter mFilter;
	private GPUImageView mGPUImageView;
	public SharedPreferences pref1, prefs;
	private InterstitialAd interstitial;

	public ProgressBar progressBar;
	public SharedPreferences.Editor editor;
	public LinearLayout llmain, llBackButton, lleffect, llImageInflater;

	public ImageView ivDisplayEffectNext;
	public FrameLayout frame, framelayout;
	public RelativeLayout mainview, relmain, relmainforeffect;
	public ProgressDialog progressDialog;
	public ImageView ivForFrame;
	public LinearLayout llMainView;
	public ImageView ivFrameImage;
	public HorizontalScrollView hsvSymbol;
	public Uri bmpuri = null;
	private View view_image;

	/**
	 * The "image" extra from the launching intent, passed on unchanged to the next screen.
	 */
	private int ipath;
	private int effectIndex;
	private Animation fadin_translate, fadout_translate;
	/**
	 * Set to 0 when a thumbnail strip opens and to 1 when Back closes it; the fadout_translate end
	 * listener reads it to decide which views to hide.
	 */
	protected int flagAnim = 0;
	/**
	 * Holds the thumbnails currently in the strip, in display order, so a tapped view's position
	 * here is the index of the effect or frame it stands for.
	 */
	public ArrayList<ImageView> alImgAdd;
	private ImageView ivImgAdd;

	/**
	 * Background colour read from the "MyColor" preferences; 0 means none was stored, and it is
	 * forwarded to the next screen.
	 */
	private int colorcode;
	// index 0 is the "no frame" entry and has no frame drawable
	private Integer[] frameIDs = { null, R.drawable.frame_01, R.drawable.frame_02,
			R.drawable.frame_03, R.drawable.frame_04, R.drawable.frame_05,
			R.drawable.frame_06, R.drawable.frame_07, R.drawable.frame_08,
			R.drawable.frame_09, R.drawable.frame_10, R.drawable.frame_11,
			R.drawable.frame_12, R.drawable.frame_13, R.drawable.frame_14,
			R.drawable.frame_15, R.drawable.frame_16, R.drawable.frame_17,
			R.drawable.frame_18, R.drawable.frame_19, R.drawable.frame_20,
			R.drawable.frame_21, R.drawable.frame_22, R.drawable.frame_23,
			R.drawable.frame_24, R.drawable.frame_25, R.drawable.frame_26,
			R.drawable.frame_27, R.drawable.frame_28, R.drawable.frame_29,
			R.drawable.frame_30, R.drawable.frame_31, R.drawable.frame_32,
			R.drawable.frame_33, R.drawable.frame_34, R.drawable.frame_35,
			R.drawable.frame_36, R.drawable.frame_37, R.drawable.frame_38,
			R.drawable.frame_39, R.drawable.frame_40, };
	private Integer[] frameTmb = { R.drawable.s_frame_default_preview,
			R.drawable.tmb_frame_01, R.drawable.tmb_frame_02,
			R.drawable.tmb_frame_03, R.drawable.tmb_frame_04,
			R.drawable.tmb_frame_05, R.drawable.tmb_frame_06,
			R.drawable.tmb_frame_07, R.drawable.tmb_frame_08,
			R.drawable.tmb_frame_09, R.drawable.tmb_frame_10,
			R.drawable.tmb_frame_11, R.drawable.tmb_frame_12,
			R.drawable.tmb_frame_13, R.drawable.tmb_frame_14,
			R.drawable.tmb_frame_15, R.drawable.tmb_frame_16,
			R.drawable.tmb_frame_17, R.drawable.tmb_frame_18,
			R.drawable.tmb_frame_19, R.drawable.tmb_frame_20,
			R.drawable.tmb_frame_21, R.drawable.tmb_frame_22,
			R.drawable.tmb_frame_23, R.drawable.tmb_frame_24,
			R.drawable.tmb_frame_25, R.drawable.tmb_frame_26,
			R.drawable.tmb_frame_27, R.drawable.tmb_frame_28,
			R.drawable.tmb_frame_29, R.drawable.tmb_frame_30,
			R.drawable.tmb_frame_31, R.drawable.tmb_frame_32,
			R.drawable.tmb_frame_33, R.drawable.tmb_frame_34,
			R.drawable.tmb_frame_35, R.drawable.tmb_frame_36,
			R.drawable.tmb_frame_37, R.drawable.tmb_frame_38,
			R.drawable.tmb_frame_39, R.drawable.tmb_frame_40, };
	/**
	 * 42 thumbnails; a thumbnail's position is the only link to the filter image_effect builds, so
	 * reordering entries changes which filter each one applies.
	 */
	private Integer[] effectIDs = { R.drawable.ef_original,
			R.drawable.ef_contrast, R.drawable.ef_gamma,
			R.drawable.ef_invert, R.drawable.ef_pixelation, R.drawable.ef_hue,
			R.drawable.ef_gray_scale, R.drawable.ef_sepia,
			R.drawable.ef_sharpen, R.drawable.ef_sobel_edge_detection,
			R.drawable.ef_convolation, R.drawable.ef_emboss,
			R.drawable.ef_posterize, R.drawable.ef_original,
			R.drawable.ef_saturation, R.drawable.ef_exposure,
			R.drawable.ef_highlight_shadow, R.drawable.ef_monochrome,
			R.drawable.ef_opacity, R.drawable.ef_original,
			R.drawable.ef_whitebalance, R.drawable.ef_vigentte,
			R.drawable.ef_tone_curve, R.drawable.ef_original,
			R.drawable.ef_gaussio_blur, R.drawable.ef_crosshatch,
			R.drawable.ef_box_blur, R.drawable.ef_cga_color_space,
			R.drawable.ef_dilation, R.drawable.ef_kuwahara,
			R.drawable.ef_rgb, R.drawable.ef_skech, R.drawable.ef_toon,
			R.drawable.ef_smooth, R.drawable.ef_bulge_distortion,
			R.drawable.ef_glass_sphere, R.drawable.ef_haze,
			R.drawable.ef_laplacian, R.drawable.ef_non_maximum_suppression,
			R.drawable.ef_sphere_refraction, R.drawable.ef_swirl,
			R.drawable.ef_weak_pixel_inclusion };

	GPUImageView.OnPictureSavedListener picSaveListener = new GPUImageView.OnPictureSavedListener() {
		@Override
		public void onPictureSaved(Uri uri) {
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.displaynext);
		loadAd();
		init();
		bindView();
		addListener();
		animation();
		ipath = getIntent().getIntExtra("image", 0);
		// The default of 0 for "color" leaves the layout's own background in place.
		prefs = getSharedPreferences("MyColor", MODE_WORLD_READABLE);
		colorcode = prefs.getInt("color", 0);

		if (colorcode != 0) {
			findViewById(R.id.rlmaingpu).setBackgroundColor(colorcode);
		}

		// Utility.paintBitmap must be set before this activity starts, since it is the only image
		// source here.
		bitmap = Utility.paintBitmap;
		mGPUImageView.setImage(bitmap);
		ivDisplayEffectNext.setImageBitmap(bitmap);
		SeekBar seekBar = (SeekBar) findViewById(R.id.llSeekbar);
		// Hidden until switchFilterTo installs a filter whose adjuster reports it can be adjusted.
		seekBar.setVisibility(View.GONE);
	}

	private void loadAd() {
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getString(R.string.admob_inter));
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// Closing the ad leads to the next screen, so both branches of the Handler end in
				// loadShareSaveActivity.
				loadShareSaveActivity();
				// Loads a fresh ad after each one is shown, because an interstitial can be shown
				// only once.
				requestNewInterstitial();
			}

		});
	}

	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
	}

	@SuppressLint("ClickableViewAccessibility")
	private void addListener() {
		findViewById(R.id.llEffect).setOnClickListener(this);
		findViewById(R.id.imgNext).setOnClickListener(this);
		findViewById(R.id.llFrame).setOnClickListener(this);
		findViewById(R.id.ivBackwardButton).setOnClickListener(this);
		((SeekBar) findViewById(R.id.llSeekbar)).setOnSeekBarChangeListener(this);
	}

	private void bindView() {
		ivDisplayEffectNext = (ImageView) findViewById(R.id.ivDisplayEffectForDisplayNext);
		hsvSymbol = (HorizontalScrollView) findViewById(R.id.hsvSymbol);
		lleffect = (LinearLayout) findViewById(R.id.rlsubeffect);
		mainview = (RelativeLayout) findViewById(R.id.MainViewForScrollBtn);
		relmainforeffect = (RelativeLayout) findViewById(R.id.rlmaingpu);
		llImageInflater = (LinearLayout) findViewById(R.id.llImageInflater);
		llmain = (LinearLayout) findViewById(R.id.llCenter);
		ivBackButton = (ImageView) findViewById(R.id.ivBackwardButton);
		mGPUImageView = (GPUImageView) findViewById(R.id.GpuImage);
		ivForFrame = (ImageView) findViewById(R.id.ivFrameForDisplayNext);
		progressBar = (ProgressBar) findViewById(R.id.progress);
	}

	private void init() {
		alImgAdd = new ArrayList<ImageView>();
		Utility.setFont(this, R.id.tvHeader);
		Utility.setFont(this, R.id.btnEffect);
		Utility.setFont(this, R.id.btnFrame);
	}

	/**
	 * Creates a view-sized ARGB bitmap, draws the background and then the view on top. The view
	 * must already be laid out: a zero width or height makes Bitmap.createBitmap throw.
	 */
	public static Bitmap getBitmapFromView(View view) {
		Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(),
				view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(returnedBitmap);
		Drawable bgDrawable = view.getBackground();
		if (bgDrawable != null) {
			bgDrawable.draw(canvas);
		} else {
			canvas.drawColor(Color.TRANSPARENT);
		}
		view.draw(canvas);
		return returnedBitmap;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.imgNext:

			joinBitmap();

			break;

		case R.id.llEffect:
			// Clears the index list so positions count from 0 for the thumbnails added in this
			// pass.
			alImgAdd.clear();
			llImageInflater.setVisibility(View.VISIBLE);
			// FOR ADDING IMAGE IN HORIZONTAL SCROLL VIEW
			for (int i = 0; i < effectIDs.length; i++) {
				view_image = getLayoutInflater().inflate(
						R.layout.symbol_inflater, llImageInflater, false);
				ivImgAdd = (ImageView) view_image.findViewById(R.id.ivImgAdd);
				ivImgAdd.setImageResource(effectIDs[i]);
				alImgAdd.add(ivImgAdd);
				llImageInflater.addView(view_image);

				ivImgAdd.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						GPUImageFilterTools f = new GPUImageFilterTools();

						// The position of the tapped thumbnail, e.g. the third thumbnail gives 2,
						// selects the filter; the current filter is passed along too.
						effectIndex = alImgAdd.indexOf(view);
						GPUImageFilter ft = f.image_effect(
								getApplicationContext(), effectIndex, mFilter);
						switchFilterTo(ft);
						// Re-renders with the new filter, then captures the GL output so the plain
						// ImageView shows the same result.
						mGPUImageView.requestRender();
						try {
							Bitmap bmp = mGPUImageView.capture();
							if (bmp != null)
								ivDisplayEffectNext.setImageBitmap(bmp);
						} catch (InterruptedException ex) {

							ex.printStackTrace();
						}

					}
				});

			}

			mainview.setVisibility(View.VISIBLE);
			lleffect.startAnimation(fadin_translate);
			mainview.startAnimation(fadout_translate);
			flagAnim = 0;
			break;

		case R.id.llFrame:
			SeekBar seekBar = (SeekBar) findViewById(R.id.llSeekbar);
			seekBar.setVisibility(View.GONE);
			llImageInflater.setVisibility(View.VISIBLE);
			// Cleared again so frame thumbnails are indexed from 0, separately from any effect
			// thumbnails.
			alImgAdd.clear();
			// FOR ADDING IMAGE IN HORIZONTAL SCROLL VIEW
			for (int i = 0; i < frameTmb.length; i++) {
				view_image = getLayoutInflater().inflate(
						R.layout.symbol_inflater, llImageInflater, false);
				ivImgAdd = (ImageView) view_image.findViewById(R.id.ivImgAdd);
				ivImgAdd.setImageResource(frameTmb[i]);
				alImgAdd.add(ivImgAdd);
				llImageInflater.addView(view_image);

				ivImgAdd.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Tapping thumbnail 0 clears the frame image. For a tap on thumbnail 5,
						// only j = 5 matches, which sets frameIDs[5]. frameIDs[0] is null and is
						// never reached.
						for (int j = 1; j < frameTmb.length; j++) {
							if (alImgAdd.indexOf(v) == 0) {
								ivForFrame.setImageResource(0);
							} else if (alImgAdd.indexOf(v) == j) {
								ivForFrame.setImageResource(frameIDs[j]);
							}
						}
					}
				});

			}

			mainview.setVisibility(View.VISIBLE);
			lleffect.startAnimation(fadin_translate);
			mainview.startAnimation(fadout_translate);
			flagAnim = 0;
			break;

		case R.id.ivBackwardButton:
			SeekBar seek = (SeekBar) findViewById(R.id.llSeekbar);
			seek.setVisibility(View.GONE);
			lleffect.setVisibility(View.VISIBLE);
			lleffect.startAnimation(fadout_translate);
			mainview.startAnimation(fadin_translate);
			// Empties the strip so the next Effect or Frame tap starts from an empty row.
			llImageInflater.removeAllViews();
			flagAnim = 1;
			break;
		}

	}

	public void joinBitmap() {

		// The drawing cache has to be built on this thread before the worker reads it, so the
		// snapshot includes the GPU view, the frame overlay and the background colour.
		relmainforeffect.setDrawingCacheEnabled(true);
		relmainforeffect.buildDrawingCache();
		relmainforeffect.refreshDrawableState();

		new Thread() {
			@Override
			public void run() {
				try {
					Utility.paintBitmap = relmainforeffect.getDrawingCache();
					if (Utility.paintBitmap != null) {
						// Keeps a mutable copy in Utility.saveBitmap for later screens. Message 1
						// means success and 0 means no snapshot; if an exception is thrown, no
						// message is sent and the screen stays.
						Utility.saveBitmap = Utility.paintBitmap.copy(
								Utility.paintBitmap.getConfig(), true);
						handler.sendEmptyMessage(1);
					} else {
						handler.sendEmptyMessage(0);
					}
				} catch (Exception e) {
				}

			}
		}.start();

	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// What 0 is the failed-snapshot case; any other value counts as success.
			if (msg.what == 0) {
				Toast.makeText(NextActivityforEffect.this,
						"Photo not Edit Successfully!", Toast.LENGTH_SHORT)
						.show();

			} else {
				// If no ad has loaded yet, the next screen opens at once instead of waiting for
				// one.
				if (interstitial != null && interstitial.isLoaded()) {
					interstitial.show();
				} else {
					loadShareSaveActivity();
				}
			}
		}
	};

	private void loadShareSaveActivity() {
		Intent intent = new Intent(getApplicationContext(),
				Share_Save_EditActivity.class);
		// Forwards the stored colour and the original image extra; finish() takes this screen off
		// the back stack.
		intent.putExtra("color", colorcode);
		intent.putExtra("image", ipath);
		startActivity(intent);
		finish();
	}

	private void switchFilterTo(final GPUImageFilter filter) {
		// A new filter is installed only if none is set yet, or if the new one is non-null and of
		// a different class. Tapping the same effect twice keeps the existing filter and its
		// adjustment, and a null result leaves the current filter in place.
		if (mFilter == null
				|| (filter != null && !mFilter.getClass().equals(
						filter.getClass()))) {
			mFilter = filter;
			mGPUImageView.setFilter(mFilter);
			mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
			// Shows the seek bar only for filters with an adjustable parameter, which keeps
			// onProgressChanged effective only when there is something to adjust.
			findViewById(R.id.llSeekbar).setVisibility(
					mFilterAdjuster.canAdjust() ? View.VISIBLE : View.GONE);
		}
	}

	private void animation() {
		fadin_translate = AnimationUtils.loadAnimation(this,
				R.anim.fadin_translate);
		fadout_translate = AnimationUtils.loadAnimation(this,
				R.anim.fadout_translate);

		// Only fadout_translate has a listener. It hides views after the outgoing animation ends,
		// so they stay visible while they animate.
		fadout_translate.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// 0 comes after a strip opens and hides the effect/frame button bar; 1 comes after
				// Back and hides the strip and its container.
				if (flagAnim == 0) {
					lleffect.setVisibility(View.GONE);

				} else if (flagAnim == 1) {
					mainview.setVisibility(View.GONE);
					llImageInflater.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
			// Without an adjuster, for example before any effect is picked, this still re-renders
			// and recaptures, but nothing changes.
			if (mFilterAdjuster != null) {
				mFilterAdjuster.adjust(progress);
			}
			mGPUImageView.requestRender();
			try {
				// capture() waits for the GL render and may be interrupted; the copy in
				// ivDisplayEffectNext is updated only when a bitmap comes back.
				Bitmap bmp = mGPUImageView.capture();
				if (bmp != null)
					ivDisplayEffectNext.setImageBitmap(bmp);
			} catch (InterruptedException ex) {

				ex.printStackTrace();
			}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onPictureSaved(Uri uri) {
		Toast.makeText(this, "Saved: " + uri.toString(),
				Toast.LENGTH_SHORT).show();
	}

}
