/*
 * Pages the children horizontally by scrolling this view's content, not by moving the children.
 * onMeasure sizes every child to the pager and onLayout places them side by side. A drag in
 * onTouchEvent scrolls by the finger's distance, and the release picks a page by fling speed or by
 * the nearest page. snapToScreen then starts the Scroller, and the posted mScrollStep applies it
 * frame by frame. mCurScreen is the page the last snap aimed at, and onSizeChanged realigns to it.
 */
package com.weltavan.jdxw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Horizontal pager: each child (added by addView or in the layout) is one page as wide as this
 * view, laid out left to right. A horizontal drag moves the pages; on release a fling or the
 * nearest page decides where it settles. snapToScreen scrolls to a page.
 */
public class PageLayout extends ViewGroup {

	/**
	 * Pixels per second, compared with the tracker's velocity after computeCurrentVelocity(1000);
	 * a slower release settles on the nearest page.
	 */
	private static final int SNAP_VELOCITY = 600;

	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mTouchSlop;
	private int mCurScreen = 0;
	private float mLastMotionX;
	private boolean mIsDragging = false;

	/** Moves the pages while the Scroller runs, one step per frame. */
	private Runnable mScrollStep = new Runnable() {

		@Override
		public void run() {
			// computeScrollOffset returns false once the Scroller is finished, including after
			// forceFinished, so the chain of reposts ends there.
			if (mScroller.computeScrollOffset()) {
				scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
				// Reposting about every 16 ms, roughly one frame, drives the animation without
				// overriding computeScroll.
				postDelayed(this, 16);
			}
		}
	};

	public PageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// super sets this view's own size from the specs; each child then gets exactly that size,
		// so every page is as wide and tall as the pager.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(
					MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// A GONE child takes no slot, so the next child moves left into its place.
			if (child.getVisibility() != View.GONE) {
				child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
				left += child.getMeasuredWidth();
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A running snap aims at the old width, so it is stopped and the scroll is reset to the
		// current page at the new width; for example, page 2 at width 720 scrolls to 1440.
		mScroller.forceFinished(true);
		scrollTo(mCurScreen * w, 0);
	}

	public void snapToScreen(int whichScreen) {
		// The page is clamped to 0..childCount-1, and the duration is twice the distance in ms:
		// from scrollX 500 to page 2 at width 480, delta is 460 and the scroll takes 920 ms.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int delta = whichScreen * getWidth() - getScrollX();
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
		// Removing the old step first keeps a single step loop running when a snap starts during
		// another.
		removeCallbacks(mScrollStep);
		post(mScrollStep);
		mCurScreen = whichScreen;
	}

	private void snapToDestination() {
		int width = getWidth();
		// Adding half a width rounds to the nearest page: scrollX 700 at width 480 gives 940 / 480
		// = page 1.
		snapToScreen((getScrollX() + width / 2) / width);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = ev.getX();
			// A touch that lands while a snap still runs is taken at once, so the finger catches
			// the moving pages.
			mIsDragging = !mScroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - mLastMotionX) > mTouchSlop) {
				mIsDragging = true;
				// Restarting from the point where the slop was crossed keeps the first scroll step
				// from jumping by the slop distance.
				mLastMotionX = ev.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsDragging = false;
			break;
		}
		// Returning true takes the gesture from the children; the rest of it comes to
		// onTouchEvent.
		return mIsDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		float x = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mScroller.forceFinished(true);
			removeCallbacks(mScrollStep);
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// A finger moving left gives a positive dx and scrolls toward later pages; the result
			// is clamped between page 0 and the last page.
			int dx = (int) (mLastMotionX - x);
			int maxX = (getChildCount() - 1) * getWidth();
			int newX = Math.max(0, Math.min(getScrollX() + dx, maxX));
			scrollTo(newX, 0);
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) mVelocityTracker.getXVelocity();
			// A positive velocity means the finger moved right, so the pager goes back one page:
			// 900 px/s on page 2 snaps to page 1, while 300 px/s falls through to the nearest
			// page.
			if (velocityX > SNAP_VELOCITY && mCurScreen > 0) {
				snapToScreen(mCurScreen - 1);
			} else if (velocityX < -SNAP_VELOCITY && mCurScreen < getChildCount() - 1) {
				snapToScreen(mCurScreen + 1);
			} else {
				snapToDestination();
			}
			// The tracker is released after each gesture and obtained again on the next event.
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			mIsDragging = false;
			break;
		}
		return true;
	}
}
