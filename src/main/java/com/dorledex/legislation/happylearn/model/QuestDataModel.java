/*
 * Holds a fetched question set: the points as text and the list of QuestModel entries in timus,
 * filled by Gson from the JSON reply.
 */
package com.dorledex.legislation.happylearn.model;

import java.util.ArrayList;

public class QuestDataModel {
    
    private String points;
    
    private ArrayList<QuestModel> timus;

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public ArrayList<QuestModel> getTimus() {
        return timus;
    }

    public void setTimus(ArrayList<QuestModel> timus) {
        this.timus = timus;
    }
    
    
    
}
