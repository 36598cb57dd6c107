/*
 * Static helpers shared across the app for input validation, bitmap decoding and resizing, date
 * and relative-time text, file and zip handling, cache paths, network and screen queries, and
 * launching intents or dialogs. No method keeps state of its own: getScreenInfo writes the screen
 * size into static fields of Constants, and urlToName and urlToPath build paths under the
 * directory that getCacheDir creates. Several bitmap helpers chain together. drawableToBitmap
 * feeds the cropping overload and zoomDrawable, resourceToBitmap feeds fanzhuanResId, and
 * createBitmapThumbnail does the drawing for scaleBitmapToWidth. Many methods catch their own
 * exceptions and return null, false, 0 or an empty string instead of throwing.
 */
package com.weltavan.jdxw.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;

import com.weltavan.jdxw.global.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * All utility functions and methods.
 * This class provides some common use methods.
 */
public class UtilFuncs {
	/**
	 * Tag passed to Logger.i by the network check and the cache directory helper.
	 */
	private static final String LOGTAG = "[UtilFuncs]";
	/**
	 * Returns 0 when valid, -1 when the byte length is outside 2..30, and -2 when neither pattern
	 * matches. Length counts bytes in the platform default charset, so a multi-byte character
	 * counts more than once. A null name throws before any check. Example: "ab" passes the length
	 * check at 2 bytes but is too short for both patterns, giving -2.
	 */
	public static int checkUserNameValid(String userName){
		int bret = 0;
		
		int len = userName.getBytes().length;
		
		if(len >= 2 && len <= 30){
			// First pattern is a leading letter or CJK ideograph, then 3 to 29 letters,
			// ideographs, digits, underscores or dots, so 4 to 30 characters in all.
			String regexp = "^[a-zA-Z|\\u4e00-\\u9fa5][\\u4e00-\\u9fa5a-zA-Z0-9_\\.]{3,29}$";
			Pattern p = Pattern.compile(regexp);
			Matcher m = p.matcher(userName);
			if(!m.matches()){
				// Fallback pattern with no leading-character rule: 3 to 30 letters, ideographs and
				// underscores, so "_abc" passes here.
				regexp = "^[\\u4e00-\\u9fa5a-zA-Z_]{3,30}$";
				p = Pattern.compile(regexp);
				m = p.matcher(userName);
				if(!m.matches())
					bret = -2;
			}
		}
		else{
			bret = -1;
		}
		
		return bret;
	}
	
	
	/**
	 * Returns 0 when the byte length is 3..32 and the pattern matches, -1 when the length is out
	 * of range, and -2 on a mismatch. A null nickName throws inside the try and is caught, so the
	 * result stays 0.
	 */
	public static int checkRegisterNickNameValid(String nickName){
		int result = 0;
		try{
			int len = nickName.getBytes().length;
			
			if(len >=3 && len <=32){
				// Must start with an ASCII letter. The class " -_" is a range from space to
				// underscore, so it also takes in digits, upper-case letters and many punctuation
				// characters.
				String regex = "^[a-zA-Z][a-zA-Z0-9 -_\\.]{2,32}$";
				Pattern p = Pattern.compile(regex);
				Matcher m = p.matcher(nickName);
				
				if(!m.matches()){
					result = -2;
				}
			}
			else{
				result = -1;
			}
		}
		catch(Exception e){
			Logger.e(e);
		}
		
		return result;
	}
	
	/**
	 * Uses find() rather than matches(), but the pattern is anchored by ^ and $, so the whole
	 * address must match. That means alphanumeric runs joined by single '-' or '.', then '@', then
	 * one or more domain labels each ending in '.', then a final part of at least two letters. A
	 * null email throws.
	 */
	public static boolean checkEmailValid(String email){
		boolean tag = true;
		final String pattern1 = "^[a-z0-9A-Z]+([-\\.][a-z0-9A-Z]+)*@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";

		Pattern pattern = Pattern.compile(pattern1);
		Matcher mat = pattern.matcher(email);
		if (!mat.find()) {
			tag = false;
		}

		return tag;
	}
	
