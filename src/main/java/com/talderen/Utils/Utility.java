/*
 * Names the separate preferences file and the two launch-counter keys. It reads a string from that
 * file by opening it anew on each static call, so callers need no instance.
 */
package com.talderen.Utils;

import android.content.Context;

/**
 * Keys and static reads of the app's own counters and remote-ad values. They live in a
 * preferences file of their own, apart from "com.talderen", which the wallpaper listens to.
 */
public class Utility {
    public static final String PREFS_NAME = "com.talderen.utility";
    /**
     * The splash screen's launch counters, kept as ints under these keys.
     */
    public static final String POPUP_COUNTER = "popup_counter";
    public static final String ADS_COUNTER = "ads_counter";

    /**
     * An absent key reads as an empty string.
     */
    public static String getPrefString(Context context, String key) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, "");
    }
}
