/*
 * Wraps an Android PopupWindow around an inflated layout. Each constructor inflates the resource
 * through the activity's inflater and hands the view to the callback's initContentView for setup.
 * It then builds the window at either a default size or a caller-given size. The show methods
 * toggle: they show the window when it is hidden and dismiss it when it is up, while closePopWin
 * and release only dismiss. Depending on the constructor, touches outside close the window either
 * through an interceptor that dismisses on ACTION_OUTSIDE or through an empty background drawable.
 */
package com.weltavan.jdxw.utils;

import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weltavan.jdxw.R;
import com.weltavan.jdxw.activity.BaseActivity;
import com.weltavan.jdxw.global.Constants;

class PopupwindowBean {
	View mContentView;
	PopupWindow mWindow;
	String name;
	BaseActivity activity;
	/**
	 * The default size is the screen width less 60 by 60% of the screen height, so WSCREEN 720 and
	 * HSCREEN 1280 give 660 by 768. The interceptor consumes outside touches and returns false for
	 * all other events, so the content still receives them.
	 */
	public PopupwindowBean(BaseActivity activity, IPopupwindowUtil putil,
			int resourceID) {
		mContentView = activity.inflater.inflate(resourceID, null);

		putil.initContentView(mContentView);

		mWindow = new PopupWindow(mContentView, Constants.WSCREEN - 60,
				(int) (Constants.HSCREEN * 0.6));
		mWindow.setOutsideTouchable(true);
		mWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					mWindow.dismiss();
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * Same default size as the first constructor but with no interceptor, so outside touches close
	 * the window only when outoCancle installs the empty BitmapDrawable background.
	 */
	public PopupwindowBean(BaseActivity activity, IPopupwindowUtil putil,
			int resourceID, boolean outoCancle) {
		mContentView = activity.inflater.inflate(resourceID, null);

		putil.initContentView(mContentView);

		mWindow = new PopupWindow(mContentView, Constants.WSCREEN - 60,
				(int) (Constants.HSCREEN * 0.6));
		if (outoCancle) {
			mWindow.setBackgroundDrawable(new BitmapDrawable());
		}
		mWindow.setOutsideTouchable(true);
	}

	public PopupwindowBean(BaseActivity activity, IPopupwindowUtil putil,
			int resourceID, int w, int h) {
		mContentView = activity.inflater.inflate(resourceID, null);

		putil.initContentView(mContentView);

		mWindow = new PopupWindow(mContentView, w, h);
		mWindow.setOutsideTouchable(true);
		mWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					mWindow.dismiss();
					return true;
				}
				return false;
			}
		});
	}

	public PopupwindowBean(BaseActivity activity, IPopupwindowUtil putil,
			int resourceID, int w, int h, boolean autoCancle) {
		mContentView = activity.inflater.inflate(resourceID, null);

		putil.initContentView(mContentView);

		mWindow = new PopupWindow(mContentView, w, h);
		if (autoCancle) {
			mWindow.setBackgroundDrawable(new BitmapDrawable());
		}
		mWindow.setOutsideTouchable(true);

	}

	/**
	 * Shows the window at a gravity-relative offset when the anchor is non-null and the window is
	 * hidden, and dismisses it when it is already showing. A null anchor on a hidden window does
	 * nothing, and exceptions are only logged.
	 */
	public void showOrCancle(View anchor, int layGravity, int x, int y) {
		try {
			if (anchor != null && !mWindow.isShowing()) {
				mWindow.setAnimationStyle(R.style.PopupAnimation);// 动画效果
				mWindow.update();
				mWindow.showAtLocation(anchor, layGravity, x, y);
			} else if (mWindow.isShowing()) {
				mWindow.dismiss();
			}
		} catch (Exception e) {
			Logger.e(e);
		}
	}
	/**
	 * Assumes the inflated layout contains a pop_tips_text view.
	 */
	public void setMessage(String msg){
		TextView mpop_tips_text = (TextView) mContentView.findViewById(R.id.pop_tips_text);
		mpop_tips_text.setText(msg);

	}

	public void showAsDropDownOrCancle(View anchor, int x, int y) {
		try {
			if (anchor != null && !mWindow.isShowing()) {
				mWindow.update();
				mWindow.showAsDropDown(anchor, x, y);
			} else if (mWindow.isShowing()) {
				mWindow.dismiss();
			}
		} catch (Exception e) {
			Logger.e(e);
		}
	}

	/**
	 * The width is set before showAsDropDown, so it applies to this showing.
	 */
	public void showAsDropDownOrCancle(View anchor, int w, int x, int y) {
		try {
			if (anchor != null && !mWindow.isShowing()) {
				mWindow.update();
				mWindow.setWidth(w);
				mWindow.showAsDropDown(anchor, x, y);
			} else if (mWindow.isShowing()) {
				mWindow.dismiss();
			}
		} catch (Exception e) {
			Logger.e(e);
		}
	}

	public void showAsDropDownOrCancle(View anchor, int w, int h, int x, int y) {
		try {
			if (anchor != null && !mWindow.isShowing()) {
				mWindow.update();
				mWindow.setWidth(w);
				mWindow.setHeight(h);
				mWindow.showAsDropDown(anchor, x, y);
			} else if (mWindow.isShowing()) {
				mWindow.dismiss();
			}
		} catch (Exception e) {
			Logger.e(e);
		}
	}

	public void closePopWin() {
		try {
			if (mWindow != null && mWindow.isShowing()) {
				mWindow.dismiss();
			}
		} catch (Exception e) {
			Logger.e(e);
		}
	}

	/**
	 * Unlike closePopWin, this returns true only when it dismissed a showing window, and it lets
	 * exceptions propagate.
	 */
	public boolean release() {
		if (mWindow != null && mWindow.isShowing()) {
			mWindow.dismiss();
			return true;
		}
		return false;
	}

}
