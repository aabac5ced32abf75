// Stand-in for androidx.appcompat's AlertDialog, which is not served here. It hands on to the
// platform's android.app.AlertDialog, with the Builder members that the app calls.
package androidx.appcompat.app;

import android.content.Context;
import android.view.View;

/**
 * Unlike the androidx class, this extends the platform AlertDialog rather than AppCompatDialog, so
 * no AppCompat theming applies.
 */
public class AlertDialog extends android.app.AlertDialog {
    protected AlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private View view;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public AlertDialog show() {
            AlertDialog dialog = new AlertDialog(context);
            dialog.setView(view);
            dialog.show();
            return dialog;
        }
    }
}
