/*
 * Keeps one lazily made Helper instance. All its preference calls use a single private file, so
 * values saved by any screen are read back by every other screen. Ints are saved as text and read
 * back as strings. Clearing the file removes the saved sign-in token too, which is how tests reset
 * to signed out.
 */
package com.app.honistone.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

public class Helper {
    private static final String PREFERENCE_NAME = "honistone";
    private static Helper instance;

    public static Helper getInstance() {
        // Made on the first call; later calls return the same object.
        if (instance == null) {
            instance = new Helper();
        }
        return instance;
    }

    private SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns null when the key was never saved or was saved as null.
     */
    public String getFromSharedPreference(Context context, String key) {
        return getPreferences(context).getString(key, null);
    }

    public void saveToSharedPreference(Context context, String key, String value) {
        // apply writes to disk in the background, but the new value is visible to the next
        // getString at once.
        getPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * Stored as its text, so getFromSharedPreference reads it back.
     */
    public void saveToSharedPreference(Context context, String key, int value) {
        // For example, 42 is stored as "42", and readers must parse it back.
        saveToSharedPreference(context, key, String.valueOf(value));
    }

    public void deleteSharedPreference(Context context) {
        // Removes every key, TOKEN included, so later reads return null.
        getPreferences(context).edit().clear().apply();
    }

    public Dialog createProgressDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the spinning ProgressBar visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(new ProgressBar(context));
        // Neither Back nor an outside tap closes it; the caller must dismiss it after each
        // request.
        dialog.setCancelable(false);
        return dialog;
    }
}
