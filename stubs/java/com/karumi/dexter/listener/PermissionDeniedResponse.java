package com.karumi.dexter.listener;

/** Stand-in for the Dexter permission library's answer for a denied permission. */
public class PermissionDeniedResponse {

    private final boolean permanentlyDenied;

    public PermissionDeniedResponse(boolean permanentlyDenied) {
        this.permanentlyDenied = permanentlyDenied;
    }

    public boolean isPermanentlyDenied() {
        return permanentlyDenied;
    }
}
