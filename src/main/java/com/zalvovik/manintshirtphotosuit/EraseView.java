package com.zalvovik.manintshirtphotosuit;

import android.content.Context;
import android.view.View;

/**
 * The view type of Share_Save_EditActivity's view field; nothing draws with it yet.
 */
public class EraseView extends View {

	public EraseView(Context context) {
		super(context);
	}
}
