/*
 * Holds the reply to a submitted answer: points and reply_true, both kept as text just as the JSON
 * reply gives them.
 */
package com.dorledex.legislation.happylearn.model;

public class QuestResultModel {
    
    private String points;
    
    private String reply_true;

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getReply_true() {
        return reply_true;
    }

    public void setReply_true(String reply_true) {
        this.reply_true = reply_true;
    }
}
