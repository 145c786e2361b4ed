package com.karumi.dexter.listener;

/** Stand-in for the Dexter permission library's answer for a granted permission. */
public class PermissionGrantedResponse {
}
