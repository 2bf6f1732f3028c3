/*
 * A space comment bean with id, text, image, metric key, two dates, author, space id and the id it
 * responds to. Plain setters and chainable with* methods set the same fields, so either style can
 * build one. equals and hashCode use every field except responseTo, so two comments differing only
 * there are equal.
 */
package com.lanteto.model;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * A comment made in a {@link com.lanteto.model.Space space}.
 * 
 */
public class Comment implements Serializable
{

    private final static long serialVersionUID = 1L;
    private Integer id;
    private String message;
    private String image;
    private String metricKey;
    private Date date;
    private Date created;
    private Integer spaceId;
    private User user;
    private Integer responseTo;

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // instanceof rather than a class match, so a subclass instance can equal a Comment with
        // the same fields.
        if ((other instanceof Comment) == false) {
            return false;
        }
        Comment rhs = ((Comment) other);
        // responseTo is left out of the comparison, and hashCode leaves it out as well so the two
        // stay consistent.
        return new EqualsBuilder().append(id, rhs.id).append(message, rhs.message).append(image, rhs.image).append(
                metricKey, rhs.metricKey).append(date, rhs.date).append(created, rhs.created).append(user, rhs.user)
                .append(spaceId, rhs.spaceId).isEquals();
    }

    public Date getCreated() {
        return created;
    }

    public Date getDate() {
        return date;
    }

    public Integer getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getMessage() {
        return message;
    }

    public String getMetricKey() {
        return metricKey;
    }

    public Integer getResponseTo() {
        return responseTo;
    }

    /**
     * The unique ID of the {@link Space space} this comment is posted in.
     */
    public Integer getSpaceId() {
        return spaceId;
    }

    public User getUser() {
        return user;
    }

    @Override
    public int hashCode() {
        // Same eight fields as equals, in a different order, which does not affect consistency
        // because equal objects still feed identical values.
        return new HashCodeBuilder().append(id).append(message).append(image).append(metricKey).append(date).append(
                created).append(spaceId).append(user).toHashCode();
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMetricKey(String metricKey) {
        this.metricKey = metricKey;
    }

    public void setResponseTo(Integer responseTo) {
        this.responseTo = responseTo;
    }

    public void setSpaceId(Integer spaceId) {
        this.spaceId = spaceId;
    }

    public void setUser(User user) {
        this.user = user;
    }

    @Override
    public String toString() {
        // Lists every field, including responseTo, through reflection.
        return ToStringBuilder.reflectionToString(this);
    }

    /**
     * The with* methods change this instance and return it; they do not create copies.
     */
    public Comment withCreated(Date created) {
        this.created = created;
        return this;
    }

    public Comment withDate(Date date) {
        this.date = date;
        return this;
    }

    public Comment withId(Integer id) {
        this.id = id;
        return this;
    }

    public Comment withImage(String image) {
        this.image = image;
        return this;
    }

    public Comment withMessage(String message) {
        this.message = message;
        return this;
    }

    public Comment withMetricKey(String metricKey) {
        this.metricKey = metricKey;
        return this;
    }

    public Comment withResponseTo(Integer responseTo) {
        this.responseTo = responseTo;
        return this;
    }

    public Comment withSpaceId(Integer spaceId) {
        this.spaceId = spaceId;
        return this;
    }

    public Comment withUser(User user) {
        this.user = user;
        return this;
    }

}
