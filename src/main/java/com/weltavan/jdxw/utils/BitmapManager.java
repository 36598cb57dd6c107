/*
 * Loads bitmaps for URLs through three tiers: a memory map of weak references, a local file, then
 * an HTTP download. Results are stored back into the earlier tiers. Both the map and the file name
 * are keyed by the decimal string of the URL's hashCode. A width set through loadImage(url, w)
 * stays in mScreen and scales every later local or network load by this instance. Static helpers
 * compute proportional heights and build an 80x80 JPEG thumbnail.
 */
package com.weltavan.jdxw.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.widget.ImageView;

import com.weltavan.jdxw.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class BitmapManager {
	private Context mContext;
	/**
	 * Values are weak, so the garbage collector may clear them, and readers treat a cleared or
	 * recycled bitmap as a miss.
	 */
	private Map<String, WeakReference<Bitmap>> mImageCache;
	/**
	 * Target width for scaling; 0, the initial value, means no scaling.
	 */
	private int mScreen;
	private String TAG = "[BitmapManager]";
	
	public BitmapManager(Context context) {
		mContext = context;
	}
	
	public Map<String, WeakReference<Bitmap>> getmImageCache() {
		if(mImageCache == null) {
			mImageCache = new HashMap<String, WeakReference<Bitmap>>();
		}
		return mImageCache;
	}

	public Context getmContext() {
		return mContext;
	}

	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}

	/***
	 * 
	 * @param mUrl
	 * return cache bitmap
	 */
	public Bitmap getCacheImage(String mUrl) {
		// Reads memory only: no disk or network access, and a stale entry is left in the map.
		WeakReference<Bitmap> reference = getmImageCache().get(String.valueOf(mUrl.hashCode()));
		if(reference != null) {
			Bitmap mSource = reference.get();
			if(mSource == null || mSource.isRecycled() ) {
				return null;
			}
			return mSource;
		}
		return null;
	}
	
	
	/***
	 * load image
	 * 
	 */
	public Bitmap loadImage(String mUrl) {
		Bitmap mSource = null;
		if(UtilFuncs.isEmptyOrNull(mUrl)) {
			return null;
		}else {
			WeakReference<Bitmap> reference = getmImageCache().get(String.valueOf(mUrl.hashCode()));
			if(reference != null) {
				mSource = reference.get();
				if(mSource == null || mSource.isRecycled() ) {
					// A cleared or recycled entry is dropped; the file is tried next and, failing
					// that, the server.
					getmImageCache().remove(String.valueOf(mUrl.hashCode()));
					mSource = loadFromLoacl(mUrl);
					if(mSource == null || mSource.isRecycled()) {
						mSource = loadFromServer(mUrl);
					}
					return mSource;
				}
				return mSource;
			}else {
				mSource = loadFromLoacl(mUrl);
				if(mSource == null || mSource.isRecycled()) {
					mSource = loadFromServer(mUrl);
				}
				return mSource;
			}
		}
	}
	
	public Bitmap loadImage(String mUrl, int w) {
		// The width persists for later calls on this instance, not just this one.
		mScreen = w;
		return loadImage(mUrl);
	}
	/***
	 * load bitmap from http
	 * @param mUrl
	 * @return
	 */
	private Bitmap loadFromServer(String mUrl) {
		Logger.i(TAG, "load from http");
		Bitmap mSource = null;
		mSource = createFromStream(mUrl);
		if(mSource == null || mSource.isRecycled()) {
			return null;
		}else {
			// The bitmap is cached in memory, then written at quality 100 to the file that
			// loadFromLoacl reads.
			getmImageCache().put(String.valueOf(mUrl.hashCode()), new WeakReference<Bitmap>(mSource));
			String filePath = UtilFuncs.urlToName(String.valueOf(mUrl.hashCode()), mContext);
			if(UtilFuncs.saveBitmapToFile(mSource, filePath, 100)) {
				Logger.i(TAG, "save a fic :" + filePath);
			}
			return  getmImageCache().get(String.valueOf(mUrl.hashCode())).get();
		}
	}
	
	/***
	 * get  bitmap from local
	 * @param url
	 * @return
	 */
	private Bitmap loadFromLoacl(String url) {
		
		Bitmap mSource = null;
		String filePath = UtilFuncs.urlToName(String.valueOf(url.hashCode()), mContext);
		// A null path from UtilFuncs.urlToName gives no local hit, so loadImage falls through to
		// the server.
		if(filePath == null) {
			return null;
		}
		File pic = new File(filePath);
		if(pic.exists()) {
			Logger.i(TAG, "USE A LOCAL IMAGE : " + filePath);
			mSource = UtilFuncs.compression(pic, 1);
			if(mSource != null && !mSource.isRecycled() && mScreen > 0) {
				mSource = UtilFuncs.scaleBitmapToWidth(mSource, 0, mScreen);
			}
			getmImageCache().put(String.valueOf(url.hashCode()), new WeakReference<Bitmap>(mSource));
			return  getmImageCache().get(String.valueOf(url.hashCode())).get();
		}else {
			return null;
		}
	}
	
	public void setDefault(ImageView iv) {
		iv.setImageResource(R.drawable.temp_no_pic);
	}
	
	public void setDefault(ImageView iv, boolean isBig) {
		iv.setImageResource(R.drawable.temp_no_pic2);
	}
	
	/***
	 * 
	 * @param imageURL
	 * @return
	 */
	private Bitmap createFromStream(String imageURL) {
		Bitmap bitmap = null;
		try {
			URL url = new URL(imageURL);
			ConnectivityManager manager = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo network = manager.getActiveNetworkInfo();
			// With no active network nothing is fetched and null is returned.
			if (network != null) {
				HttpURLConnection conn;
				// On a mobile connection with a system proxy set (host non-null, port not -1), the
				// connection goes through that proxy; other networks connect directly.
				if (network.getType() == ConnectivityManager.TYPE_MOBILE) {
					String proxyHost = Proxy.getDefaultHost();
					int port = Proxy.getDefaultPort();
					if (proxyHost != null && port != -1) {
						InetSocketAddress inetAddress = new InetSocketAddress(
								proxyHost, port);
						// The system proxy is an HTTP proxy for http and https URLs alike.
						java.net.Proxy proxyObj = new java.net.Proxy(
								java.net.Proxy.Type.HTTP, inetAddress);
						conn = (HttpURLConnection) url
								.openConnection(proxyObj);
					} else {
						conn = (HttpURLConnection) url.openConnection();
					}
				} else {
					conn = (HttpURLConnection) url.openConnection();
				}
				// The 4000 ms limit applies to establishing the connection.
				conn.setConnectTimeout(4000);
				conn.setDoInput(true);
				conn.connect();

				InputStream is = conn.getInputStream();
				try {
					bitmap = BitmapFactory.decodeStream(is);
				} finally {
					// Closing in finally releases the stream and connection even when decoding
					// throws.
					is.close();
					conn.disconnect();
				}
				if(mScreen > 0) {
					bitmap = UtilFuncs.scaleBitmapToWidth(bitmap, 0, mScreen);
				}
			}
		} catch (Exception e) {
		}
		// Any exception is swallowed, and the result is whatever bitmap was decoded, or null.
		return bitmap;
	}
	
	public Bitmap queryBitmap(String url) {
		// Consults only the local file, never the network; a hit is also put in the memory map.
		return loadFromLoacl(url);
	}
	
	
	/**
	 * 
	 * @param acceptW 指定的宽度， 等比例返回的高度, 如指定宽度为0时为无用值；
	 * @param w 原始宽度
	 * @param h 原始高度
	 * @return
	 */
	public static int getHeight(int acceptW, int w, int h) {
		// Example: getHeight(320, 640, 480) returns 320 * 480 / 640 = 240. Integer division drops
		// any fraction, and any zero argument returns 0.
		if(acceptW == 0 || (w == 0)||(h == 0)) {
			return 0;
		}
		return acceptW * h / w;
	}
	
	/***
	 * bitmap to ifstream 
	 * @param bm
	 * @return
	 */
	public byte[] Bitmap2Bytes(Bitmap bm){  
        ByteArrayOutputStream baos = new ByteArrayOutputStream();  
        // PNG is lossless, so the quality argument 100 has no effect on the output.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);  
        return baos.toByteArray();  
    }  
	
	/***
	 * 
	 * @param source
	 * @param isAutoReycle 
	 * @return
	 */
	public static byte[] Bitmap2Bytes(Bitmap source, boolean isAutoReycle) {
		Bitmap bitmap = Bitmap.createBitmap(80, 80, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		int cropWidth;
		int cropHeight;
		// The crop is a top-left square whose side is the smaller dimension. A 200x300 source
		// yields a 200x200 region, drawn scaled into the 80x80 RGB_565 target.
		if(source.getHeight() > source.getWidth()) {
			try {
				cropWidth = source.getWidth();
				cropHeight = source.getWidth();
			}catch(Exception e) {
				cropWidth = source.getHeight();
				cropHeight = source.getHeight();
			}
		}else {
			cropWidth = source.getHeight();
			cropHeight = source.getHeight();
		}
		Rect srcRect = new Rect(0,0,cropWidth,cropHeight);
		Rect dstRect = new Rect(0,0,80,80);
		canvas.drawBitmap(source, srcRect, dstRect, null);
		// The source is recycled only when asked, so callers can otherwise keep using it.
		if(isAutoReycle){
			source.recycle();
		}
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
		// The thumbnail bitmap is recycled once its JPEG bytes are written.
		bitmap.recycle();
		byte [] bs = os.toByteArray();
		try {
			os.close();
		}catch(Exception e) {
		}
		return bs;
	}
	
	
}
