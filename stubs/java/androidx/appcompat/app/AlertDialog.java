package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;

/** Stand-in for the support library's AlertDialog: only its Builder, on the framework one. */
public class AlertDialog {

    public static class Builder extends android.app.AlertDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        /** Sets the title. */
        public Builder n(String title) {
            setTitle(title);
            return this;
        }

        /** Sets the negative button. */
        public Builder i(String text, DialogInterface.OnClickListener listener) {
            setNegativeButton(text, listener);
            return this;
        }

        /** Creates and shows the dialog. */
        public android.app.AlertDialog p() {
            return show();
        }
    }
}
