package com.app.honistone.constans;

/**
 * Shared preference keys and app-wide values.
 */
public class Constans {
    public static final String TOKEN = "token";
    public static final String TRANSFER_ID = "transfer_id";
    public static final String BATTERY_PERCENTAGE = "battery_percentage";
    public static final String BATTERY_MATCH_LEVEL = "battery_match_level";
    public static final String TYPE = "type";
    // Key of the weather service account.
    public static final String APP_ID = "YOUR_WEATHER_APP_ID";
    // True while HomeFragment is the tab shown in MainActivity.
    public static boolean isHome = false;
}
