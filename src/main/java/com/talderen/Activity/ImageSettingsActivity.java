/*
 * Lets the user turn the background image on or off, set four image sliders, pick a new image and
 * close the screen. onCreate loads every control from its stored value before it attaches that
 * control's listener, and each listener writes straight back with apply(). Choosing an image
 * starts a system content picker. Its result comes back through onActivityResult, which copies the
 * bytes into the app's file and only then raises PREF_HAS_NEW_IMAGE.
 */
package com.talderen.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import com.talderen.R;
import com.talderen.Utils.AppConstants;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Screen for the background image inside the border. Every change goes straight to shared
 * preferences with no save step. A picked image is copied into the app's own file, which the
 * wallpaper reloads when PREF_HAS_NEW_IMAGE turns true.
 */
public class ImageSettingsActivity extends AppCompatActivity
{
  /**
   * Opened in onCreate, and the listeners and onActivityResult all use it, so they depend on
   * onCreate having run first.
   */
  public SharedPreferences prefs;

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_image_settings);
    // This is the same file the wallpaper service listens to.
    this.prefs = getSharedPreferences("com.talderen", MODE_PRIVATE);

    Switch imageSwitch = findViewById(R.id.switchImage);
    // The switch is set before its listener exists, so loading the stored value does not write it
    // back; an absent key shows it off.
    imageSwitch.setChecked(this.prefs.getBoolean(AppConstants.PREF_ENABLE_IMAGE, false));
    imageSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
          public void onCheckedChanged(CompoundButton button, boolean checked) {
            // Saved with apply(), which writes in the background; the wallpaper, listening to the
            // same file, gets the change without this screen closing.
            ImageSettingsActivity.this.prefs.edit().putBoolean(AppConstants.PREF_ENABLE_IMAGE, checked).apply();
          }
    });
    // Locked and unlocked screens each have their own visibility and desaturation value, all
    // stored as ints through the same helper.
    bindSeekBarToPref(R.id.seekBarImageVisibilityLocked, AppConstants.PREF_IMAGE_VISIBILITY_LOCKED);
    bindSeekBarToPref(R.id.seekBarImageVisibilityUnlocked, AppConstants.PREF_IMAGE_VISIBILITY_UNLOCKED);
    bindSeekBarToPref(R.id.seekBarImageDesaturationLocked, AppConstants.PREF_IMAGE_DESATURATION_LOCKED);
    bindSeekBarToPref(R.id.seekBarImageDesaturationUnlocked, AppConstants.PREF_IMAGE_DESATURATION_UNLOCKED);
    findViewById(R.id.chooseImage).setOnClickListener(new View.OnClickListener() {
          public void onClick(View view) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            // The request code is shared with SettingsActivity; onActivityResult ignores any
            // result that carries another code.
            ImageSettingsActivity.this.startActivityForResult(intent, SettingsActivity.PICK_IMAGE);
          }
    });
    findViewById(R.id.closeImageSettings).setOnClickListener(new View.OnClickListener() {
          public void onClick(View view) {
            ImageSettingsActivity.this.finish();
          }
    });

    // Lets the window lay out beyond the screen's usual bounds, under the system bars.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
  }

  /**
   * Copies the picked image into BACKGROUND_IMAGE_FILENAME, then sets PREF_HAS_NEW_IMAGE so that
   * the running wallpaper reloads it. A cancelled pick changes nothing.
   */
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancel, a foreign request code or a missing Intent returns before any file or flag is
    // touched.
    if (requestCode != SettingsActivity.PICK_IMAGE || resultCode != RESULT_OK || data == null) {
      return;
    }
    // Both streams close when the block ends, output first, so the file is complete before the
    // flag below is set. MODE_PRIVATE replaces any earlier image rather than appending to it.
    try (InputStream in = getContentResolver().openInputStream(data.getData());
         OutputStream out = openFileOutput(AppConstants.BACKGROUND_IMAGE_FILENAME, MODE_PRIVATE)) {
      byte[] buffer = new byte[8192];
      int read;
      // read returns -1 at the end, and only the count read is written: a 20000-byte image copies
      // as 8192, 8192 and 3616 bytes.
      while ((read = in.read(buffer)) != -1) {
        out.write(buffer, 0, read);
      }
    } catch (IOException e) {
      // On failure the flag stays as it was, so the wallpaper is not told to reload.
      Log.e("ImageSettingsActivity", "Could not copy the picked image", e);
      return;
    }
    // Set last, after the copy has closed; the wallpaper clears it when it reloads, so a second
    // pick raises it again.
    this.prefs.edit().putBoolean(AppConstants.PREF_HAS_NEW_IMAGE, true).apply();
  }

  /**
   * The bar is set from the stored int before the listener is attached, so loading the value does
   * not write it back. Every later progress change is saved with apply().
   */
  private void bindSeekBarToPref(int seekBarId, final String pref) {
    SeekBar seekBar = findViewById(seekBarId);
    seekBar.setProgress(this.prefs.getInt(pref, 0));
    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
          public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            // fromUser is ignored, so a setProgress call from code saves just as a drag does.
            ImageSettingsActivity.this.prefs.edit().putInt(pref, progress).apply();
          }

          public void onStartTrackingTouch(SeekBar bar) {
          }

          public void onStopTrackingTouch(SeekBar bar) {
          }
    });
  }
}
