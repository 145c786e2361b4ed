package com.karumi.dexter.listener;

/** Stand-in for the Dexter permission library's description of a permission request. */
public class PermissionRequest {
}
