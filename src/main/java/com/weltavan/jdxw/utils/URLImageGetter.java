package com.weltavan.jdxw.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.widget.TextView;

import com.weltavan.jdxw.global.Constants;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Returns a placeholder drawable at once and fills it in when the download finishes, so Html
 * parsing does not wait on the network.
 */
public class URLImageGetter implements Html.ImageGetter {
	Context context;
	/**
	 * 显示网络图片的text view对象
	 */
	TextView container;

	public URLImageGetter(TextView t, Context context) {
		this.context = context;
		this.container = t;
	}

	@Override
	public Drawable getDrawable(String source) {
		URLDrawable urlDrawable = new URLDrawable();

		// get the actual source
		ImageGetterAsyncTask asyncTask = new ImageGetterAsyncTask(urlDrawable);

		asyncTask.execute(source);

		// return reference to URLDrawable which will asynchronously load the
		// image specified in the src tag
		return urlDrawable;
	}

	/**
	 * Background task to download an image block.
	 * 
	 */
	public class ImageGetterAsyncTask extends AsyncTask<String, Void, Drawable> {
		URLDrawable urlDrawable;

		public ImageGetterAsyncTask(URLDrawable d) {
			this.urlDrawable = d;
		}

		@Override
		protected Drawable doInBackground(String... params) {
			String source = params[0];
			Logger.i("URLImageGetter", "source=" + source);
			return fetchDrawable(source);
		}

		@Override
		protected void onPostExecute(Drawable result) {
			// set the correct bound according to the result from HTTP call
			if (result != null) {
				float imageHeight = result.getIntrinsicHeight();
				float imageWidth = result.getIntrinsicWidth();
				// Scales the image to the screen width minus 50 and keeps its aspect ratio. For
				// example, a 720-wide screen and a 335x200 image give bili 2.0 and bounds 670x400.
				float w = Constants.WSCREEN - 50;
				float bili = w / imageWidth;
				int oheight = (int) (imageHeight * bili);
				int owidth =  (int) (imageWidth * bili);
				urlDrawable.setBounds(0, 0,owidth,oheight);
				// change the reference of the current drawable to the result
				// from the HTTP call
				urlDrawable.drawable = result;

				// redraw the image by invalidating the container
				URLImageGetter.this.container.invalidate();
				// The TextView grows by the scaled image height so the image has room to be drawn.
				URLImageGetter.this.container.setHeight(URLImageGetter.this.container.getHeight()
						+ oheight);
				// Ellipsizing is turned off so the taller text is not cut short.
				URLImageGetter.this.container.setEllipsize(null);
			}
		}

		/***********************************************************************
		 * Get the Drawable from URL
		 ***********************************************************************/
		public Drawable fetchDrawable(String urlString) {
			Drawable drawable = null;
			// Any failure in download, decoding or sizing returns null. onPostExecute then leaves
			// the placeholder as it was.
			try {
				InputStream is = fetch(urlString);
				drawable = Drawable.createFromStream(is, "src");
				is.close();
				float imageHeight = drawable.getIntrinsicHeight();
				float imageWidth = drawable.getIntrinsicWidth();
				float w = Constants.WSCREEN - 50;
				float bili = w / imageWidth;
				int oheight = (int) (imageHeight * bili);
				int owidth =  (int) (imageWidth * bili);
				drawable.setBounds(0, 0,owidth,oheight);
			} catch (Exception e) {
				return null;
			}
			return drawable;
		}

		private InputStream fetch(String urlString) throws MalformedURLException,
				IOException {
			// Runs on the background thread with a new client for each image. The response stream
			// is handed to the decoder as is.
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpGet request = new HttpGet(urlString);
			HttpResponse response = httpClient.execute(request);
			return response.getEntity().getContent();
		}
	}
}
