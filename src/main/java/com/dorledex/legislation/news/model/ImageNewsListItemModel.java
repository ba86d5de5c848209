/*
 * Serializable list entry holding a news id, a title, an image source string and an int type that
 * tells a real news entry apart from a "more" entry.
 */
package com.dorledex.legislation.news.model;

import java.io.Serializable;

public class ImageNewsListItemModel implements Serializable{

    private static final long serialVersionUID = 1L;

    private String newsIdString;
    private String newsTitleString;
    private String imageSrcString;
    private int type;
    /**
     * The int field defaults to 0, so an item whose type is never set counts as TYPE_NEWS rather
     * than TYPE_MORE.
     */
    public static final int TYPE_NEWS = 0;
    public static final int TYPE_MORE = 1;

    public String getNewsIdString() {
        return newsIdString;
    }

    public void setNewsIdString(String newsIdString) {
        this.newsIdString = newsIdString;
    }

    public String getNewsTitleString() {
        return newsTitleString;
    }

    public void setNewsTitleString(String newsTitleString) {
        this.newsTitleString = newsTitleString;
    }

    public String getImageSrcString() {
        return imageSrcString;
    }

    public void setImageSrcString(String imageSrcString) {
        this.imageSrcString = imageSrcString;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
