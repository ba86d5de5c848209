/*
 * Keeps one social share controller in a lazily created singleton and opens its share panel for a
 * title, text, link and optional image. share() sets every field on the shared controller before
 * it opens the panel, so no value is left over from an earlier share.
 */
package com.dorledex.legislation.util.share.um;

import android.app.Activity;
import android.text.TextUtils;

import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;

/** 友盟分享：标题、链接、内容，可带一张图片 */
public class UMShareUtil {
	private static UMShareUtil sInstance;
	private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share",
			RequestType.SOCIAL);

	/**
	 * Synchronized, so two threads that call at the same time cannot create two instances.
	 */
	public static synchronized UMShareUtil getInstance() {
		if (sInstance == null) {
			sInstance = new UMShareUtil();
		}
		return sInstance;
	}

	public UMSocialService getSocialService() {
		return mController;
	}

	public void share(String title, Activity activity, String url, String content) {
		share(title, activity, url, content, null);
	}

	public void share(String title, Activity activity, String url, String content, String imageUrl) {
		mController.setShareTitle(title);
		mController.setShareContent(content);
		mController.setAppWebSite(url);
		// A null or empty imageUrl clears the media, so a picture from the previous share is not
		// sent again.
		mController.setShareMedia(TextUtils.isEmpty(imageUrl) ? null : new UMImage(activity, imageUrl));
		mController.openShare(activity, false);
	}
}
