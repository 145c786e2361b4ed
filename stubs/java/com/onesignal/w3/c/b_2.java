package com.onesignal.w3.c;

/** Stand-in for a OneSignal type (an influence channel) that the app only passes around. */
public class b_2 {
}
