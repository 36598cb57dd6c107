/*
 * Adds a pull-down header and a tap-to-load footer to a ListView and tracks the header through
 * mState. The constructor builds both views, hides the header with a negative top padding equal to
 * its measured height, and makes the list its own scroll listener, which fans events out to the
 * listeners given to addOnScrollListener. onTouchEvent maps the vertical drag to header padding
 * and state, and a release starts a refresh. The caller ends it with refreshComplete or
 * onFooterRefreshComplete, which restore the header and footer.
 */
package com.weltavan.jdxw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView with a pull-to-refresh header (list position 0) and a load-more footer. Pulling the
 * header down past its own height and releasing calls the listener of setOnRefreshListener; a tap
 * on the footer calls the listener of setShowFooterView. Header and footer are built in code.
 */
public class PullRefreshListView extends ListView implements AbsListView.OnScrollListener {

	public static final int RELEASE_TO_REFRESH = 0;
	public static final int PULL_TO_REFRESH = 1;
	public static final int REFRESHING = 2;
	/** Refresh ended (or failed): the header is hidden. */
	public static final int DONE = 3;

	/** The finger moves this many pixels for each pixel the header moves. */
	private static final int RATIO = 2;

	/** The list whose header onTabRefresh and refreshTimeOut drive: the last one with head set. */
	public static PullRefreshListView myself;

	/** Set by the lists that the static myself must refer to. */
	public boolean head = false;

	/**
	 * It is public and can be set from outside; changeHeaderViewByState must follow such a change,
	 * or the header will not match the new state.
	 */
	public int mState = DONE;

	private LinearLayout mHeadView;
	private TextView mHeadText;
	private int mHeadHeight;

	private LinearLayout mFootView;
	private TextView mFootText;
	private boolean mFootAdded = false;
	private boolean mFootLoading = false;
	private boolean mFootEnd = false;

	private IOnRefreshListener mRefreshListener;
	private IOnRefreshListener mFootRefreshListener;
	private List<AbsListView.OnScrollListener> mScrollListeners = new ArrayList<AbsListView.OnScrollListener>();

	private boolean mIsRecording = false;
	private int mStartY;

	public PullRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 15 dp in pixels, used as the top and bottom padding of both texts.
		int pad = (int) (15 * context.getResources().getDisplayMetrics().density);

