/*
 * Holds shared constants: the remote data URL, the SharedPreferences keys that
 * BorderlightWallpaperService reads for border, notch and image settings, further keys for ad and
 * flow settings, and a storage path. Most are static final; baseURL, path and
 * LAST_SELECTED_WALLPAPER are plain static fields that can be reassigned at runtime.
 */
package com.talderen.Utils;

import android.os.Environment;

public class AppConstants {
    public static String baseURL = "http://wallpapers.example/shivaborderlightlwp_programmatic/json/shivaborderlightLWP_JSON.txt";

    /**
     * The service takes a true value under this key as a signal to reload the background image,
     * and writes false back once it has done so.
     */
    public static final String PREF_HAS_NEW_IMAGE = "com.talderen.hasnewimage";
    /**
     * Read as an int with default 10; the service uses 21 minus the value, so a higher setting
     * turns the gradient faster.
     */
    public static final String PREF_CYCLE_SPEED = "com.talderen.cyclespeed";
    public static final String PREF_BORDER_SIZE = "com.talderen.bordersize";
    public static final String PREF_BORDER_SIZE_LOCKSCREEN = "com.talderen.bordersizelockscreen";
    /**
     * These radius and notch keys hold ints used as pixel sizes, except the fullness key, read as
     * a percentage, and the notch width key, whose value the service doubles.
     */
    public static final String PREF_RADIUS_TOP = "com.talderen.radiustop";
    public static final String PREF_RADIUS_BOTTOM = "com.talderen.radiusbottom";
    public static final String PREF_ENABLE_NOTCH = "com.talderen.enablenotch";
    public static final String PREF_NOTCH_WIDTH = "com.talderen.notchwidth";
    public static final String PREF_NOTCH_HEIGHT = "com.talderen.notchheight";
    public static final String PREF_NOTCH_RADIUS_TOP = "com.talderen.notchradiustop";
    public static final String PREF_NOTCH_RADIUS_BOTTOM = "com.talderen.notchradiusbottom";
    public static final String PREF_NOTCH_FULLNESS_BOTTOM = "com.talderen.notchfullnessbottom";
    /**
     * Visibility and desaturation hold percentages with default 50, divided by 100 before use.
     */
    public static final String PREF_IMAGE_VISIBILITY_UNLOCKED = "com.talderen.imagevisibilityunlocked";
    public static final String PREF_IMAGE_VISIBILITY_LOCKED = "com.talderen.imagevisibilitylocked";
    public static final String PREF_IMAGE_DESATURATION_UNLOCKED = "com.talderen.imagedesaturationunlocked";
    public static final String PREF_IMAGE_DESATURATION_LOCKED = "com.talderen.imagedesaturationlocked";
    public static final String PREF_ENABLE_IMAGE = "com.talderen.enableimage";
    public static final String PREF_ENABLE_IMAGE_FIRST_TIME = "com.talderen.enableimagefirst";
    public static final String BACKGROUND_IMAGE_FILENAME = "talderen.png";

    public static final String AD_IMAGEURL = "ad_imageurl";
    public static final String REDIRECT_URL = "redirect_url";
    public static final String FLOW_TYPE = "flow_type";
    public static final String MUSIC_STATUS = "music_status";
    public static final String AD_STATUS = "ad_status";
    public static final String APP_NAME = "app_name";
    public static final String EXIT_POPUP_ENABLE = "exitpopup_enable";
    /**
     * Evaluated once when the class is first loaded: a ".video" folder under the public Movies
     * directory.
     */
    public static String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getPath() + "/.video";

    /**
     * Key under which Global stores a wallpaper image id; the adapter compares it with each item's
     * id.
     */
    public static String LAST_SELECTED_WALLPAPER = "last_selected_wallpaper";
    
    public static final Integer AD_COUNTER_INTERVAL = 3;
    public static final Integer AD_REFRESH_INTERVAL = 2;
}
