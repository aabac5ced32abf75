/*
 * Holds one grid entry's id, image URL and new-badge flag, all fixed in the constructor; there are
 * no setters, so an adapter can read a list of these without them changing.
 */
package com.talderen.Model;

/**
 * One wallpaper entry of the grid: its image id and URL, and new_icon 1 for a new one.
 */
public class WallpapersClass {
    private String image_id;
    private String image_url;
    private int new_icon;

    public WallpapersClass(String image_id, String image_url, int new_icon) {
        this.image_id = image_id;
        this.image_url = image_url;
        this.new_icon = new_icon;
    }

    public String getImage_id() {
        return image_id;
    }

    public String getImage_url() {
        return image_url;
    }

    public int getNew_icon() {
        return new_icon;
    }
}
