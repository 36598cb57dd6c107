/*
 * Callback that PopupWindowManager.createWindow passes to each PopupwindowBean together with its
 * layout id.
 */
package com.weltavan.jdxw.utils;

import android.view.View;

public interface IPopupwindowUtil {
	void initContentView(View mView);
}
