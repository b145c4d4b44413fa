/*
 * Prepares a picture for upload: loadSdcardImage writes a copy into the "images" folder under the
 * app cache directory, at the path getCacheImagePath gives. Only the source file name is kept, so
 * two sources with the same name share one cache file.
 */
package com.fenvatro.microcar.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 上传前的图片处理：把本地图片转入缓存文件夹，大图按比例缩小
 */
public class ImageUtil {

	/** 缓存图片的长边上限（像素） */
	private static final int MAX_SIDE = 1280;

	private Context context;

	public ImageUtil(Context context) {
		this.context = context;
	}

	/**
	 * 把 path 的图片转入缓存文件夹：长边不超过 MAX_SIDE 的原样复制，更大的缩小后存为 JPEG。
	 * 读不到的图片不写缓存文件。
	 */
	public void loadSdcardImage(String path) {
		// Any previous cache file is deleted first, so a failed run doesn't leave an older copy
		// behind.
		File cache = new File(getCacheImagePath(path));
		cache.getParentFile().mkdirs();
		cache.delete();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// A bounds-only decode reads the size without loading pixels.
		BitmapFactory.decodeFile(path, options);
		int side = Math.max(options.outWidth, options.outHeight);
		try {
			// Images whose longer side fits are copied byte for byte and keep their original
			// format.
			if (side <= MAX_SIDE) {
				copy(new File(path), cache);
				return;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = 1;
			// Doubles the sample size until the long side fits: 5000 px goes through 1, 2 and 4,
			// since 5000/4 = 1250 is at most 1280.
			while (side / options.inSampleSize > MAX_SIDE) {
				options.inSampleSize *= 2;
			}
			Bitmap bitmap = BitmapFactory.decodeFile(path, options);
			if (bitmap != null) {
				OutputStream out = new FileOutputStream(cache);
				try {
					// Scaled images are saved as JPEG at quality 80, whatever their source format.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
				} finally {
					out.close();
				}
				bitmap.recycle();
			}
		} catch (IOException e) {
			// A read or write error removes any partial cache file.
			cache.delete();
			LogUtil.i("ImageUtil", "读取图片失败：" + path);
		}
	}

	/**
	 * path 的图片在缓存文件夹中的地址
	 */
	public String getCacheImagePath(String path) {
		return new File(new File(context.getCacheDir(), "images"),
				new File(path).getName()).getAbsolutePath();
	}

	private static void copy(File from, File to) throws IOException {
		InputStream in = new FileInputStream(from);
		try {
			OutputStream out = new FileOutputStream(to);
			try {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}
}
