/*
 * Stand-in for Umeng's UmengUpdateAgent (update service): a check compares the version offered
 * with offerVersion (by a test only; none by default) against the installed versionName and answers
 * the listener on the main thread: status 0 with an UpdateResponse when it is newer, else 1.
 * With auto popup on, a newer version also shows the update dialog.
 */
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

	private static boolean sAutoPopup = true;
	private static UmengUpdateListener sListener;
	private static UpdateResponse sOffered;

	/** Test-only: makes later checks find this version; a null versionName withdraws it. */
	public static void offerVersion(String versionName, String log) {
		sOffered = versionName == null ? null : new UpdateResponse(versionName, log);
	}

	public static void update(Context context) {
		check(context);
	}

	public static void forceUpdate(Context context) {
		// update and forceUpdate check alike here. Umeng's update checks only on Wi-Fi by default,
		// and its answers include 2 (no Wi-Fi) and 3 (timeout), which this stub never gives.
		check(context);
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
		sAutoPopup = autoPopup;
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		sListener = listener;
	}

	public static void showUpdateDialog(Context context, UpdateResponse response) {
		// Only shows the version and log with one button. Umeng's dialog offers to download and
		// install the update.
		new AlertDialog.Builder(context).setTitle("发现新版本")
				.setMessage("最新版本：" + response.version + "\n\n" + response.updateLog)
				.setPositiveButton("确定", null).show();
	}

	private static void check(final Context context) {
		final UpdateResponse offered = sOffered;
		// Answered on a later turn of the main thread, so a listener set right after the call
		// still gets the answer.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				boolean newer = offered != null && isNewer(offered.version, installedVersion(context));
				if (sListener != null) {
					sListener.onUpdateReturned(newer ? 0 : 1, newer ? offered : null);
				}
				if (newer && sAutoPopup) {
					showUpdateDialog(context, offered);
				}
			}
		});
	}

	private static String installedVersion(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return name == null ? "0" : name;
		} catch (PackageManager.NameNotFoundException e) {
			return "0";
		}
	}

	/** Compares dotted versions part by part as numbers, e.g. 1.10 is newer than 1.9. */
	private static boolean isNewer(String offered, String installed) {
		String[] a = offered.split("\\.");
		String[] b = installed.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			long x = i < a.length ? number(a[i]) : 0;
			long y = i < b.length ? number(b[i]) : 0;
			if (x != y) {
				return x > y;
			}
		}
		return false;
	}

	private static long number(String part) {
		String digits = part.replaceAll("\\D", "");
		return digits.length() == 0 ? 0 : Long.parseLong(digits);
	}
}
