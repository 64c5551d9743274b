package com.solrolin.framework;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog whose window takes the given width and height.
 */
public class BaseDialog extends Dialog {
	private int width;
	private int height;

	/**
	 * height stays 0 until setHeight is called. onStart passes both values to the window, so set
	 * the height before show.
	 */
	public BaseDialog(Context context, int width) {
		super(context);
		this.width = width;
	}

	@Override
	protected void onStart() {
		super.onStart();
		getWindow().setLayout(width, height);
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getHeight() {
		return height;
	}
}
