// Stand-in for the Umeng share SDK's config (com.umeng.socialize.bean.SocializeConfig): what
// SocialDemoConfig.getSocialConfig builds for UMSocialService.setGlobalConfig, and what
// getConfig().getSsoHandler(requestCode) reads in the screens' onActivityResult.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

/** The platforms offered; no platform login (SSO) exists here. */
public class SocializeConfig {
    /** The share dialog of this stand-in offers no choice, so the list is not kept. */
    public void setPlatforms(SHARE_MEDIA... media) {
    }

    /** The platform login handler for a request code: none here. */
    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }
}
