/*
 * Collects device and app details from a Context when constructed: the IP from UtilFuncs.getIp,
 * the telephony device id, the OS release, the device model, and the app's version name and
 * channel. The static helpers query the package manager and fall back to fixed values when a
 * lookup fails, so the constructor gets no checked exception from them. The constructor does not
 * touch mImei or mMarket, so they keep their initial values unless set.
 */
package com.weltavan.jdxw.bean;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.weltavan.jdxw.utils.UtilFuncs;

import java.io.Serializable;

public class DeviceBean implements Serializable {

	private String mFirst;
	private String mIp;
	private String mImei;
	private String mMarket = "[DeviceBean]";

	private String mOs;
	private String mOsVersion;

	private String mVer;
	public String mAppVersion;

	public String mAppChannel;
	public String mDeviceId;

	public DeviceBean(Context context) {
		mIp = UtilFuncs.getIp();

		final TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// 设备唯一识别码
		mDeviceId = tm.getDeviceId();

		mOsVersion = Build.VERSION.RELEASE;
		// mAppVersion must be set before mVer, which is built from it. A version name "2.1" gives
		// "API_2.1", and a package that is not found gives "API_".
		mAppVersion = getVerName(context);
		mAppChannel = getAppChannel(context);
		mVer = "API_" + mAppVersion;
		// mOs holds the device model from Build.MODEL, not the OS name; the OS release is in
		// mOsVersion.
		mOs = Build.MODEL;
		mFirst = "1";
	}

	/**
	 * Looks up the fixed package name rather than context.getPackageName(). Returns "" when that
	 * package is not found.
	 */
	public static String getVerName(Context context) {
		String verName = "";
		try {
			verName = context.getPackageManager().getPackageInfo(
					"com.weltavan.jdxw", 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return verName;
	}

	/**
	 * Returns -1 when the package is not found, which no real version code matches.
	 */
	public static int getVerCode(Context context) {
		int verCode = -1;
		try {
			verCode = context.getPackageManager().getPackageInfo(
					"com.weltavan.jdxw", 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return verCode;
	}

	/**
	 * Reads the UMENG_CHANNEL meta-data value of the running package. When the value or the
	 * meta-data bundle is missing, or the lookup fails, it returns "web". toString is applied
	 * because the bundle value is an Object and may be stored as a non-string type, such as a
	 * number.
	 */
	public static String getAppChannel(Context context) {
		Object appChannel = null;
		PackageManager packageManager = context.getPackageManager();
		try {
			ApplicationInfo applicationInfo = packageManager
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			if (applicationInfo != null && applicationInfo.metaData != null) {
				appChannel = applicationInfo.metaData.get("UMENG_CHANNEL");
			}
		} catch (PackageManager.NameNotFoundException e) {
		}

		if (appChannel == null) {
			appChannel = "web";
		}

		return appChannel.toString();
	}

	public String getmAppChannel() {
		return mAppChannel;
	}

	public void setmAppChannel(String mAppChannel) {
		this.mAppChannel = mAppChannel;
	}

	public String getmFirst() {
		return mFirst;
	}

	public void setmFirst(String mFirst) {
		this.mFirst = mFirst;
	}

	public String getmIp() {
		return mIp;
	}

	public void setmIp(String mIp) {
		this.mIp = mIp;
	}

	public String getmImei() {
		return mImei;
	}

	public void setmImei(String mImei) {
		this.mImei = mImei;
	}

	public String getmOs() {
		return mOs;
	}

	public void setmOs(String mOs) {
		this.mOs = mOs;
	}

	public String getmOsVersion() {
		return mOsVersion;
	}

	public void setmOsVersion(String mOsVersion) {
		this.mOsVersion = mOsVersion;
	}

	public String getmAppVersion() {
		return mAppVersion;
	}

	public void setmAppVersion(String mAppVersion) {
		this.mAppVersion = mAppVersion;
	}

	public String getmVer() {
		return mVer;
	}

	public void setmVer(String mVer) {
		this.mVer = mVer;
	}

	public String getmMarket() {
		return mMarket;
	}

	public void setmMarket(String mMarket) {
		this.mMarket = mMarket;
	}

}
