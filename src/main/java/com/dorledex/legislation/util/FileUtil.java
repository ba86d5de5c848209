/*
 * Manages the app-private image cache directory and copies cached images to a folder on external
 * storage. The cache path lives in Constant.IMAGE_CACHE_DIR, which initImageCache sets and which
 * getCacheFile and copyFile read.
 */
package com.dorledex.legislation.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import android.content.Context;
import android.os.Environment;

/** 图片缓存目录与图片保存 */
public class FileUtil {
	/** 图片保存到 SD 卡的目录 */
	public static final String SAVE_DIR = "legislation";

	public static void initImageCache(Context context) {
		File dir = new File(context.getCacheDir(), "images");
		dir.mkdirs();
		Constant.IMAGE_CACHE_DIR = dir.getAbsolutePath();
	}

	/** 缓存中的文件名：前缀 + 地址的哈希值 + .png */
	public static File getCacheFile(String prefix, String url) {
		// The same prefix and url always map to the same file; negative hash codes keep their
		// minus sign, e.g. prefix "a" with hash -42 gives a-42.png.
		return new File(Constant.IMAGE_CACHE_DIR, prefix + url.hashCode() + ".png");
	}

	/**
	 * 把缓存中的图片复制到 SD 卡。
	 * @return 0 失败，1 成功，2 文件已存在，3 没有 SD 卡
	 */
	public static int copyFile(String fileName) {
		// Checks run in this order: no card gives 3, an existing target gives 2, a missing source
		// gives 0. An existing file on the card is therefore never overwritten.
		if (!AppUtils.isExistSDCard()) {
			return 3;
		}
		File dir = new File(Environment.getExternalStorageDirectory(), SAVE_DIR);
		File target = new File(dir, fileName);
		if (target.exists()) {
			return 2;
		}
		File source = new File(Constant.IMAGE_CACHE_DIR, fileName);
		if (!source.exists()) {
			return 0;
		}
		// The folder on the card is created only once a copy is certain to be attempted.
		dir.mkdirs();
		try {
			InputStream in = new FileInputStream(source);
			OutputStream out = new FileOutputStream(target);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			out.close();
			return 1;
		} catch (Exception e) {
			LogUtill.e("copyFile " + fileName + ": " + e);
			return 0;
		}
	}
}
