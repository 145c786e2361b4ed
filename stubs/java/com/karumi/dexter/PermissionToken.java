package com.karumi.dexter;

/** Stand-in for the Dexter permission library's token for continuing a permission request. */
public interface PermissionToken {
    /**
     * Only continuing is offered; the library's token also has cancelPermissionRequest.
     */
    void continuePermissionRequest();
}