	/**
	 * True only for 1 to 20 ASCII digits, e.g. "12345"; an empty string gives false.
	 */
	public static boolean checkIsUserNameId(String userName){
		String regexp = "^[0-9]{1,20}$";
		Pattern p = Pattern.compile(regexp);
		Matcher m = p.matcher(userName);
		
		return m.matches();
	}
	
	public static String getFileNameFromUrl(String Url){
		if(!"".equals(Url)){
		int i=Url.lastIndexOf("/");// 一定是找最后一个,这样才能取到真正的文件名
			if(i>0 && i < Url.length()){
		return Url.substring(i+1);
			}
		}
		
		return new Date().toString();
	}
	
	/**
	 * True only for 11-digit strings starting with 1. Empty input returns false without compiling
	 * the pattern, while null reaches the matcher and throws.
	 */
	public static boolean checkIsPhoneNum(String str){
		boolean bret = false;
		if(!"".equals(str)){
			String regexp = "^1[0-9]{10}$";
			Pattern p = Pattern.compile(regexp);
			Matcher m = p.matcher(str);
			
			bret = m.matches();
		}
		
		return bret;
	}
	
	/**
	 * Decodes the whole file at full size. Returns null for a missing path, a directory, or a
	 * decode that runs out of memory or throws.
	 */
	public static Bitmap compression(File file) {
	    if (null == file || !file.exists() || !file.isFile()) {
	        return null;
	    }
	    Bitmap bitmap = null;
	    try {
	        InputStream is = new FileInputStream(file);
	        bitmap = BitmapFactory.decodeStream(is);
	        is.close();
	    } catch (OutOfMemoryError err) {
	        err.printStackTrace();
	        if (null != bitmap && !bitmap.isRecycled()) {
	            bitmap.recycle();
	            System.gc();
	        }
	        bitmap = null;
	    } catch (Exception e) {
			Logger.e(e);
	    }
	    return bitmap;
	}
	
	/**
	 * Decodes with sampleSize as the subsampling factor and 16-bit RGB_565 pixels to cut memory.
	 * On OutOfMemoryError the method calls itself with double the sample size, so 1 becomes 2,
	 * then 4, then 8, until a decode fits. Each retry opens the file again.
	 */
	public static Bitmap compression(File file, int sampleSize) {
	    if (null == file || !file.exists() || !file.isFile()) {
	        return null;
	    }
	    Bitmap bitmap = null;
	    BitmapFactory.Options options = new BitmapFactory.Options();
	    // A full decode, not a bounds-only pass, so decodeStream returns pixels.
	    options.inJustDecodeBounds = false;
	    options.inSampleSize = sampleSize;
	    options.inDither = false;
	    options.inPreferredConfig = Bitmap.Config.RGB_565;
	    try {
	        InputStream is = new FileInputStream(file);
	        bitmap = BitmapFactory.decodeStream(is, null, options);
	        is.close();
	    } catch (OutOfMemoryError err) {
	        err.printStackTrace();
	        if (null != bitmap && !bitmap.isRecycled()) {
	            bitmap.recycle();
	            System.gc();
	        }
	        bitmap = compression(file, 2*sampleSize);
	    } catch (Exception e) {
			Logger.e(e);
	    }
	    return bitmap;
	}
	
	/**
	 * Same decoding options as the file overload, but with no retry, so an OutOfMemoryError yields
	 * null. The stream is read but not closed here, so the caller keeps ownership of it.
	 */
	public static Bitmap compression(InputStream is, int sampleSize) {
		if (null == is) {
	        return null;
	    }
	    
	    Bitmap bitmap = null;
	    BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inJustDecodeBounds = false;
	    options.inSampleSize = sampleSize;
	    options.inDither = false;
	    options.inPreferredConfig = Bitmap.Config.RGB_565;
	    
	    try {
			if(is != null)
				bitmap = BitmapFactory.decodeStream(is, null, options);
	    } catch (OutOfMemoryError err) {
	        err.printStackTrace();
	        
	    } catch (Exception e) {
			Logger.e(e);
	    }
	    
	    return bitmap;
	}
	
