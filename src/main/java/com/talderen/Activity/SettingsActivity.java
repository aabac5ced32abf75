/*
 * Main settings screen, opened by SplashActivity once this package's live wallpaper is active.
 * Five seek bars are bound to speed, border size and radius keys in the "com.talderen" preferences
 * file: each is loaded with 0 as the default and saved on every change. Buttons open
 * NotchSettingsActivity, ImageSettingsActivity or the rating link. Pressing back shows an exit
 * dialog instead of closing the screen. deserializePrefsOld can import a Base64-encoded serialized
 * map into the same preferences file.
 */
package com.talderen.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talderen.R;
import com.talderen.Utils.Global;
import com.talderen.Utils.Utility;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Map;

public class SettingsActivity extends AppCompatActivity {
    public static final int PICK_IMAGE = 1;
    Global global;
    /**
     * Opened in onCreate before the seek bars are bound; bindSeekBarToPref and its listeners
     * depend on it.
     */
    public SharedPreferences prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        this.prefs = getSharedPreferences("com.talderen", MODE_PRIVATE);
        global = new Global(this);
        findViewById(R.id.relRateUs).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(SettingsActivity.this.getResources().getString(R.string.str_play_store_link)));
                SettingsActivity.this.startActivity(intent);
            }
        });

        // These keys are the same ones SplashActivity fills with defaults, so on a normal path
        // each bar opens with a stored value rather than 0.
        bindSeekBarToPref(R.id.seekBarSpeed, "com.talderen.cyclespeed");
        bindSeekBarToPref(R.id.seekBarBorderSize, "com.talderen.bordersize");
        bindSeekBarToPref(R.id.seekBarBorderSizeLockscreen, "com.talderen.bordersizelockscreen");
        bindSeekBarToPref(R.id.seekBarRadiusBottom, "com.talderen.radiusbottom");
        bindSeekBarToPref(R.id.seekBarRadiusTop, "com.talderen.radiustop");

        findViewById(R.id.showNotchSettings).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SettingsActivity.this.startActivity(new Intent(SettingsActivity.this, NotchSettingsActivity.class));
            }
        });

        findViewById(R.id.showImageSettings).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SettingsActivity.this.startActivity(new Intent(SettingsActivity.this, ImageSettingsActivity.class));
            }
        });

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * Same pattern as in NotchSettingsActivity: it loads the stored int, or 0 if missing, and the
     * listener is attached afterwards so that loading does not write anything. Each later progress
     * change, from the user or not, is saved with apply().
     */
    private void bindSeekBarToPref(int seekBarId, final String pref) {
        SeekBar seekBar = findViewById(seekBarId);
        seekBar.setProgress(this.prefs.getInt(pref, 0));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                SettingsActivity.this.prefs.edit().putInt(pref, progress).apply();
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Decodes Base64 with Base64.DEFAULT, then reads one object and casts it to Map. Each
     * Boolean, Integer, Long, Float or String entry is put into "com.talderen" under its key.
     * Returns the result of editor.commit(). It returns false when reading throws IOException or
     * ClassNotFoundException. Malformed Base64 throws IllegalArgumentException, and a non-Map
     * object throws ClassCastException; neither is caught here.
     */
    public boolean deserializePrefsOld(String serialized) {
        // Stays false unless the map is read and commit() reports success.
        boolean saved = false;
        SharedPreferences sharedPreferences = getSharedPreferences("com.talderen", MODE_PRIVATE);
        ObjectInputStream objectStream = null;
        ByteArrayInputStream byteStream = null;
        try {
            byteStream = new ByteArrayInputStream(Base64.decode(serialized, Base64.DEFAULT));
            objectStream = new ObjectInputStream(byteStream);
            // The cast is unchecked, so the map's keys and values are checked one by one in the
            // loop below.
            Map map = (Map) objectStream.readObject();
            try {
                objectStream.close();
            } catch (IOException e) {
            }

            try {
                byteStream.close();
            } catch (IOException e) {

            }
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // Each key is cast to String, so a key of another type throws ClassCastException,
            // which is not caught here. Values of any other type are skipped without a write; for
            // example, {"a": 1.5} stored as a Double is dropped because only Float is accepted.
            for (Object name : map.keySet()) {
                String key = (String) name;
                Object value = map.get(name);
                if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
                else if (value instanceof Integer) editor.putInt(key, (Integer) value);
                else if (value instanceof Long) editor.putLong(key, (Long) value);
                else if (value instanceof Float) editor.putFloat(key, (Float) value);
                else if (value instanceof String) editor.putString(key, (String) value);
            }
            // commit() writes synchronously and returns whether the write succeeded, and that
            // becomes the method's result.
            saved = editor.commit();
            editor.apply();
        } catch (IOException e) {
        } catch (ClassNotFoundException e) {
        } finally {
            // Closes whichever streams were opened, including on the exception paths that skip the
            // closes inside the try block.
            if (objectStream != null)
                try {
                    objectStream.close();
                } catch (IOException e) {
                }
            if (byteStream != null)
                try {
                    byteStream.close();
                } catch (IOException e) {
                }

        }
        return saved;
    }

    /**
     * Does not call super, so back never closes this screen directly; the exit dialog decides.
     */
    @Override
    public void onBackPressed() {

        Log.e("Hello", "Hello");
        exit_dialog();

    }


    /**
     * Inflates dialog_exit_popup, shows it, and wires its image and its Yes/No buttons. Any
     * exception during setup is caught and only printed, so no dialog may appear in that case.
     */
    public void exit_dialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View view = getLayoutInflater().inflate(R.layout.dialog_exit_popup, null);
            builder.setView(view);

            // show() builds and displays the dialog in one step; the returned dialog is kept so
            // both button handlers can dismiss it.
            final AlertDialog alertDialog = builder.show();

            final ImageView adImage = view.findViewById(R.id.imgAdImage);
            TextView exitYes = view.findViewById(R.id.txtExitYes);
            TextView exitNo = view.findViewById(R.id.txtExitNo);
            // With no stored ad_imageurl, the bundled exitpopup_image is always shown. With a URL
            // stored, the remote image loads only when exitpopup_enable equals "1" (ignoring
            // case); otherwise the image is hidden. In the loading case the visibility is left as
            // the layout sets it.
            if (Utility.getPrefString(this, "ad_imageurl").isEmpty()) {

                adImage.setVisibility(View.VISIBLE);

                // thumbnail(0.1f) first shows a copy at one tenth of the size while the full image
                // loads; ic_default_image stands in while loading and on failure.
                Glide.with(this).load(R.drawable.exitpopup_image).thumbnail(0.1f).apply(new RequestOptions()
                        .placeholder(R.drawable.ic_default_image)
                        .error(R.drawable.ic_default_image)).into(adImage);


            } else {

                if (Utility.getPrefString(this, "exitpopup_enable").equalsIgnoreCase("1")) {

                    Glide.with(this).load(Utility.getPrefString(this, "ad_imageurl")).thumbnail(0.1f)
                            .apply(new RequestOptions().placeholder(R.drawable.ic_default_image)
                                    .error(R.drawable.ic_default_image)).into(adImage);

                } else {
                    adImage.setVisibility(View.GONE);

                }

            }
            // The target is chosen at click time with the same empty test: the exit_app_url
            // resource when ad_imageurl is empty, otherwise the stored redirect_url.
            adImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utility.getPrefString(SettingsActivity.this, "ad_imageurl").isEmpty()) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(getResources().getString(R.string.exit_app_url)));
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(Utility.getPrefString(SettingsActivity.this, "redirect_url")));
                        startActivity(intent);
                    }
                }
            });
            // Yes dismisses the dialog, finishes this activity and brings up the home screen;
            // NEW_TASK is set on the home intent.
            exitYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        alertDialog.dismiss();
                        finish();
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // No only dismisses the dialog, so the settings screen stays open.
            exitNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        alertDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
