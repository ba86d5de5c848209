// Stand-in for the Umeng share SDK's config (com.umeng.socialize.bean.SocializeConfig): what
// SocialDemoConfig.getSocialConfig builds for UMSocialService.setGlobalConfig, and what
// getConfig().getSsoHandler(requestCode) reads in the screens' onActivityResult.
package com.umeng.socialize.bean;

import android.util.SparseArray;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Platforms offered and the SSO handlers, keyed by their request code. */
public class SocializeConfig {

    private final List<SHARE_MEDIA> platforms = new ArrayList<>();
    private final SparseArray<UMSsoHandler> ssoHandlers = new SparseArray<>();

    public SocializeConfig() {
    }

    /** Platforms offered, in this order. */
    public void setPlatforms(SHARE_MEDIA... media) {
        platforms.clear();
        if (media != null) {
            platforms.addAll(Arrays.asList(media));
        }
    }

    public List<SHARE_MEDIA> getPlatforms() {
        return Collections.unmodifiableList(platforms);
    }

    /** Registers a handler under its request code. */
    public void setSsoHandler(UMSsoHandler handler) {
        if (handler != null) {
            ssoHandlers.put(handler.getRequestCode(), handler);
        }
    }

    /** The handler registered for {@code requestCode}, or null when none is. */
    public UMSsoHandler getSsoHandler(int requestCode) {
        return ssoHandlers.get(requestCode);
    }
}