	/**
	 * 从图片资源文件压缩文件
	 * */
	public static Bitmap compressImageFromResId(int resId, Resources resources, int sampleSize){	
	    // Decodes a drawable resource subsampled by sampleSize in RGB_565. An OutOfMemoryError is
	    // swallowed, and null is returned.
	    Bitmap bitmap = null;       
	    try{
	    	BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			options.inSampleSize = sampleSize;
			options.inPreferredConfig = Bitmap.Config.RGB_565;           
			bitmap = BitmapFactory.decodeResource(resources, resId, options);
	    }catch (OutOfMemoryError e){
	    } 
	    
	    return bitmap;  
	}
	
	/**
	 * Returns its argument as is.
	 */
	public static Bitmap zoomBitmapInSize(Bitmap bitmap){
		return bitmap;
	}
	
	/**
	 * Scales by separate x and y factors through a filtered Matrix; e.g. factors 0.5 and 0.5 turn
	 * 200x100 into 100x50. The input comes back unchanged when it is null, has a zero dimension,
	 * or any caught exception occurs.
	 */
	public static Bitmap zoomBitmap(Bitmap bitmap, float scaleWidth, float scaleHeight){
		try{
			if(bitmap != null){
				int height = bitmap.getHeight();
				int width = bitmap.getWidth();
				
				Matrix matrix = new Matrix();
				matrix.postScale(scaleWidth, scaleHeight);
				if(width != 0 && height != 0){
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
				}
			}
		}
		catch(Exception e){
			Logger.e(e);
		}
		
		return bitmap;
	}
	
	/**
	 * Draws the drawable at its intrinsic size into an RGB_565 bitmap, so transparency is not
	 * kept. A drawable with no intrinsic size reports -1, which createBitmap rejects, so the
	 * result is null. A null drawable also gives null.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {      
        Bitmap bitmap = null;
		try{
			int width = drawable.getIntrinsicWidth();   
	        int height = drawable.getIntrinsicHeight();   
	        Bitmap.Config config = Bitmap.Config.RGB_565;   
	        bitmap = Bitmap.createBitmap(width, height, config);   
	        Canvas canvas = new Canvas(bitmap);   
	        // Bounds must be set before draw, since a drawable paints only inside its bounds.
	        drawable.setBounds(0, 0, width, height);   
	        drawable.draw(canvas);
		}
		catch(Exception e){
			Logger.e(e);
			bitmap = null;
		}
        
        return bitmap; 
	}
	
	/**
	 * Full-size decode of a resource that returns null on OutOfMemoryError or when the resource
	 * cannot be decoded.
	 */
	public static Bitmap resourceToBitmap(Resources res, int resId){
		Bitmap bitmap = null;
		try{
			bitmap = BitmapFactory.decodeResource(res, resId); 
		}
		catch(OutOfMemoryError e){
		}
		
		return bitmap;
	}
	
	/**
	 * Loads the resource, flips it vertically with scale (1, -1), then rotates that result 180
	 * degrees. Together the two steps mirror the image left to right. Returns null on any
	 * exception or OutOfMemoryError, including a resource that fails to decode.
	 */
	public static Bitmap fanzhuanResId(Resources res, int resId){
		try{
		Bitmap bitmap = resourceToBitmap(res, resId);   
        
        Matrix mx = new Matrix();
        Canvas canvas = new Canvas(); 
        canvas.drawBitmap(bitmap, 0, 0, null);  
        
        mx.setScale(1, -1);
        Bitmap btt=Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mx, true);  
        
        canvas.drawBitmap(btt, 0, 0, null);  
        
        mx.setRotate(180);
        Bitmap bt=Bitmap.createBitmap(btt, 0, 0, btt.getWidth(), btt.getHeight(), mx, true);  
        canvas.drawBitmap(bt, 0, 0, null);  
        
        return bt;  
		}
		catch(Exception e){
			Logger.e(e);
		}
		catch(OutOfMemoryError err){
			err.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Crops a width x height region at (left, top) out of the rasterized drawable. The full
	 * intermediate bitmap is recycled unless createBitmap handed back that same object. A region
	 * outside the bitmap throws and gives null.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable, int left, int top, int width, int height) {      
        Bitmap bitmap = null;
		try{
			Bitmap bitmap1 = drawableToBitmap(drawable);
			
			bitmap = Bitmap.createBitmap(bitmap1, left, top, width, height);
			
			if(bitmap != bitmap1 && !bitmap1.isRecycled()){
				bitmap1.recycle();
				System.gc();
			}
		}
		catch(Exception e){
			Logger.e(e);
			bitmap = null;
		}
        
        return bitmap; 
	}
	
