// Stand-in for the Umeng share SDK's service (com.umeng.socialize.controller.UMSocialService):
// keeps the content to share and, on openShare, records it and opens Android's own ACTION_SEND
// chooser in place of Umeng's share panel.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.UMImage;

/** A share service: set the title, text, link and image, then openShare. */
public class UMSocialService {
    /** What one openShare shared. */
    public static final class SharedContent {
        public final String title;
        public final String text;
        public final String url;
        /** URL of the image, or null. */
        public final String imageUrl;

        SharedContent(String title, String text, String url, String imageUrl) {
            this.title = title;
            this.text = text;
            this.url = url;
            this.imageUrl = imageUrl;
        }
    }

    private static SocializeConfig globalConfig = new SocializeConfig();
    private static volatile SharedContent lastShared;
    private String shareTitle;
    private String shareContent;
    private String appWebSite;
    private UMImage shareMedia;

    UMSocialService() {
    }

    /** Replaces the config used by every service. */
    public void setGlobalConfig(SocializeConfig config) {
        globalConfig = config;
    }

    public SocializeConfig getConfig() {
        return globalConfig;
    }

    public void setShareTitle(String title) {
        this.shareTitle = title;
    }

    public void setShareContent(String content) {
        this.shareContent = content;
    }

    /** Link that the next share points to. */
    public void setAppWebSite(String url) {
        this.appWebSite = url;
    }

    /** Image of the next share (null for none). */
    public void setShareMedia(UMImage image) {
        this.shareMedia = image;
    }

    /**
     * Shares what was set: records it (see getLastShared) and starts a chooser for an ACTION_SEND
     * text holding the text and the link. There is no platform login here, so forceLogin is unused.
     */
    public void openShare(Activity activity, boolean forceLogin) {
        String text = shareContent == null ? "" : shareContent;
        lastShared = new SharedContent(shareTitle, text, appWebSite,
                shareMedia == null ? null : shareMedia.getImageUrl());
        String body = appWebSite == null || appWebSite.isEmpty() || text.contains(appWebSite) ? text
                : text + " " + appWebSite;
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, body);
        send.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
        activity.startActivity(Intent.createChooser(send, "分享到"));
    }

    /** The content of the last openShare of any service, or null. */
    public static SharedContent getLastShared() {
        return lastShared;
    }
}
