/*
 * Stand-in for Umeng's UmengUpdateListener: the answer of an update check, status 0 with the
 * newer version, status 1 for no update.
 */
package com.umeng.update;

public interface UmengUpdateListener {

	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
