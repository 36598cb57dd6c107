/*
 * Stand-in for the SlidingMenu library's SlidingMenu: a FrameLayout holding the left menu, the
 * right (secondary) menu and the content above them. Opening a menu makes it visible and shifts
 * the content aside so that only the behind offset of it stays on screen; a drag from the edge
 * opens a menu when the touch mode allows it, a touch on the content left visible closes it.
 */
package com.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	private static final int LEFT = 0;
	private static final int RIGHT = 1;
	public static final int LEFT_RIGHT = 2;

	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_NONE = 2;

	private static final int SHOW_CONTENT = 0;
	private static final int SHOW_MENU = 1;
	private static final int SHOW_SECONDARY = 2;

	private FrameLayout mMenu;
	private FrameLayout mSecondaryMenu;
	private FrameLayout mContent;

	private int mMode = LEFT;
	private int mTouchModeAbove = TOUCHMODE_MARGIN;
	private int mBehindOffset;
	private int mShadowWidth;
	private Drawable mShadowDrawable;
	private Drawable mSecondaryShadowDrawable;
	private float mFadeDegree;
	private int mShowing = SHOW_CONTENT;

	private float mDownX;
	/** The menu a drag that started at an edge may open, or SHOW_CONTENT for none. */
	private int mDragTarget = SHOW_CONTENT;

	public SlidingMenu(Context context) {
		super(context);
		mMenu = new FrameLayout(context);
		mSecondaryMenu = new FrameLayout(context);
		mContent = new FrameLayout(context);
		addView(mMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.LEFT));
		addView(mSecondaryMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
		addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		applyState();
	}

	/** The view above, the app's content (SlidingFragmentActivity.setContentView). */
	public void setContent(View view) {
		mContent.removeAllViews();
		mContent.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** The left menu behind the content (SlidingFragmentActivity.setBehindContentView). */
	public void setMenu(View view) {
		mMenu.removeAllViews();
		mMenu.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setSecondaryMenu(int res) {
		mSecondaryMenu.removeAllViews();
		LayoutInflater.from(getContext()).inflate(res, mSecondaryMenu, true);
	}

	public void setMode(int mode) {
		mMode = mode;
	}

	public void setTouchModeAbove(int mode) {
		mTouchModeAbove = mode;
	}

	/** The width of the content that stays visible while a menu is open. */
	public void setBehindOffset(int offset) {
		mBehindOffset = offset;
		requestLayout();
	}

	public void setShadowWidth(int width) {
		mShadowWidth = width;
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		mShadowDrawable = getResources().getDrawable(resId);
		invalidate();
	}

	public void setSecondaryShadowDrawable(int resId) {
		mSecondaryShadowDrawable = getResources().getDrawable(resId);
		invalidate();
	}

	public void setFadeDegree(float degree) {
		// Stored but never read, so the menu behind is never dimmed. The library's SlidingMenu
		// fades it by this degree as the content slides, when fading is on.
		mFadeDegree = degree;
	}

	public void toggle() {
		if (mShowing == SHOW_CONTENT) {
			showMenu();
		} else {
			showContent();
		}
	}

	public void showMenu() {
		if (mMode != RIGHT) {
			show(SHOW_MENU);
		}
	}

	public void showSecondaryMenu() {
		if (mMode != LEFT) {
			show(SHOW_SECONDARY);
		}
	}

	public void showContent() {
		show(SHOW_CONTENT);
	}

	private void show(int showing) {
		mShowing = showing;
		applyState();
	}

	/**
	 * State changes take effect at once, with no sliding animation. The library's SlidingMenu
	 * scrolls the content smoothly when a menu opens or closes.
	 */
	private void applyState() {
		mMenu.setVisibility(mShowing == SHOW_MENU ? View.VISIBLE : View.GONE);
		mSecondaryMenu.setVisibility(mShowing == SHOW_SECONDARY ? View.VISIBLE : View.GONE);
		int shift = Math.max(0, getWidth() - mBehindOffset);
		mContent.setTranslationX(mShowing == SHOW_MENU ? shift : mShowing == SHOW_SECONDARY ? -shift : 0);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int menuWidth = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - mBehindOffset);
		mMenu.getLayoutParams().width = menuWidth;
		mSecondaryMenu.getLayoutParams().width = menuWidth;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		applyState();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int contentLeft = (int) (mContent.getLeft() + mContent.getTranslationX());
		if (mShowing == SHOW_MENU && mShadowDrawable != null) {
			mShadowDrawable.setBounds(contentLeft - mShadowWidth, 0, contentLeft, getHeight());
			mShadowDrawable.draw(canvas);
		} else if (mShowing == SHOW_SECONDARY && mSecondaryShadowDrawable != null) {
			int contentRight = contentLeft + mContent.getWidth();
			mSecondaryShadowDrawable.setBounds(contentRight, 0, contentRight + mShadowWidth, getHeight());
			mSecondaryShadowDrawable.draw(canvas);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean opened = trackEdgeDrag(ev);
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && mShowing != SHOW_CONTENT) {
			float x = ev.getX() - mContent.getTranslationX();
			if (x >= mContent.getLeft() && x < mContent.getRight()) {
				// A touch on the content left visible closes the open menu.
				showContent();
				return true;
			}
		}
		return opened;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		trackEdgeDrag(ev);
		return mDragTarget != SHOW_CONTENT;
	}

	/** Returns true once a drag from an edge has opened its menu. */
	private boolean trackEdgeDrag(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDragTarget = SHOW_CONTENT;
			if (mShowing == SHOW_CONTENT && mTouchModeAbove == TOUCHMODE_MARGIN) {
				float margin = 48 * getResources().getDisplayMetrics().density;
				if (mDownX <= margin && mMode != RIGHT) {
					mDragTarget = SHOW_MENU;
				} else if (mDownX >= getWidth() - margin && mMode != LEFT) {
					mDragTarget = SHOW_SECONDARY;
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - mDownX;
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			// The menu opens in one step once the drag passes the touch slop. The library's
			// SlidingMenu lets the content follow the finger and settles by distance and velocity.
			if ((mDragTarget == SHOW_MENU && dx > slop) || (mDragTarget == SHOW_SECONDARY && dx < -slop)) {
				show(mDragTarget);
				mDragTarget = SHOW_CONTENT;
				return true;
			}
			break;
		default:
			mDragTarget = SHOW_CONTENT;
			break;
		}
		return false;
	}
}
