package androidx.core.app;

import android.app.Notification;
import android.content.Context;

/** Stand-in for the support library's notification helper: only its builder e_2. */
public class k_2 {

    /** Notification builder on a channel; hands on to the framework Notification.Builder. */
    public static class e_2 {
        private final Notification.Builder builder;

        public e_2(Context context, String channelId) {
            builder = new Notification.Builder(context, channelId);
        }

        /** Small icon. */
        public e_2 A(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        /** Title. */
        public e_2 m(String title) {
            builder.setContentTitle(title);
            return this;
        }

        /** Text. */
        public e_2 l(String text) {
            builder.setContentText(text);
            return this;
        }

        /** Priority (0 = default). */
        public e_2 y(int priority) {
            builder.setPriority(priority);
            return this;
        }

        public Notification b() {
            return builder.build();
        }
    }
}
