/*
 * On a background thread, reads a URL fully into memory and hands the bytes to
 * ImageCacheManager.addImage. The bitmap it returns is then set on the view on the main thread.
 * The ImageView arrives as the second execute argument and is kept in a field between the two
 * phases.
 */
package com.bridelia.bank.filter;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * 下载银行logo：execute(String url, ImageView view)。图片整个读入内存后交给 ImageCacheManager
 * 缓存，再显示到 view 上；下载失败时 view 保留默认logo。
 */
public class ImageDownloadTask extends AsyncTask<Object, Void, Bitmap> {

	private ImageView imageView;

	@Override
	protected Bitmap doInBackground(Object... params) {
		String url = (String) params[0];
		imageView = (ImageView) params[1];
		// When the cache manager has no name for the URL there is no network access, and returning
		// null leaves the view unchanged.
		if (ImageCacheManager.getInstance().getImageName(url) == null) {
			return null;
		}
		InputStream in = null;
		try {
			in = new URL(url).openStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return ImageCacheManager.getInstance().addImage(url,
					new ByteArrayInputStream(out.toByteArray()));
		} catch (Exception e) {
			// Any failure, such as a malformed URL or a read error, yields null, so the view keeps
			// whatever image it had.
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onPostExecute(Bitmap bmp) {
		if (bmp != null && imageView != null) {
			imageView.setImageBitmap(bmp);
		}
	}
}