		mHeadText = new TextView(context);
		mHeadText.setGravity(Gravity.CENTER);
		mHeadText.setPadding(0, pad, 0, pad);
		mHeadText.setText("下拉刷新");
		mHeadView = new LinearLayout(context);
		mHeadView.addView(mHeadText, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// Measuring unspecified before any layout gives the natural height. That height both hides
		// the header and is the pull distance needed to arm a refresh.
		mHeadView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mHeadHeight = mHeadView.getMeasuredHeight();
		mHeadView.setPadding(0, -mHeadHeight, 0, 0);
		// Added as not selectable, the header takes list position 0, so every row's position in
		// item clicks is offset by one.
		addHeaderView(mHeadView, null, false);

		mFootText = new TextView(context);
		mFootText.setGravity(Gravity.CENTER);
		mFootText.setPadding(0, pad, 0, pad);
		mFootText.setText("加载更多");
		mFootView = new LinearLayout(context);
		mFootView.addView(mFootText, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		mFootView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps are ignored while a load runs, after the end is reached or when no listener
				// is set, so one tap starts at most one load.
				if (mFootLoading || mFootEnd || mFootRefreshListener == null) {
					return;
				}
				mFootLoading = true;
				changeFooterView();
				mFootRefreshListener.onRefresh();
			}
		});

		// Registering itself lets onScroll and onScrollStateChanged forward each event to every
		// listener added with addOnScrollListener.
		super.setOnScrollListener(this);
	}

	protected void setMyself() {
		myself = this;
	}

	public void setOnRefreshListener(IOnRefreshListener listener) {
		mRefreshListener = listener;
		// Only lists with head set claim the static field. setMyself can be overridden, so a
		// subclass can store the instance in its own static.
		if (head) {
			setMyself();
		}
	}

	/**
	 * Adds (show true) or removes the load-more footer; a tap on it calls listener.
	 */
	public void setShowFooterView(boolean show, IOnRefreshListener listener) {
		// The listener is replaced even when show is false.
		mFootRefreshListener = listener;
		// mFootAdded keeps addFooterView and removeFooterView from running twice for the same
		// state.
		if (show && !mFootAdded) {
			addFooterView(mFootView, null, false);
			mFootAdded = true;
		} else if (!show && mFootAdded) {
			removeFooterView(mFootView);
			mFootAdded = false;
		}
	}

	public void addOnScrollListener(AbsListView.OnScrollListener listener) {
		mScrollListeners.add(listener);
	}

	/**
	 * Ends a head (isHead) or footer refresh. The footer is open again afterwards, and hidden
	 * while the list holds no rows (size 0).
	 */
	public void refreshComplete(boolean isHead, int size) {
		if (isHead) {
			mState = DONE;
			changeHeaderViewByState();
		}
		mFootLoading = false;
		mFootEnd = false;
		// Visibility is set before changeFooterView, which hides the footer only when mFootEnd is
		// true, and that flag was just cleared.
		mFootText.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
		changeFooterView();
	}

	/**
	 * Ends a footer refresh; isEnd true means there is nothing more to load, and the footer is
	 * hidden until the next refreshComplete.
	 */
	public void onFooterRefreshComplete(boolean isEnd) {
		mFootLoading = false;
		mFootEnd = isEnd;
		changeFooterView();
	}

	private void changeFooterView() {
		// This method never shows the text again; only refreshComplete makes it visible.
		if (mFootEnd) {
			mFootText.setVisibility(View.GONE);
		}
		mFootText.setText(mFootLoading ? "正在加载..." : "加载更多");
	}

	public void changeHeaderViewByState() {
		switch (mState) {
		case RELEASE_TO_REFRESH:
			mHeadText.setText("松开刷新");
			break;
		case PULL_TO_REFRESH:
			mHeadText.setText("下拉刷新");
			break;
		case REFRESHING:
			// Zero padding shows the whole header while refreshing; the default case puts back the
			// negative padding that hides it.
			mHeadView.setPadding(0, 0, 0, 0);
			mHeadText.setText("正在刷新...");
			break;
		default:
			mHeadView.setPadding(0, -mHeadHeight, 0, 0);
			mHeadText.setText("下拉刷新");
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Without a refresh listener the header never moves, and touches go straight to the list.
		if (mRefreshListener != null) {
			int y = (int) ev.getY();
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Recording starts only while position 0, the header, is on screen, that is, when
				// the list is at its top.
				mIsRecording = getFirstVisiblePosition() == 0;
				mStartY = y;
				break;
			case MotionEvent.ACTION_MOVE:
				// Moves during a refresh leave the open header alone.
				if (mState == REFRESHING) {
					break;
				}
				if (!mIsRecording) {
					// A drag that began lower in the list starts recording when the top comes into
					// view, so the pull is measured from that point.
					if (getFirstVisiblePosition() == 0) {
						mIsRecording = true;
						mStartY = y;
					}
					break;
				}
				// The pull is half the finger distance. With a header height of 100, a 300 px drag
				// gives pull 150, RELEASE_TO_REFRESH and top padding 50; a 120 px drag gives 60,
				// PULL_TO_REFRESH and padding -40.
				int pull = (y - mStartY) / RATIO;
				int old = mState;
				if (pull <= 0) {
					mState = DONE;
				} else if (pull < mHeadHeight) {
					mState = PULL_TO_REFRESH;
				} else {
					mState = RELEASE_TO_REFRESH;
				}
				// At DONE the padding is not set here; the state change makes
				// changeHeaderViewByState hide the header.
				if (mState != DONE) {
					mHeadView.setPadding(0, pull - mHeadHeight, 0, 0);
				}
				// Texts change only when the state changes, not on every move.
				if (mState != old) {
					changeHeaderViewByState();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mIsRecording = false;
				// Only a release past the header height starts a refresh, and the header stays
				// open until refreshComplete with isHead true.
				if (mState == RELEASE_TO_REFRESH) {
					mState = REFRESHING;
					changeHeaderViewByState();
					mRefreshListener.onRefresh();
				} else if (mState == PULL_TO_REFRESH) {
					mState = DONE;
					changeHeaderViewByState();
				}
				break;
			default:
				break;
			}
		}
		// The event is always passed on, so the list still scrolls under a pull.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		for (AbsListView.OnScrollListener l : mScrollListeners) {
			l.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		for (AbsListView.OnScrollListener l : mScrollListeners) {
			l.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
