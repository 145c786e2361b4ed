package androidx.core.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

/** Stand-in for the support library's notification manager wrapper: posts through NotificationManager. */
public class n_2 {
    private final NotificationManager manager;

    private n_2(Context context) {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static n_2 d(Context context) {
        return new n_2(context);
    }

    /** Posts the notification under the given id. */
    public void f(int id, Notification notification) {
        manager.notify(id, notification);
    }
}
