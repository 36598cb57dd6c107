/*
 * Keeps popup windows for an activity in a map keyed by name. Each PopupwindowBean is created
 * through one of four createWindow overloads and later shown, toggled, messaged, closed or
 * released by that name. The map is created by the first createWindow call, and every other method
 * does nothing while it is still null. Any name passed to a method other than createWindow must
 * already be registered, since the looked-up bean is used without a null check.
 */
package com.weltavan.jdxw.utils;

import android.view.View;

import com.weltavan.jdxw.activity.BaseActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PopupWindowManager {

	private Map<String, PopupwindowBean> windowBeans;

	/**
	 * Reusing a windowName replaces the earlier bean in the map.
	 */
	public void createWindow(BaseActivity activity, IPopupwindowUtil util,
			int layoutId, String windowName) {
		if (windowBeans == null) {
			windowBeans = new HashMap<String, PopupwindowBean>();
		}
		PopupwindowBean windowBean = new PopupwindowBean(activity, util,
				layoutId);
		windowBeans.put(windowName, windowBean);
	}

	public void createWindow(BaseActivity activity, IPopupwindowUtil util,
			int layoutId, String windowName, boolean autoCancle) {
		if (windowBeans == null) {
			windowBeans = new HashMap<String, PopupwindowBean>();
		}
		PopupwindowBean windowBean = new PopupwindowBean(activity, util,
				layoutId, autoCancle);
		windowBeans.put(windowName, windowBean);
	}

	public void createWindow(BaseActivity activity, IPopupwindowUtil util,
			int layoutId, String windowName, int x, int height) {
		if (windowBeans == null) {
			windowBeans = new HashMap<String, PopupwindowBean>();
		}
		PopupwindowBean windowBean = new PopupwindowBean(activity, util,
				layoutId, x, height);
		windowBeans.put(windowName, windowBean);
	}

	public void createWindow(BaseActivity activity, IPopupwindowUtil util,
			int layoutId, String windowName, int x, int height,
			boolean autoCancle) {
		if (windowBeans == null) {
			windowBeans = new HashMap<String, PopupwindowBean>();
		}
		PopupwindowBean windowBean = new PopupwindowBean(activity, util,
				layoutId, x, height, autoCancle);
		windowBeans.put(windowName, windowBean);
	}

	public void showOrCancle(String windowName, View root, int gravity, int x,
			int y) {
		if (windowBeans != null) {
			windowBeans.get(windowName).showOrCancle(root, gravity, x, y);
		}
	}

	/**
	 * These overloads differ only in which size arguments are forwarded to the bean.
	 */
	public void showAsDropDownCancle(String windowName, View root, int x, int y) {
		if (windowBeans != null) {
			windowBeans.get(windowName).showAsDropDownOrCancle(root, x, y);
		}
	}

	public void showAsDropDownCancle(String windowName, View root, int width,
			int x, int y) {
		if (windowBeans != null) {
			windowBeans.get(windowName).showAsDropDownOrCancle(root, width, x,
					y);
		}
	}

	public void showAsDropDownCancle(String windowName, View root, int width,
			int height, int x, int y) {
		if (windowBeans != null) {
			windowBeans.get(windowName).showAsDropDownOrCancle(root, width,
					height, x, y);
		}
	}

	public void setMessage(String windowName, String msg) {
		if (windowBeans != null) {
			windowBeans.get(windowName).setMessage(msg);
		}
	}

	public void closePopWin(String windowName) {
		if (windowBeans != null) {
			windowBeans.get(windowName).closePopWin();
		}

	}

	/**
	 * Returns true whenever the map exists, whatever the bean's own release result. releaseAll, by
	 * contrast, reports whether at least one bean's release returned true.
	 */
	public boolean release(String windowName) {
		boolean result;
		if (windowBeans != null) {
			windowBeans.get(windowName).release();
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * Entries are released but kept in the map, and an empty or missing map gives false.
	 */
	public boolean releaseAll() {
		int count = 0;
		if (windowBeans != null) {
			Set<Map.Entry<String, PopupwindowBean>> entrys = windowBeans.entrySet();
			for (Map.Entry<String, PopupwindowBean> entry : entrys) {
				boolean result = entry.getValue().release();
				if (result) {
					count++;
				}
			}
		}
		return count > 0;
	}

}
