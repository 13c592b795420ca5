// Stand-in for the support library's AlertDialog: a platform AlertDialog, built with the members
// that the app calls.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

public class AlertDialog extends android.app.AlertDialog {

    protected AlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private final AlertDialog dialog;

        public Builder(Context context) {
            this(context, 0);
        }

        public Builder(Context context, int themeResId) {
            dialog = new AlertDialog(context, themeResId);
        }

        public Builder setView(int layoutResId) {
            return setView(LayoutInflater.from(dialog.getContext()).inflate(layoutResId, null));
        }

        public Builder setView(View view) {
            dialog.setView(view);
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_POSITIVE, text, listener);
            return this;
        }

        /**
         * Each call returns the constructor's single dialog; the support library builds a new
         * dialog per call.
         */
        public AlertDialog create() {
            return dialog;
        }
    }
}
