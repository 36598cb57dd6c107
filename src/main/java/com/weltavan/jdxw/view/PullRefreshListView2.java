/*
 * Overrides only setMyself, which writes PullRefreshListView2.myself. That field hides the
 * superclass's static, so PullRefreshListView.myself is left as it was.
 */
package com.weltavan.jdxw.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pull-to-refresh list of the article tab. It differs from PullRefreshListView only in having
 * its own static myself, so the article list and the weibo list, which live side by side, each
 * keep theirs.
 */
public class PullRefreshListView2 extends PullRefreshListView {

	public static PullRefreshListView2 myself;

	public PullRefreshListView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setMyself() {
		myself = this;
	}
}
