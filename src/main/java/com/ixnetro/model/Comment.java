/*
 * Immutable value that the comment screen builds from each JSON item. Lombok generates a getter
 * for every field.
 */
package com.ixnetro.model;

import lombok.Getter;

/**
 * A comment on a forum post as the server lists it.
 */
@Getter
public class Comment {

    private final String author;
    private final String detail;
    private final String time;
    /**
     * The ProfilePic path, which is relative to ServerUrls.IMAGE_URL.
     */
    private final String image;

    public Comment(String author, String detail, String time, String image) {
        this.author = author;
        this.detail = detail;
        this.time = time;
        this.image = image;
    }
}