	/**
	 * Converts through drawableToBitmap and wraps the result in a BitmapDrawable at the drawable's
	 * intrinsic size.
	 */
	public static Drawable zoomDrawable(Drawable drawable, int w, int h) { 
		Bitmap oldbmp = drawableToBitmap(drawable);
		return new BitmapDrawable(oldbmp);
	}
	     
	   
	/**
	 * Convert a date object to a GMT format date string.
	 * */
	public static String formatDateString(Date date){
		// A null date, or any exception from toGMTString, gives an empty string.
		if(date != null){
			try{
				return date.toGMTString();
			}
			catch(Exception e){
				Logger.e(e);
			}
		}
		
		return "";
	}
	
	
	/**
	 * Parses with the lenient Date.parse. An empty string returns null without parsing, and
	 * unparseable text throws IllegalArgumentException, which is caught, so null is returned as
	 * well.
	 */
	public static Date FormatString2Date(String dateStr){
		try{
			if(!"".equals(dateStr)){
				return new Date(Date.parse(dateStr));
			}
		}
		catch(Exception e){
			Logger.e(e);
		}
		
		return null;
	}
	
	/**
	 * 生成缩略图
	 * @param bitmap
	 * @param width
	 * @param height
	 */
	public static Bitmap createBitmapThumbnail(Bitmap bitmap, int width, int height) {
	    // Stretches the whole source into a new width x height ARGB_8888 bitmap without keeping
	    // the aspect ratio, with filtering to smooth it. When either size is zero or negative the
	    // source object itself is returned, so the result is not always a copy.
	    int bitmapWidth = bitmap.getWidth();
	    int bitmapHeight = bitmap.getHeight();

	    // 缩略图大小为要求的宽高
	    if(width > 0 && height > 0){
	    	Bitmap bitmap1 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		    Canvas canvas = new Canvas();
		    Paint paint = new Paint();
		    canvas.setBitmap(bitmap1);

		    paint.setDither(false);
		    paint.setFilterBitmap(true);

		    Rect sBounds = new Rect();
		    sBounds.set(0,0,width,height);
		    Rect sOldBounds = new Rect();
		    sOldBounds.set(0,0,bitmapWidth,bitmapHeight);
		    // The source rect covers the whole old bitmap and the destination rect the whole new
		    // one, so drawBitmap does the scaling.
		    canvas.drawBitmap(bitmap, sOldBounds, sBounds, paint);
		    
		    return bitmap1;
	    }

	    return bitmap;
	}
	
	/**
	 * Scales to exactly w by h pixels using the factors new/old; e.g. 400x200 to w=100, h=100
	 * gives factors 0.25 and 0.5. Returns null when createBitmap throws IllegalArgumentException
	 * or memory runs out. A null bitmap throws, because only those two failures are caught.
	 */
	public static Bitmap resizeImage(Bitmap bitmap,float w,float h) {  
		Bitmap temp = null;
		 
		try{
			int width = bitmap.getWidth();  
	        int height = bitmap.getHeight();  
	        float newWidth = w;  
	        float newHeight = h;   
	          
	        float scaleWidth = newWidth / width;  
	        float scaleHeight = newHeight / height;
	         Matrix matrix = new Matrix();  
	         matrix.postScale(scaleWidth, scaleHeight);  
	          
	         temp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);  
		}
		catch (IllegalArgumentException e){
		}  
	    catch (OutOfMemoryError e){
	    	Logger.e(new Exception(e.getMessage()));
	    }
		
