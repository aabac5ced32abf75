/*
 * Lets the user edit the notch settings stored in the "com.talderen" preferences file: one switch
 * for whether the notch is enabled, and five seek bars for width, height, top radius, bottom
 * radius and bottom fullness. Each control is loaded from its stored value in onCreate, and every
 * change is written straight back with apply(), so the preferences file holds all the state. Two
 * buttons open the rating link or close the screen.
 */
package com.talderen.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import com.talderen.R;

public class NotchSettingsActivity extends AppCompatActivity
{
  /**
   * Set in onCreate before any control is bound; the listeners and bindSeekBarToPref read it
   * later, so it must not be null when they run.
   */
  public SharedPreferences prefs;

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_notch_settings);
    // This is the same file SplashActivity fills with default values.
    this.prefs = getSharedPreferences("com.talderen", MODE_PRIVATE);
    // Opens the URL from the str_play_store_link string resource with a generic VIEW intent.
    findViewById(R.id.imgRateUs).setOnClickListener(new View.OnClickListener() {
          public void onClick(View view) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(NotchSettingsActivity.this.getResources().getString(R.string.str_play_store_link)));
            NotchSettingsActivity.this.startActivity(intent);
          }
    });

    Switch notchSwitch = findViewById(R.id.switchNotch);
    // A notch with no stored choice yet is switched on when this screen opens.
    if (!this.prefs.contains("com.talderen.enablenotch")) {
      this.prefs.edit().putBoolean("com.talderen.enablenotch", true).apply();
      notchSwitch.setChecked(true);
    }

    // After the block above, a value is always stored here. So the false default never applies
    // and the switch opens with the stored choice.
    notchSwitch.setChecked(this.prefs.getBoolean("com.talderen.enablenotch", false));
    // Attached after the switch has been given its stored state, so loading that state does not
    // trigger a write; from here on, each toggle is saved at once.
    notchSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
          public void onCheckedChanged(CompoundButton button, boolean checked) {
            NotchSettingsActivity.this.prefs.edit().putBoolean("com.talderen.enablenotch", checked).apply();
          }
    });
    bindSeekBarToPref(R.id.seekBarNotchWidth, "com.talderen.notchwidth");
    bindSeekBarToPref(R.id.seekBarNotchHeight, "com.talderen.notchheight");
    bindSeekBarToPref(R.id.seekBarNotchRadiusTop, "com.talderen.notchradiustop");
    bindSeekBarToPref(R.id.seekBarNotchRadiusBottom, "com.talderen.notchradiusbottom");
    bindSeekBarToPref(R.id.seekBarNotchFullness, "com.talderen.notchfullnessbottom");
    findViewById(R.id.closeNotchSettings).setOnClickListener(new View.OnClickListener() {
          public void onClick(View view) {
            NotchSettingsActivity.this.finish();
          }
    });

    // FLAG_LAYOUT_NO_LIMITS lets the window extend outside the screen bounds.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
  }

  /**
   * Shows the stored int for pref in the seek bar, using 0 when the key is missing, and then saves
   * every progress change under the same key. The listener is attached after setProgress, so the
   * initial load is not written back. A stored value outside the bar's range is clamped by SeekBar
   * when it is shown. Every change is saved, including ones not made by the user, because fromUser
   * is ignored.
   */
  private void bindSeekBarToPref(int seekBarId, final String pref) {
    SeekBar seekBar = findViewById(seekBarId);
    seekBar.setProgress(this.prefs.getInt(pref, 0));
    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
          public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            NotchSettingsActivity.this.prefs.edit().putInt(pref, progress).apply();
          }

          // Empty because the interface requires these methods; the save happens in
          // onProgressChanged.
          public void onStartTrackingTouch(SeekBar bar) {
          }

          public void onStopTrackingTouch(SeekBar bar) {
          }
    });
  }
}
