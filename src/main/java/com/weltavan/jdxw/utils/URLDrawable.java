/*
 * A placeholder drawable for HTML text; its draw does nothing until drawable is set and then
 * passes each draw on to it.
 */
package com.weltavan.jdxw.utils;

import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * A drawable handed to Html.fromHtml at once; URLImageGetter sets drawable when the picture
 * arrives, and until then nothing is drawn.
 */
public class URLDrawable extends BitmapDrawable {
	public Drawable drawable;

	@Override
	public void draw(Canvas canvas) {
		if (drawable != null) {
			drawable.draw(canvas);
		}
	}
}
