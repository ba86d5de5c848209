// Stand-in for the Umeng share SDK's service (com.umeng.socialize.controller.UMSocialService):
// keeps the content to share and, on openShare, records it and opens Android's own
// ACTION_SEND chooser in place of Umeng's share panel.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.UMImage;

/**
 * A share service: set the text, link and image, then {@link #openShare(Activity, boolean)}.
 * The config (platforms, SSO handlers) is global, as SplashActivity sets it with
 * {@link #setGlobalConfig(SocializeConfig)} for every service.
 */
public class UMSocialService {

    /** What one {@link #openShare(Activity, boolean)} shared. */
    public static final class SharedContent {
        /** Descriptor of the service that shared. */
        public final String descriptor;
        public final String title;
        public final String text;
        /** Link of the post ({@link #setAppWebSite(String)}, else the image's target URL), or null. */
        public final String url;
        /** URL of the image, or null. */
        public final String imageUrl;

        SharedContent(String descriptor, String title, String text, String url, String imageUrl) {
            this.descriptor = descriptor;
            this.title = title;
            this.text = text;
            this.url = url;
            this.imageUrl = imageUrl;
        }
    }

    private static SocializeConfig globalConfig = new SocializeConfig();
    private static volatile SharedContent lastShared;

    private final String descriptor;
    private String shareTitle;
    private String shareContent;
    private String appWebSite;
    private UMImage shareMedia;

    UMSocialService(String descriptor) {
        this.descriptor = descriptor;
    }

    /** Replaces the config used by every service. */
    public void setGlobalConfig(SocializeConfig config) {
        synchronized (UMSocialService.class) {
            globalConfig = config != null ? config : new SocializeConfig();
        }
    }

    /** The config in force (never null). */
    public SocializeConfig getConfig() {
        synchronized (UMSocialService.class) {
            return globalConfig;
        }
    }

    /** Title (subject) of the next share. */
    public void setShareTitle(String title) {
        this.shareTitle = title;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    /** Text of the next share. */
    public void setShareContent(String content) {
        this.shareContent = content;
    }

    public String getShareContent() {
        return shareContent;
    }

    /** Link that the next share points to. */
    public void setAppWebSite(String url) {
        this.appWebSite = url;
    }

    public String getAppWebSite() {
        return appWebSite;
    }

    /** Image of the next share (null for none). */
    public void setShareMedia(UMImage image) {
        this.shareMedia = image;
    }

    public UMImage getShareMedia() {
        return shareMedia;
    }

    /**
     * Shares what was set: records it (see {@link #getLastShared()}) and starts a chooser for
     * an ACTION_SEND text Intent holding the text, followed by the link when the text does not
     * already contain it. {@code forceLogin} is ignored: no platform login exists here.
     */
    public void openShare(Activity activity, boolean forceLogin) {
        String url = appWebSite;
        String imageUrl = null;
        if (shareMedia != null) {
            imageUrl = shareMedia.getImageUrl();
            if (isEmpty(url)) {
                url = shareMedia.getTargetUrl();
            }
        }
        String text = shareContent == null ? "" : shareContent;
        lastShared = new SharedContent(descriptor, shareTitle, text, url, imageUrl);

        String body = text;
        if (!isEmpty(url) && !text.contains(url)) {
            body = text.isEmpty() ? url : text + " " + url;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, body);
        if (!isEmpty(shareTitle)) {
            send.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
        }
        activity.startActivity(Intent.createChooser(send, "分享到"));
    }

    /** The content of the last {@link #openShare(Activity, boolean)} of any service, or null. */
    public static SharedContent getLastShared() {
        return lastShared;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
