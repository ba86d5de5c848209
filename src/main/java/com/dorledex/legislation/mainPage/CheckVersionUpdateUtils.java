/*
 * Deletes a downloaded package file by path. The constructor ignores its arguments and keeps no
 * state.
 */
package com.dorledex.legislation.mainPage;

import android.content.Context;

import java.io.File;

/** 版本更新的安装包处理 */
public class CheckVersionUpdateUtils {

	public CheckVersionUpdateUtils(Context context, int type) {
	}

	/** 删除已下载的安装包，文件不存在时不做处理 */
	public void delFile(String path) {
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
	}
}
