/*
 * Immutable forum post value. Lombok generates getters only for the annotated fields; userId and
 * gender are still stored and travel with the serialized object.
 */
package com.ixnetro.model;

import java.io.Serializable;

import lombok.Getter;

/**
 * A forum post as the server lists it. Serializable, so a screen can hand it to ActivityComment.
 */
public class Post implements Serializable {

    private final int userId;

    /**
     * The comment screen uses this both in the comment-list URL and in the AddComment form.
     */
    @Getter
    private final int postId;

    @Getter
    private final String author;

    @Getter
    private final String detail;

    @Getter
    private final String time;

    @Getter
    private final String title;

    @Getter
    private final String image;

    private final String gender;

    public Post(int userId, int postId, String author, String detail, String time, String title,
                String image, String gender) {
        this.userId = userId;
        this.postId = postId;
        this.author = author;
        this.detail = detail;
        this.time = time;
        this.title = title;
        this.image = image;
        this.gender = gender;
    }
}
