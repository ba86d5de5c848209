/*
 * Serializable record for one news item: its ids, title, content, time text, image and video
 * strings, a read flag and an int type. Callers compare the type against three constants to tell
 * news, ad and "more" entries apart; the class holds no logic beyond plain getters and setters.
 */
package com.dorledex.legislation.news.model;

import java.io.Serializable;

public class NewsModel implements Serializable{

    private static final long serialVersionUID = 1L;

    private String newsIdString;
    private String snIdString;
    private String titleString;
    private String contentString;
    private String timeString;
    private String imgSrcString;
    private String videoURLString;
    /**
     * Starts false, so every new instance counts as unread until setReaded(true) is called; the
     * accessors follow the boolean bean naming isReaded/setReaded.
     */
    private boolean isReaded;
    private int type;
    /**
     * The constants start at 1, so the default int value 0 of an unset type matches none of
     * TYPE_NEWS, TYPE_AD or TYPE_MORE, and checks against them all fail until a type is set.
     */
    public static final int TYPE_NEWS = 1;
    public static final int TYPE_AD = 2;
    public static final int TYPE_MORE = 3;

    public String getNewsIdString() {
        return newsIdString;
    }

    public void setNewsIdString(String newsIdString) {
        this.newsIdString = newsIdString;
    }

    public String getSnIdString() {
        return snIdString;
    }

    public void setSnIdString(String snIdString) {
        this.snIdString = snIdString;
    }

    public String getTitleString() {
        return titleString;
    }

    public void setTitleString(String titleString) {
        this.titleString = titleString;
    }

    public String getContentString() {
        return contentString;
    }

    public void setContentString(String contentString) {
        this.contentString = contentString;
    }

    public String getTimeString() {
        return timeString;
    }

    public void setTimeString(String timeString) {
        this.timeString = timeString;
    }

    public String getImgSrcString() {
        return imgSrcString;
    }

    public void setImgSrcString(String imgSrcString) {
        this.imgSrcString = imgSrcString;
    }

    public String getVideoURLString() {
        return videoURLString;
    }

    public void setVideoURLString(String videoURLString) {
        this.videoURLString = videoURLString;
    }

    public boolean isReaded() {
        return isReaded;
    }

    public void setReaded(boolean isReaded) {
        this.isReaded = isReaded;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


}
