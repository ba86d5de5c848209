/*
 * Holds a subject entry's id, title, image source, intro text and an int type separating a subject
 * from a "more" entry; unlike the other models here it does not implement Serializable.
 */
package com.dorledex.legislation.news.model;

public class SubjectModel {

    private String subjectIdString;
    private String titleString;
    private String imgSrcString;
    private String intro;
    private int type;
    /**
     * An unset type is 0 and therefore reads as TYPE_SUBJECT.
     */
    public static final int TYPE_SUBJECT = 0;
    public static final int TYPE_MORE = 1;

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getSubjectIdString() {
        return subjectIdString;
    }

    public void setSubjectIdString(String subjectIdString) {
        this.subjectIdString = subjectIdString;
    }

    public String getTitleString() {
        return titleString;
    }

    public void setTitleString(String titleString) {
        this.titleString = titleString;
    }

    public String getImgSrcString() {
        return imgSrcString;
    }

    public void setImgSrcString(String imgSrcString) {
        this.imgSrcString = imgSrcString;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
