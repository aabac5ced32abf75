/*
 * Finds the launcher activity from the manifest, as the system does, and starts it with the launch
 * intent. It then checks that the screen shows the start button and plays the video from res/raw.
 */
package com.talderen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as Android does: the launcher activity that the manifest declares. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherActivityStartsWithItsButtonAndVideo() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Null when the manifest declares no launcher activity, which fails the test at the next
        // line.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);

        // setup runs create, start and resume, so the layout is in place.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        assertNotNull(activity.findViewById(R.id.btnStartApps));
        VideoView video = activity.findViewById(R.id.videoview);
        // The URI is built from the package name and the raw resource id.
        assertEquals("android.resource://com.talderen/" + R.raw.bg_video,
                shadowOf(video).getVideoURIString());
    }
}
