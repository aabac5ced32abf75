// Stand-in for androidx.appcompat's AppCompatActivity, which is not served here. It hands
// everything on to the platform's android.app.Activity.
package androidx.appcompat.app;

import android.app.Activity;

/**
 * Unlike the androidx class, this adds nothing to Activity, so there is no support action bar.
 */
public class AppCompatActivity extends Activity {
}
