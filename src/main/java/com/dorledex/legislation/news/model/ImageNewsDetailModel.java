/*
 * Serializable holder for an image item's id, a description text and two source strings, one
 * full-size and one small, with plain getters and setters and no other behavior.
 */
package com.dorledex.legislation.news.model;

import java.io.Serializable;

public class ImageNewsDetailModel implements Serializable {

    /**
     * Declared explicitly so Java serialization checks this value instead of one computed from the
     * class shape; changing it stops older serialized instances from being read back.
     */
    private static final long serialVersionUID = 1L;

    private String imageNewsListId;
    private String descriptionString;
    private String srcString;
    private String smallSrcString;

    public String getImageNewsListId() {
        return imageNewsListId;
    }

    public void setImageNewsListId(String imageNewsListId) {
        this.imageNewsListId = imageNewsListId;
    }

    public String getDescriptionString() {
        return descriptionString;
    }

    public void setDescriptionString(String descriptionString) {
        this.descriptionString = descriptionString;
    }

    public String getSrcString() {
        return srcString;
    }

    public void setSrcString(String srcString) {
        this.srcString = srcString;
    }

    /**
     * Static accessor for the serialization constant; it reads no instance state and always
     * returns 1.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getSmallSrcString() {
        return smallSrcString;
    }

    public void setSmallSrcString(String smallSrcString) {
        this.smallSrcString = smallSrcString;
    }

}
