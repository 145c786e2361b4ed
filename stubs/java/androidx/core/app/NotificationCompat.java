package androidx.core.app;

import android.app.Notification;
import android.content.Context;

/** Stand-in for the support library's NotificationCompat: only its Builder. */
public class NotificationCompat {

    public static final int PRIORITY_DEFAULT = 0;

    /** Notification builder on a channel; hands on to the framework Notification.Builder. */
    public static class Builder {
        private final Notification.Builder builder;

        public Builder(Context context, String channelId) {
            // This framework constructor needs API 26, while NotificationCompat.Builder also runs
            // on older Android versions.
            builder = new Notification.Builder(context, channelId);
        }

        public Builder setSmallIcon(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        public Builder setContentTitle(String title) {
            builder.setContentTitle(title);
            return this;
        }

        public Builder setContentText(String text) {
            builder.setContentText(text);
            return this;
        }

        public Builder setPriority(int priority) {
            builder.setPriority(priority);
            return this;
        }

        public Notification build() {
            return builder.build();
        }
    }
}
