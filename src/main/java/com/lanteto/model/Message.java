/*
 * Represents a message with author, content, timestamps, an optional parent and a list of users
 * who have seen it. Identity is by id alone: equals compares ids and hashCode hashes the id. Every
 * other field is a plain property held by reference.
 */
package com.lanteto.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class Message implements Serializable {

    private static final long serialVersionUID = 1L;

    private User author;
    /**
     * A primitive count that defaults to 0 until it is set.
     */
    private int childrenCount;
    private MessageContent content;
    private Date created;
    private Integer id;
    private Date modified;
    /**
     * Boolean wrapper, so opened can be null, as well as true or false.
     */
    private Boolean opened;
    /**
     * A null parentId leaves the message without a parent; a set value refers to another message
     * by its id.
     */
    private Integer parentId;
    private List<Integer> seenByUserIds;
    private Date sent;
    private String subtitle;
    private String title;
    private Integer type;

    @Override
    public boolean equals(Object obj) {
        // instanceof also rejects null and admits subclasses of Message.
        if(!(obj instanceof Message)) {
            return false;
        }

        Message other = (Message)obj;
        // This message's id must be non-null, or the call throws NullPointerException. If only the
        // other id is null, equals returns false.
        if(!this.id.equals(other.getId())) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, so hashCode is safe even before an id is set.
        return this.id == null ? 0 : this.id.hashCode();
    }

    public User getAuthor() {
        return this.author;
    }

    public int getChildrenCount() {
        return this.childrenCount;
    }

    public MessageContent getContent() {
        return this.content;
    }

    public Date getCreated() {
        return this.created;
    }

    public Integer getId() {
        return this.id;
    }

    public Date getModified() {
        return this.modified;
    }

    public Boolean getOpened() {
        return this.opened;
    }

    public Integer getParentId() {
        return this.parentId;
    }

    public List<Integer> getSeenByUserIds() {
        return this.seenByUserIds;
    }

    public Date getSent() {
        return this.sent;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getTitle() {
        return this.title;
    }

    public Integer getType() {
        return this.type;
    }

    public void setAuthor(User author) {
        this.author = author;
    }

    public void setChildrenCount(int count) {
        this.childrenCount = count;
    }

    public void setContent(MessageContent content) {
        this.content = content;
    }

    public void setCreated(Date date) {
        this.created = date;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setModified(Date modified) {
        this.modified = modified;
    }

    public void setOpened(Boolean opened) {
        this.opened = opened;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    public void setSeenByUserIds(List<Integer> seenByUserIds) {
        this.seenByUserIds = seenByUserIds;
    }

    public void setSent(Date date) {
        this.sent = date;
    }

    public void setSubtitle(String title) {
        this.subtitle = title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
