/*
 * Shows a suit image over a photo the user picks, then hands a snapshot of both to the effects
 * screen. onCreate binds the views, builds the suit strip and wires the buttons before it reads
 * the "pos" extra, so a suit passed in appears at once. Suit taps and Next share the pos field,
 * and the gallery result sets photoChosen, which gates Next.
 */
package com.zalvovik.manintshirtphotosuit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/*
 * Puts the user's photo under a suit: the strip lists the suits of Utility.loadImages(), Gallery
 * picks the photo, and Next captures the picture area into Utility.paintBitmap and opens the
 * effects screen with the chosen suit's index. pos is -1 while no suit is chosen.
 */
public class MainActivity extends Activity implements View.OnClickListener {

	private static final int PICK_IMAGE = 1;

	private int pos;
	private boolean photoChosen;
	private ArrayList<String> suits;
	private ArrayList<ImageView> alImgAdd;
	private RelativeLayout rlPicture;
	private ImageView ivPhoto, ivSuit;
	private LinearLayout llSuitInflater;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_page);
		bindView();
		init();
		addListener();
		// Without the extra, pos stays -1 and no suit is set here.
		pos = getIntent().getIntExtra("pos", -1);
		if (pos >= 0) {
			showSuit(pos);
		}
	}

	private void bindView() {
		rlPicture = (RelativeLayout) findViewById(R.id.rlPicture);
		ivPhoto = (ImageView) findViewById(R.id.ivPhoto);
		ivSuit = (ImageView) findViewById(R.id.ivSuit);
		llSuitInflater = (LinearLayout) findViewById(R.id.llSuitInflater);
	}

	private void init() {
		Utility.setFont(this, R.id.tvHeader);
		Utility.setFont(this, R.id.btnGallery);
		Utility.setFont(this, R.id.btnNext);
		suits = Utility.loadImages();
		alImgAdd = new ArrayList<ImageView>();
		// FOR ADDING IMAGE IN HORIZONTAL SCROLL VIEW
		for (int i = 0; i < suits.size(); i++) {
			View view_image = getLayoutInflater().inflate(
					R.layout.symbol_inflater, llSuitInflater, false);
			ImageView ivImgAdd = (ImageView) view_image.findViewById(R.id.ivImgAdd);
			ivImgAdd.setImageResource(suitId(i));
			alImgAdd.add(ivImgAdd);
			llSuitInflater.addView(view_image);

			ivImgAdd.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Cells join alImgAdd in the same order as suits, so the tapped view's index
					// in that list is also its suit index; tapping the third cell gives pos 2.
					pos = alImgAdd.indexOf(view);
					showSuit(pos);
				}
			});
		}
	}

	private void addListener() {
		findViewById(R.id.btnGallery).setOnClickListener(this);
		findViewById(R.id.btnNext).setOnClickListener(this);
	}

	/**
	 * getIdentifier returns 0 when no drawable has that name.
	 */
	private int suitId(int index) {
		return getResources().getIdentifier(suits.get(index), "drawable",
				getPackageName());
	}

	private void showSuit(int index) {
		ivSuit.setImageResource(suitId(index));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnGallery:
			Intent pick = new Intent(Intent.ACTION_PICK);
			pick.setType("image/*");
			startActivityForResult(pick, PICK_IMAGE);
			break;
		case R.id.btnNext:
			if (!photoChosen) {
				Toast.makeText(this, "Select a photo first", Toast.LENGTH_SHORT)
						.show();
				break;
			}
			rlPicture.setDrawingCacheEnabled(true);
			rlPicture.buildDrawingCache();
			Bitmap picture = rlPicture.getDrawingCache();
			// The cache bitmap belongs to the view and is released just below, so a mutable copy
			// the size of the picture area is kept instead.
			Utility.paintBitmap = picture.copy(picture.getConfig(), true);
			rlPicture.destroyDrawingCache();
			Intent intent = new Intent(getApplicationContext(),
					NextActivityforEffect.class);
			// pos can still be -1 here if a photo was chosen but no suit was tapped or passed in.
			intent.putExtra("image", pos);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, a result for another request or one without data leaves the photo and
		// photoChosen as they were.
		if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null) {
			return;
		}
		try {
			InputStream in = getContentResolver().openInputStream(data.getData());
			Bitmap photo = BitmapFactory.decodeStream(in);
			in.close();
			ivPhoto.setImageBitmap(photo);
			// decodeStream gives null for data it cannot decode; the photo view is then cleared
			// and Next is blocked again, even after an earlier good pick.
			photoChosen = photo != null;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
