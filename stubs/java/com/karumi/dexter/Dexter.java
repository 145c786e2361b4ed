package com.karumi.dexter;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.single.PermissionListener;

/**
 * Stand-in for the Dexter permission library: asks the platform about one permission and
 * reports the answer to the listener.
 */
public class Dexter {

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
     * Granted: reports onPermissionGranted. Otherwise requests the permission from the system and
     * reports onPermissionDenied right away, permanently denied when no rationale should be shown.
     */
    public void check() {
        if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            listener.onPermissionGranted(new PermissionGrantedResponse());
            return;
        }
        boolean permanentlyDenied = !activity.shouldShowRequestPermissionRationale(permission);
        activity.requestPermissions(new String[]{permission}, 0);
        listener.onPermissionDenied(new PermissionDeniedResponse(permanentlyDenied));
    }
}