        return temp;  
    }
	
	/**
	 * 使图片在控件中居中
	 * @param iv	ImageView控件
	 * @param photo
	 */
	public static void setImageToCenter(ImageView iv,Bitmap photo){
		// Switches the view to the MATRIX scale type and shifts the image by half the size
		// difference, without scaling. For example, a 100x100 photo in a 300x200 view moves by
		// (100, 50). The offsets are negative when the photo is larger, which crops it evenly on
		// both sides. The view size is read at call time, so before layout it is 0.
		Matrix tmpMatrix = new Matrix();   
        
        if(photo!=null){
        	int rectW = iv.getWidth();
        	int rectH = iv.getHeight();
        	
        	int photoW = photo.getWidth();
        	int photoH = photo.getHeight();
        	
        	iv.setScaleType(ImageView.ScaleType.MATRIX);   
            // 计算偏移坐标，以使图片居中显示   
        	int dx =( rectW - photoW )/2;
        	int dy = ( rectH - photoH )/2;
            // 设置变换矩阵   
            tmpMatrix.postTranslate(dx, dy);   
			iv.setImageMatrix(tmpMatrix);   
        }
        
		iv.setImageBitmap(photo);
	}
	
	public static Bitmap resizeImageAdaptor(Bitmap bitmap, int SrcreenHeight, float rate){
		
		// Sets the height to rate times SrcreenHeight and scales the width by the same factor to
		// keep the aspect ratio; e.g. 200x100 with height 800 and rate 0.5 gives 800x400.
		return UtilFuncs.resizeImage(bitmap, ((float)bitmap.getWidth()/(float)bitmap.getHeight())*rate*SrcreenHeight,SrcreenHeight*rate);
	}
	
	/**
	 * Returns 0 when parsing fails, which includes null, since parseInt throws
	 * NumberFormatException for it. A genuine "0" can't be told apart from a failure.
	 */
	public static int convertStringToInt(String toInt){
		int i = 0;
		
		try{
			i = Integer.parseInt(toInt);
		}
		catch(NumberFormatException e){
			Logger.e(e);
		}
		
		return i;
	}
	
	/**
	 * Copies array1 then array2 into a new array; if either is null, the method throws.
	 */
	public static int[] intArrayMerge(int[] array1, int[] array2){
		int[] merged = new int[array1.length + array2.length];
        System.arraycopy(array1, 0, merged, 0, array1.length);
        System.arraycopy(array2, 0, merged, array1.length, array2.length);
        return merged;
	}
	
	/**
	 * 删除指定路径下的所有文件，如果是目录则递归删除目录中的所有文件
	 * @param path
	 */
	public static void deleteAllFile( String path){ 
		// Walks the tree depth-first and deletes only files. Directories, including the starting
		// one, stay in place, though they end up empty of files.
		File file = new File( path );
		if ( !file.exists() )
			return ;
		
		if ( file.isDirectory() ){
			File[] file_list = file.listFiles();
			for ( int i=0 ; i < file_list.length ; i ++ )
				deleteAllFile(file_list[i].getPath());
		}
		
		if ( file.isFile() ){
			file.delete();
		}
	} 
	
	/**
	 * 将 zip 文件解压到指定目标目录中
	 * @param zipFileName
	 * @param extPlace
	 * @return false when the archive can't be read or an entry can't be written
	 */
	public static boolean extZipFileList( String zipFileName, String extPlace ) {
		// Try-with-resources closes the archive stream on both the true and the false return
		// paths.
		try ( ZipInputStream in = new ZipInputStream( new FileInputStream( zipFileName ) ) ) {
			ZipEntry entry = null;
			// The canonical path resolves '..' and links, so the containment check below compares
			// real locations.
			String basePath = new File( extPlace ).getCanonicalPath();
			// Entries are handled in archive order, and every entry's bytes are read from this one
			// shared stream.
			while ( ( entry = in.getNextEntry() ) != null ) {
				String entryName = entry.getName();
				// 跳过解压后会落在目标目录之外的条目
				if ( !new File( extPlace, entryName ).getCanonicalPath().startsWith( basePath + File.separator ) ) {
					continue;
				}
				if ( entry.isDirectory() ) {
					File file = new File( extPlace, entryName );
					file.mkdirs();
				} else {
					// Parent folders are created here, so a file entry extracts whether or not its
					// directory entry came earlier in the archive. Any error stops extraction and
					// returns false, which can leave earlier entries already written.
					new File( extPlace, entryName ).getParentFile().mkdirs();
					try ( FileOutputStream os = new FileOutputStream( new File( extPlace, entryName ) ) ) {
						byte[] buf = new byte[1024];
						int len = 0;
						// Copies in 1 KB chunks. On a ZipInputStream, read returns -1 at the end
						// of the current entry, which ends the loop.
						while ( ( len = in.read( buf ) ) > 0 )
							os.write( buf, 0, len );
					}
					in.closeEntry();
				}
			}
			return true;
		} catch ( IOException e ) { return false; } 
		catch ( Exception e ) { return false; }
	}
	
	/**
	 * 检测当前系统中是否有能响应Intent的应用程序
	 * */
	public static boolean queryIntent(Context context , Intent intent){
		// MATCH_DEFAULT_ONLY limits the match to activities that accept the DEFAULT category,
		// which are the ones startActivity can launch for an implicit intent.
		return context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size()>0;
	}
	
	/**
	 * Shows a cancelable alert with a single neutral button that cancels it. show() needs a
	 * context that can host a window, such as an Activity. Any exception, including one from a
	 * context that cannot show a window, is caught.
	 */
	public static void createErrorDialog(String errMsg, String title, Context context){
		try{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		builder.setTitle(title)
					  	 .setMessage(errMsg)
		       		  	 .setCancelable(true)
		       		  	 .setIcon(android.R.drawable.ic_dialog_alert);

		builder.setNeutralButton("关闭", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
			}
		});
		
		AlertDialog settingsErrDialog = builder.create();
		settingsErrDialog.show();
		}
		catch(Exception e){
			Logger.e(e);
		}
	}
	
	/**
	 * Writes the bitmap as JPEG at a quality of 0..100, replacing any existing file. Returns false
	 * for a null or recycled bitmap or any exception. Otherwise it returns true whenever the file
	 * exists afterward, whatever compress itself returned.
	 */
	public static boolean saveBitmapToFile(Bitmap bmp, String filePath, int quality){
		boolean bret = false;
		
		if( bmp != null && !bmp.isRecycled() ){
			Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
			try{
				File file = new File(filePath);
				if(file.exists()){
					file.delete();
				}
				file.createNewFile();
				OutputStream stream = new FileOutputStream(file);
				bmp.compress(format, quality, stream);
				stream.close();
				
				bret = file.exists();
			}catch (Exception e){
				Logger.e(e);
			}
		}
		
		return bret;
	}
	
	public static Drawable bitmap2Drawable(Bitmap bmp){
		return new BitmapDrawable(bmp); 
	}
	
	
	public static String getStrFromResource(Context context, int resId){
		return context.getResources().getString(resId);
	}
 
 //时间格式：yyyy-MM-dd HH:mm:ss
 public static String getTime(String user_time) {
   //string重新拼接
   String[] str1 = user_time.split("-");
   // Input must be "yyyy-MM-dd HH:mm:ss". Each field gets its unit marker appended so the rebuilt
   // text matches the SimpleDateFormat pattern below. Input with fewer parts throws
   // ArrayIndexOutOfBoundsException.
   str1[0] = str1[0] + "年";
   str1[1] = str1[1] + "月";
   String[] str2 = str1[2].split(" ");
   str2[0] = str2[0] + "日";
   String[] str3 = str2[1].split(":");
   str3[0] = str3[0] + "时";
   str3[1] = str3[1] + "分";
   str3[2] = str3[2] + "秒";
   String new_time = str1[0] + str1[1] + str2[0] + str3[0] + str3[1] + str3[2];
   String re_time = null;
   SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");
   Date d;
   try {
    d = sdf.parse(new_time);
    long l = d.getTime();
    // Keeps the first 10 digits of the millisecond value. For 13-digit millisecond times this is
    // the epoch time in seconds, e.g. 1700000000000 gives "1700000000".
    re_time = String.valueOf(l).substring(0, 10);
   } catch (ParseException e) {
    e.printStackTrace();
   }
   // If parsing failed, re_time is still null, and Long.parseLong throws NumberFormatException to
   // the caller.
   return computeFromNowStr(Long.parseLong(re_time));
  }

 /**
  * Takes an epoch time in seconds and returns the elapsed time with a unit suffix. It moves to the
  * next unit when the count reaches 60 seconds, 60 minutes, 24 hours, 30 days or 12 months, using
  * integer division at each step. Example: 7500 seconds becomes 125 minutes, then 2 hours.
  * Math.abs makes future times read like past ones.
  */
 public static String computeFromNowStr(long gap) {
  // Negative input is clamped to 0 before the difference is taken.
  if (gap < 0) {
   gap = 0;
  }
  long l = System.currentTimeMillis() / 1000;
  gap = Math.abs(System.currentTimeMillis() / 1000 - gap);
  // Suffixes for seconds, minutes, hours, days, months and years, indexed in the same order as the
  // nested checks below.
  String[] danweis = new String[] { "秒前", "分钟前", "小时前", "天前", "个月前",
    "年前" };
  String danwei = danweis[0];
  if (gap >= 60) {
   gap /= 60;
   danwei = danweis[1];
   if (gap >= 60) {
    gap /= 60;
    danwei = danweis[2];
    if (gap >= 24) {
     gap /= 24;
     danwei = danweis[3];
     if (gap >= 30) {
      gap /= 30;
      danwei = danweis[4];
      if (gap >= 12) {
       gap /= 12;
       danwei = danweis[5];
      }
     }
    }
   }
  }
  return gap + danwei;
 }

	/**
	 * 检测网络状况
	 * */
	public static boolean checkNetWorkStatus(Context context){
		// True only when an active network exists and reports itself connected.
		// getActiveNetworkInfo needs the ACCESS_NETWORK_STATE permission.
		boolean result = false;
		// 得到连接管理器对象  
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE );
		NetworkInfo netinfo = cm.getActiveNetworkInfo();
		
		if( netinfo != null && netinfo.isConnected()){
			result = true;
			Logger.i(LOGTAG, "The net was connected");
		}else{
			Logger.i(LOGTAG, "The net was bad!");
		}
		
		return result; 
	}
	
	
	/**
	 * time is in seconds and is multiplied by 1000 for Date. The kk pattern gives hours 1 to 24,
	 * so midnight prints as 24, not 00. Formatting uses the default time zone.
	 */
	public static String long2String(long time){
		String result = null;
		try{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
			Date date = new Date(1000L*time);
			result = sdf.format(date);
		}
		catch(Exception e){
			Logger.e(e);
		}
			
		return result;
	}
	
	/**
	 * Uses the external storage root when it is mounted and the app's internal cache otherwise. It
	 * then appends a fixed "v100" folder and dirName, and creates the chain with mkdirs. The path
	 * is returned even if mkdirs fails.
	 */
	public static String getCacheDir(Context context, String dirName){
		boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);  //判断sd卡是否存在 
		String dir = "";
		
		if(sdCardExist){
			dir = Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		else{
			dir = context.getCacheDir().getAbsolutePath();
		}
		
		String cacheDirPath = dir + File.separator + "v100" + File.separator + dirName;
		
		File cacheDir = new File(cacheDirPath );
		if(!cacheDir.exists()){
			cacheDir.mkdirs();
		}
		
		Logger.i(LOGTAG, "获取缓存目录:"+cacheDir.getAbsolutePath() );
		
		return cacheDir.getAbsolutePath();
	}
	
	
	/**
	 * Encodes the text to UTF-8 bytes and decodes them with the platform default charset. On
	 * Android that default is UTF-8, so the text comes back unchanged. null stays null.
	 */
	public static String converToChinese(String text) {
		
		
		 if (text != null) {
		        try {
		            text = new String(text.getBytes("UTF-8"));
		        } catch (UnsupportedEncodingException e) {
		            text = null;
		        }
		    }
		 return text;
	}
	
	
	/**
	 * Whitespace-only strings count as empty because of trim().
	 */
	public static boolean isEmptyOrNull(String text){
		return (text == null || "".equals(text.trim()));
	}
	
	public static boolean arrayIsNullOrEmpty(Collection collect){
		return (collect == null || collect.size() == 0);
	}
	
	/**
	 * Appends url unchanged to the images cache directory, so any '/' in it becomes extra path
	 * levels.
	 */
	public static String urlToName(String url,Context context){
		return getCacheDir(context,"images") + File.separator+url;
	}
	/**
	 * Builds a cache file name from an image URL. Image extensions keep the last path segment,
	 * prefixed by the first of "large", "bmiddle" or "thumbnail" found anywhere in the URL, so
	 * ".../bmiddle/a.jpg" gives "bmiddlea.jpg". Other URLs join the last two segments and add
	 * ".jpg", with every '?' replaced by '1', so ".../u/42" gives "u42.jpg". A URL with no '/'
	 * throws StringIndexOutOfBoundsException in that second branch.
	 */
	public static String urlToPath(String url,Context context){
		String result;
		String fileName = "";
		int index = url.lastIndexOf("/");
		if(url.endsWith(".jpg")||url.endsWith(".gif")||url.endsWith(".png")||url.endsWith(".jpeg")){
			String headName ="";
			if(url.contains("large")){
				headName ="large";
			}else if(url.contains("bmiddle")){
				headName ="bmiddle";
			}else if(url.contains("thumbnail")){
				headName ="thumbnail";
			}
			fileName = url.substring(index+1);
			fileName = headName.concat(fileName);
		}else{
			String num = url.substring(index+1);
			String before = url.substring(0,index);
			int dirIndex = before.lastIndexOf("/");
			String dir = before.substring(dirIndex+1);
			fileName=dir+num+".jpg";
			if(fileName.contains("?")){
				fileName = fileName.replace("?", "1");
			}
		}
		result = getCacheDir(context, "images")+File.separator+fileName;
		return result;
	}
	/**
	 * Returns the first non-loopback address found, which may be IPv4 or IPv6, or null on
	 * SocketException or when none exists.
	 */
	public static String getIp(){
		 return getLocalIpAddress();
	}
	/**
	 * 获取本机IP
	 * 
	 * @return
	 */
	private static String getLocalIpAddress() {
	        try {
	            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
	                NetworkInterface intf = en.nextElement();
	                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
	                    InetAddress inetAddress = enumIpAddr.nextElement();
	                    // Interfaces and their addresses are visited in enumeration order, so
	                    // which address is returned depends on that order.
	                    if (!inetAddress.isLoopbackAddress() ) {
	                    	return inetAddress.getHostAddress().toString();
	                    }
	                }
	            }
	        } catch (SocketException ex) {
	        	Logger.e("WifiPreference IpAddress", ex.toString());
	        }
	        return null;
	    }
	/**
	 * Stores the default display's width and height in pixels into Constants.WSCREEN and HSCREEN.
	 * Code that reads those fields sees up-to-date values only after this has run.
	 */
	public static void getScreenInfo(Activity activity){
		WindowManager windowManager = activity.getWindowManager();  
        Display display = windowManager.getDefaultDisplay();  
        Constants.WSCREEN= display.getWidth();
        Constants.HSCREEN = display.getHeight();
	}
	
	/**
	 * densityDpi is already an int, such as 160 or 480, so the float detour leaves the value
	 * unchanged.
	 */
	public static int getScreenDpi(Context context){
		float dpi;  
		  
		Resources resources = context.getResources();  
		DisplayMetrics dm = resources.getDisplayMetrics();  
		dpi = dm.densityDpi;  
		return (int )dpi;
	}
	
	//安装新版本
	public static void installApk(File file,Application context){
		// FLAG_ACTIVITY_NEW_TASK is required because an Application context has no task of its own
		// to start the activity in.
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
		context.startActivity(intent);
	}
	
	/**
	 * Scales to width w and keeps the aspect ratio; e.g. 400x300 at w=200 gives a height of 150.
	 * When w is 0 or less, nbitmap itself comes back through createBitmapThumbnail. An
	 * OutOfMemoryError gives null.
	 */
	public static Bitmap scaleBitmapToWidth(Bitmap nbitmap,int size,int w){
		Bitmap bitmap = null;
		try{
			int wh = (int) ((double)w / (double)nbitmap.getWidth() * nbitmap.getHeight());

			bitmap = UtilFuncs.createBitmapThumbnail(nbitmap, w, wh);
		}
		catch(OutOfMemoryError e){
			
		}
		catch(Exception e){
			Logger.e(e);
		}
		
		return bitmap;
		
	}
	
	
	/**
	 * Form-encodes the text as UTF-8, so spaces become '+' rather than %20. The result stays null
	 * only if UTF-8 were unsupported.
	 */
	public static String urlEncode(String world){
		String res = null;
		try {
			 res = URLEncoder.encode(world,"utf-8");
		} catch (UnsupportedEncodingException e) {
			Logger.e(e);
		}
		
		return res;
	}
}
