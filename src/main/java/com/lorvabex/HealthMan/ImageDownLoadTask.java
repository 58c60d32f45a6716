/*
 * Loads one bitmap from a URL off the UI thread and places it in the ImageView passed to
 * execute(). downImage first looks among the app's private files for a file named after the last
 * path segment of the URL. If that file is missing or cannot be decoded, it downloads the image
 * and caches a JPEG copy under the same name. onPostExecute runs on the UI thread and sets the
 * image only when both a bitmap and a view are present.
 */
package com.lorvabex.HealthMan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class ImageDownLoadTask extends AsyncTask<Object, Object, Object> {
	// 需要加载的图片的URL地址
	private String iconurl;
	Bitmap bmp;
	private ImageView imageView;
	Context context;

	public ImageDownLoadTask(String url, Context context) {
		this.iconurl = url;
		this.context = context;
	}

	@Override
	protected void onPostExecute(Object result) {
		if (null != result && null != imageView) {
			imageView.setImageBitmap((Bitmap) result);
			// Clearing the field stops the task from holding the view after it has been filled.
			imageView = null;
		}
	}

	@Override
	protected Object doInBackground(Object... arg0) {
		bmp = downImage(iconurl, context);
		// The first argument of execute() must be the ImageView. A different type throws
		// ClassCastException on the background thread.
		imageView = (ImageView) arg0[0];
		return bmp;
	}

	public Bitmap downImage(String ImageUrl, Context context) {
		// 找到文件名
		int index = ImageUrl.indexOf("/");
		int prise_index = 0;
		while (index != -1) {
			prise_index = index + 1;
			index = ImageUrl.indexOf("/", prise_index);
		}
		String ImageFileName = ImageUrl.substring(prise_index);

		Bitmap bmp = null;
		InputStream is = null;
		FileOutputStream fos = null;
		// fileList returns only the names of files in this app's private directory, which is where
		// openFileOutput writes below.
		String[] fileName = context.fileList(); // 当前应用程序目录下的所有文件
		// 文件已经存在
		for (int i = 0; i < fileName.length; i++) {
			if (fileName[i].equals(ImageFileName)) {
				try {
					is = context.openFileInput(ImageFileName);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				bmp = BitmapFactory.decodeStream(is);
				if (is != null) {
					try {
						is.close();
						is = null;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				break;
			}
		}
		// 本地没有可用的图片则从网络下载
		if (bmp == null) {
			try {
				URL url = new URL(ImageUrl);
				URLConnection urlconn = url.openConnection();
				urlconn.connect();
				is = urlconn.getInputStream();
				bmp = BitmapFactory.decodeStream(is);
				if (is != null) {
					try {
						is.close();
						is = null;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// 保存图片
				if (bmp != null) {
					fos = context.openFileOutput(ImageFileName,
							Context.MODE_PRIVATE);
					// The cache is re-encoded as JPEG at quality 50, so later cache hits get this
					// lossy copy rather than the downloaded bytes.
					bmp.compress(Bitmap.CompressFormat.JPEG, 50, fos);
					fos.flush();
					fos.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A failed compress or flush skips the close above.
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
			}
		}
		return bmp;
	}
}
