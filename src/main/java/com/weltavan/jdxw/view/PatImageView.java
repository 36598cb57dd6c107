/*
 * Adds nothing to ImageView; with only a Context constructor it cannot be inflated from XML.
 */
package com.weltavan.jdxw.view;

import android.content.Context;
import android.widget.ImageView;

/**
 * The full-screen picture of PhotoDetail, made in code and set as the content view.
 */
public class PatImageView extends ImageView {

	public PatImageView(Context context) {
		super(context);
	}
}
