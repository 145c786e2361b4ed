package com.onesignal;

import org.json.JSONObject;

import java.util.Collections;

/** Stand-in for the OneSignal push service's entry point: only the external user id is kept. */
public class k2 {

    private static String externalUserId;

    /** Handler for u1: a on success, b on failure. */
    public interface d0 {
        void a(JSONObject result);

        void b(z error);
    }

    /** A failed u1 call. */
    public static class z {

        private final String message;

        z(String message) {
            this.message = message;
        }

        public String a() {
            return message;
        }
    }

    /** Keeps externalUserId and reports success at once. */
    public static void u1(String externalUserId, d0 handler) {
        k2.externalUserId = externalUserId;
        handler.a(new JSONObject(Collections.singletonMap("external_user_id", externalUserId)));
    }
}
