/*
 * Launch screen that plays a looping background video and decides where the user goes next. If the
 * current live wallpaper comes from this package, it moves straight on to SettingsActivity.
 * Otherwise it writes default values for every settings key, sets m_setup, and makes the start
 * button open the system live-wallpaper picker for BorderlightWallpaperService. When the window
 * regains focus with m_setup set, the wallpaper is checked again so that the user moves on once it
 * is applied. A popup counter kept in Global shows a rating dialog on every third creation.
 */
package com.talderen.Activity;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.talderen.R;
import com.talderen.Utils.BorderlightWallpaperService;
import com.talderen.Utils.Global;
import com.talderen.Utils.Utility;

public class SplashActivity extends AppCompatActivity {
    Button btnStartApps;
    /**
     * True only after defaults were written in the branch where the wallpaper is not active; it
     * gates the check in onWindowFocusChanged.
     */
    boolean m_setup;
    private VideoView mVideoView;
    AlertDialog ratingDialog;
    Global global;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        this.m_setup = false;
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
        this.global = new Global(this);
        initComponents();

        // Must run before the counter is read. Tracing from 0: the first creation gives 1, the
        // second gives 2, and the third gives 3, which is then reset to 0 and shows the dialog.
        // The dialog therefore appears on the 3rd, 6th, 9th creation and so on.
        manageAdCounter();
        int counter = global.getPrefInteger(Utility.POPUP_COUNTER);
        if (counter == 3) {
            global.setPrefInteger(Utility.POPUP_COUNTER, 0);
            ratingDialog();
        }
        // An android.resource URI built from the package name and the raw resource id of bg_video.
        Uri uri = Uri.parse("android.resource://com.talderen/" + R.raw.bg_video);

        mVideoView.setVideoURI(uri);
        mVideoView.requestFocus();
        mVideoView.start();

        // Looping is switched on once the player is prepared, and playback is started again at
        // that point.
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                Log.e("onPrepared", "onPrepared");
                mp.setLooping(true);
                mVideoView.start();
            }

        });
        // Reloads the same video URI. Returning false marks the error as not handled by this
        // listener, so VideoView's default error handling still runs.
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.e("Error", "Errro");
                Uri uri = Uri.parse("android.resource://com.talderen/" + R.raw.bg_video);
                mVideoView.setVideoURI(uri);
                return false;
            }
        });

        // getWallpaperInfo() returns null for a static wallpaper; otherwise the active live
        // wallpaper's package is compared with this app's package.
        if ((wallpaperManager.getWallpaperInfo() != null) && (wallpaperManager.getWallpaperInfo().getPackageName().equals(getPackageName()))) {
            startActivity(new Intent(this, SettingsActivity.class));
            finish();
        } else {
            // First run without the wallpaper set: write default settings.
            SharedPreferences.Editor editor = getSharedPreferences("com.talderen", MODE_PRIVATE).edit();
            // These values overwrite any stored settings each time this branch runs, that is,
            // every launch while this package's live wallpaper is not active.
            editor.putInt("com.talderen.cyclespeed", 15);
            editor.putInt("com.talderen.bordersize", 45);
            editor.putInt("com.talderen.bordersizelockscreen", 30);
            editor.putInt("com.talderen.radiusbottom", 76);
            editor.putInt("com.talderen.radiustop", 96);
            editor.putBoolean("com.talderen.enablenotch", true);
            editor.putBoolean("com.talderen.enableimage", true);
            editor.putInt("com.talderen.notchwidth", 158);
            editor.putInt("com.talderen.notchheight", 80);
            editor.putInt("com.talderen.notchradiustop", 28);
            editor.putInt("com.talderen.notchradiusbottom", 50);
            editor.putInt("com.talderen.notchfullnessbottom", 82);
            editor.putInt("com.talderen.imagevisibilitylocked", 100);
            editor.putInt("com.talderen.imagevisibilityunlocked", 100);
            editor.putInt("com.talderen.imagedesaturationlocked", 0);
            editor.putInt("com.talderen.imagedesaturationunlocked", 0);
            editor.apply();
            this.m_setup = true;

            // The start button is wired only in this branch; when the wallpaper is already active,
            // the activity finishes before the button is used.
            btnStartApps.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The component extra preselects this app's wallpaper service in the system
                    // picker instead of showing the whole list.
                    Intent intent = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
                    intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", new ComponentName(SplashActivity.this, BorderlightWallpaperService.class));
                    SplashActivity.this.startActivity(intent);
                    SplashActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            });
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    private void initComponents() {
        btnStartApps = findViewById(R.id.btnStartApps);

        mVideoView = findViewById(R.id.videoview);
        mVideoView.setMediaController(null);
    }

    /**
     * Returning from the wallpaper picker gives this window focus again. If the wallpaper is now
     * active, the user moves on to settings and the splash screen finishes.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if ((hasFocus) && (this.m_setup)) {
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
            if ((wallpaperManager.getWallpaperInfo() != null) && (wallpaperManager.getWallpaperInfo().getPackageName().equals(getPackageName()))) {
                startActivity(new Intent(this, SettingsActivity.class));
                finish();
            }
        }
    }

    /**
     * Builds a bottom-aligned dialog with a transparent background from dialog_bottomsheet;
     * tapping the sheet opens the rating link and dismisses the dialog.
     */
    public void ratingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_bottomsheet, null);
        LinearLayout linearLayout = view.findViewById(R.id.bottom_sheet);

        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(getResources().getString(R.string.str_play_store_link)));
                startActivity(intent);
                ratingDialog.dismiss();
            }
        });

        builder.setView(view);
        ratingDialog = builder.create();
        builder.setCancelable(true);
        ratingDialog.setCanceledOnTouchOutside(true);
        ratingDialog.getWindow().getAttributes().windowAnimations = R.style.OfferDialogTheme;
        ratingDialog.getWindow().setGravity(Gravity.BOTTOM);
        ratingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // Copies the window's current attributes, then sets width and height to the display size
        // in pixels, so the dialog window spans the display.
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        Window window = ratingDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        wmlp.copyFrom(window.getAttributes());

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();

        display.getSize(size);
        wmlp.width = size.x;
        wmlp.height = size.y;

        Log.e("Actual_Height", wmlp.width + "_" + wmlp.height + "_");

        window.setAttributes(wmlp);

        ratingDialog.show();

    }

    /**
     * Sets ADS_COUNTER to 0 on every call and raises POPUP_COUNTER by one. The 0 and non-zero
     * branches give the same result; for example, 0 becomes 1 and 2 becomes 3. Only the log
     * message differs.
     */
    public void manageAdCounter() {
        Integer counter = global.getPrefInteger(Utility.POPUP_COUNTER);
        Log.e("Pop_Counter", counter + "_");
        global.setPrefInteger(Utility.ADS_COUNTER, 0);
        if (global.getPrefInteger(Utility.POPUP_COUNTER) == 0) {
            global.setPrefInteger(Utility.POPUP_COUNTER, 1);

        } else {
            global.setPrefInteger(Utility.POPUP_COUNTER, global.getPrefInteger(Utility.POPUP_COUNTER) + 1);
            if (global.getPrefInteger(Utility.POPUP_COUNTER) == 3) {
                Log.e("Its 3", "Its 3");
            } else {


                Log.e("Its less than 3", "Its less than 3");
            }
        }


    }


}
