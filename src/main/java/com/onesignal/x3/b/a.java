package com.onesignal.x3.b;

import com.onesignal.w3.c.b_2;

/**
 * Holds an influence id and a b_2 value; both are fixed at construction.
 */
public class a {

    private final String a;

    private final b_2 b;

    public a(String influenceId, b_2 channel) {
        this.a = influenceId;
        this.b = channel;
    }

    public b_2 a() {
        return b;
    }

    public String b() {
        return a;
    }
}
