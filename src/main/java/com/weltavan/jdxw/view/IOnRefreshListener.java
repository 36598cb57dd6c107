/*
 * Single no-argument callback signalling a refresh; it passes no data.
 */
package com.weltavan.jdxw.view;

public interface IOnRefreshListener {
	
	public void onRefresh();

}
