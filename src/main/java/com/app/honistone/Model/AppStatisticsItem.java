/*
 * Holds one app's usage record for display: name, icon, package string, last-used time and time
 * spent, set once by the constructor and read back through getters.
 */
package com.app.honistone.Model;

import android.graphics.drawable.Drawable;

public class AppStatisticsItem {
    private String name;
    private String packages;
    private long lastUsedTime;
    private long spendTime;
    /**
     * Package-private, unlike the other fields, so code in this package can also reach it
     * directly.
     */
    Drawable icon;

    public AppStatisticsItem(String name, Drawable icon, String packages, long lastUsedTime, long spendTime) {
        this.name = name;
        this.icon = icon;
        this.packages = packages;
        this.lastUsedTime = lastUsedTime;
        this.spendTime = spendTime;
    }

    public String getName() {
        return name;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getPackages() {
        return packages;
    }

    public long getLastUsedTime() {
        return lastUsedTime;
    }

    public long getSpendTime() {
        return spendTime;
    }
}
