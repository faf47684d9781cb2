/*
 * Describes one card status level: its name and an integer min-max range, read from JSON.
 */
package ru.norrilia.app.korablikandroid.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DiscountCardStatusLevel implements Serializable {

    /**
     * levelName is never checked against these three constants, so any string the JSON sends is
     * kept.
     */
    public static final String LEVEL_NAME_DIAMOND = "diamond";
    public static final String LEVEL_NAME_GOLD = "gold";
    public static final String LEVEL_NAME_PLATINUM = "platinum";

    //level_name (gold, platinum, diamond)
    @SerializedName("level_name")
    private String levelName;

    /**
     * No check here that min does not exceed max. Both are 0 when their keys are absent.
     */
    private int max;
    private int min;

    public String getLevelName() {
        return levelName;
    }

    public int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setMin(int min) {
        this.min = min;
    }
}
