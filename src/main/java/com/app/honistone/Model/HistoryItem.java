/*
 * Holds one history record as Gson fills it from JSON: name, date, time, image path and battery
 * percentage. All are kept as strings and only read through getters, since the class has no
 * setters.
 */
package com.app.honistone.Model;

import com.google.gson.annotations.SerializedName;

/**
 * One sent or received transfer: the other person, when, and how much.
 */
public class HistoryItem {
    private String name, date, time;
    @SerializedName("image_path")
    private String imagePath;
    @SerializedName("battery_percentage")
    private String batteryPercentage;

    public String getName() {
        return name;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getBatteryPercentage() {
        return batteryPercentage;
    }
}
