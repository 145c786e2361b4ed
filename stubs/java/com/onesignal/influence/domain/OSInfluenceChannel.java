package com.onesignal.influence.domain;

/** Stand-in for a OneSignal type (an influence channel) that the app only passes around. */
public class OSInfluenceChannel {
}
