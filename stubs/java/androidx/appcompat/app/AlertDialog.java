package androidx.appcompat.app;

import android.content.Context;

/** Stand-in for the support library's AlertDialog: only its Builder, the framework one. */
public class AlertDialog {

    public static class Builder extends android.app.AlertDialog.Builder {

        public Builder(Context context) {
            super(context);
        }
    }
}
