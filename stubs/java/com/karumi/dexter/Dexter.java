package com.karumi.dexter;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

/**
 * Stand-in for the Dexter permission library: asks the platform about one permission and
 * reports the user's answer to the listener. The answer reaches it through
 * onRequestPermissionsResult, which the AppCompatActivity stand-in hands on.
 */
public class Dexter {

    private static final int REQUEST_CODE = 42;

    /** The request waiting for the system's answer. */
    private static Dexter pending;

    private final Activity activity;
    private String permission;
    private PermissionListener listener;

    private Dexter(Activity activity) {
        this.activity = activity;
    }

    public static Dexter withActivity(Activity activity) {
        return new Dexter(activity);
    }

    public Dexter withPermission(String permission) {
        this.permission = permission;
        return this;
    }

    public Dexter withListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Granted: reports onPermissionGranted. A rationale due: reports it, and the token asks the
     * system. Otherwise asks the system; the answer is reported once it arrives.
     */
    public void check() {
        if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            listener.onPermissionGranted(new PermissionGrantedResponse());
        } else if (activity.shouldShowRequestPermissionRationale(permission)) {
            listener.onPermissionRationaleShouldBeShown(new PermissionRequest(), this::request);
        } else {
            request();
        }
    }

    private void request() {
        // Only one request waits at a time: a second one replaces this one, whose listener never
        // hears back, unlike the library, which reports a second request as an error while one is
        // ongoing.
        pending = this;
        activity.requestPermissions(new String[]{permission}, REQUEST_CODE);
    }

    /**
     * The system's answer for activity: granted reports onPermissionGranted, anything else
     * onPermissionDenied, permanently denied when no rationale should be shown after it.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, int[] grantResults) {
        Dexter request = pending;
        // An answer with another code or for another activity is dropped and leaves the waiting
        // request in place.
        if (requestCode != REQUEST_CODE || request == null || request.activity != activity) {
            return;
        }
        pending = null;
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            request.listener.onPermissionGranted(new PermissionGrantedResponse());
        } else {
            request.listener.onPermissionDenied(new PermissionDeniedResponse(
                    !activity.shouldShowRequestPermissionRationale(request.permission)));
        }
    }
}
