/*
 * Holds a comment's id and user avatar string; setters and with-methods write the same fields, and
 * the with-methods return this for chaining. equals is not overridden, so instances compare by
 * identity.
 */
package com.lanteto.model;

public class LandscapeComment {

    private Integer id;
    private String userAvatar;

    public Integer getId() {
        return id;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public LandscapeComment withId(Integer id) {
        this.id = id;
        return this;
    }

    public LandscapeComment withUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
        return this;
    }
}
