/*
 * Callback that receives the index of the view now shown.
 */
package com.weltavan.jdxw.view;

public interface OnViewChangeListener {
	
	public void OnViewChange(int viewIndex);

}
