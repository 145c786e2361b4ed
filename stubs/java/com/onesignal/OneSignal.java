package com.onesignal;

import org.json.JSONObject;

import java.util.Collections;

/** Stand-in for the OneSignal push service's entry point: only the external user id is kept. */
public class OneSignal {

    private static String externalUserId;

    /** Handler for setExternalUserId. */
    public interface OSExternalUserIdUpdateCompletionHandler {
        void onSuccess(JSONObject results);

        void onFailure(ExternalIdError error);
    }

    /** A failed setExternalUserId call. */
    public static class ExternalIdError {

        private final String message;

        ExternalIdError(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    /** Keeps externalUserId and reports success at once. */
    public static void setExternalUserId(String externalUserId,
                                         OSExternalUserIdUpdateCompletionHandler completionCallback) {
        // Calls onSuccess at once, with no server round trip and never onFailure; the service
        // answers after its backend replies.
        OneSignal.externalUserId = externalUserId;
        completionCallback.onSuccess(new JSONObject(Collections.singletonMap("external_user_id", externalUserId)));
    }
}
