/*
 * Decodes the background image from the fixed file in the app's files folder on every call. It
 * keeps no copy, so each call reads whatever the image screen last wrote.
 */
package com.talderen.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Gives the wallpaper its background image: the file that the image screen copies a picked image
 * into, in the app's files folder.
 */
public class ImageProvider {
    /**
     * Returns null when there is no such file or it can't be decoded.
     */
    public Bitmap getImage(Context context) {
        File file = new File(context.getFilesDir(), AppConstants.BACKGROUND_IMAGE_FILENAME);
        // Decoded at full size, with no options.
        return BitmapFactory.decodeFile(file.getPath());
    }
}
