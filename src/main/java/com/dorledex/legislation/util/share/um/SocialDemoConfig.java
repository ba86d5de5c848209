/*
 * Builds a new share configuration on each call, with the four targets SINA, TENCENT, QZONE and
 * SMS from SHARE_MEDIA.
 */
package com.dorledex.legislation.util.share.um;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;

/** 分享平台的全局配置 */
public class SocialDemoConfig {
	public static SocializeConfig getSocialConfig(Context context) {
		SocializeConfig config = new SocializeConfig();
		config.setPlatforms(SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT, SHARE_MEDIA.QZONE, SHARE_MEDIA.SMS);
		return config;
	}
}
