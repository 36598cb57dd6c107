/*
 * ImageView subclass built around marking the current page among several. The bitmaps and pixel
 * sizes are static, so every instance shares them. initView fills the sizes from dimension
 * resources, and clearStaticData recycles the shared bitmaps and zeros the width and height.
 */
package com.weltavan.jdxw.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.weltavan.jdxw.R;

public class PageIndicatorView extends ImageView {

    /**
     * Static, so recycling them in clearStaticData affects every instance at once.
     */
    private static Bitmap mCurrentBitmap;
    private static Bitmap mNormalBitmap;

    private Bitmap mIndicatorBitmap;

    private static int mBitmapWidth = 0;
    private static int mBitmapHeight = 0;

    private static int mNormalBitmapSize = 0;
    private static int mCurrentBitmapSize = 0;

    private static final int LEFT_MARGIN = 1;
    private static final int TOP_MARGIN = 1;
    private String TAG = "PageIndicatorView";

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void initView(Context context) {

        Resources res = getResources();

        // getDimensionPixelSize converts each dimension to whole pixels for the current screen
        // density.
        mBitmapWidth = res.getDimensionPixelSize(R.dimen.dockbar_page_indicator_width);
        mBitmapHeight = res.getDimensionPixelSize(R.dimen.dockbar_page_indicator_height);
        mNormalBitmapSize = res.getDimensionPixelSize(R.dimen.dockbar_page_indicator_normal);
        mCurrentBitmapSize = res.getDimensionPixelSize(R.dimen.dockbar_page_indicator_current);
    }

    public void drawPageIndicator(int currentPageIndex, int allPageCount) {
    }

    /**
     * Each bitmap is checked for null before it is recycled, so a repeat call recycles nothing
     * twice. mNormalBitmapSize and mCurrentBitmapSize keep their values.
     */
    public static void clearStaticData() {
        if(mCurrentBitmap != null) {
            mCurrentBitmap.recycle();
            mCurrentBitmap = null;
        }

        if(mNormalBitmap != null) {
            mNormalBitmap.recycle();
            mNormalBitmap = null;
        }

        mBitmapWidth = 0;
        mBitmapHeight = 0;
    }
}
