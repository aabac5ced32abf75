/*
 * Wraps Utility's preferences file in instance methods. Int reads and writes go through the file
 * opened in the constructor, while string reads defer to Utility's static read of the same file.
 * getColumnWidth turns a dp padding into pixels with the current display metrics and splits what
 * is left of the screen width among the columns.
 */
package com.talderen.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.TypedValue;

/**
 * Reads and writes the app's own counters and remote-ad values, in Utility's preferences file,
 * and sizes grid columns to the screen.
 */
public class Global {
    private final Context context;
    private final SharedPreferences prefs;

    public Global(Context context) {
        this.context = context;
        // Counters written here land apart from "com.talderen", so changing them never reaches the
        // wallpaper's listener.
        this.prefs = context.getSharedPreferences(Utility.PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * An absent key reads as 0.
     */
    public int getPrefInteger(String key) {
        return prefs.getInt(key, 0);
    }

    public void setPrefInteger(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    /**
     * An absent key reads as an empty string.
     */
    public String getPrefString(String key) {
        return Utility.getPrefString(context, key);
    }

    /**
     * The screen width less (columns + 1) paddings, divided by the columns, in pixels. For
     * example, 1080 px with 3 columns and a padding of 3 dp at density 1 gives 354.
     */
    public int getColumnWidth(int columns, int paddingDp) {
        float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingDp,
                context.getResources().getDisplayMetrics());
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // The cast drops the fraction: at density 2.625 a 3 dp padding is 7.875 px, and 2 columns
        // on 1080 px give (1080 - 23.625) / 2 = 528.19, so 528.
        return (int) ((screenWidth - (columns + 1) * padding) / columns);
    }
}
