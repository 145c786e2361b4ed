/*
 * Immutable pair of an influence id and the OSInfluenceChannel it came through, read back through
 * plain getters.
 */
package com.onesignal.outcomes.domain;

import com.onesignal.influence.domain.OSInfluenceChannel;

/**
 * Holds an influence id and an OSInfluenceChannel value; both are fixed at construction.
 */
public class OSCachedUniqueOutcome {

    private final String influenceId;

    private final OSInfluenceChannel channel;

    /**
     * Both arguments are stored as given, including null.
     */
    public OSCachedUniqueOutcome(String influenceId, OSInfluenceChannel channel) {
        this.influenceId = influenceId;
        this.channel = channel;
    }

    public OSInfluenceChannel getChannel() {
        return channel;
    }

    public String getInfluenceId() {
        return influenceId;
    }
}
