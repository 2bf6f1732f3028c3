/*
 * Serializable bean describing one data source through plain getters and setters with no logic. It
 * must serialize because BoardDescriptor stores a list of these objects as one serialized column.
 * For that to succeed, the metrics list and its MetricKey entries must be serializable too. The
 * class defines no equals or hashCode, so instances compare by identity. Both id and dsId are
 * Integer objects and may be null. setAvatar stores its argument unchanged as avatar. getTitle is
 * the value BoardDescriptor shows when a board has exactly one source.
 */
package com.lanteto.model;

import java.io.Serializable;
import java.util.List;

public class DataSource implements Serializable {
    private static final long serialVersionUID = 1L;

    private String avatar;
    private String description;
    private Integer dsId;
    private Integer id;
    private String lastUsed;
    private List<MetricKey> metrics;
    private String name;
    private String profile;
    private Integer spaceAccessId;
    private Status status;
    private String subtitle;
    private String title;
    private Integer type;

    public String getAvatar() {
        return this.avatar;
    }

    public String getDescription() {
        return this.description;
    }

    public Integer getDsId() {
        return this.dsId;
    }

    public Integer getId() {
        return this.id;
    }

    public String getLastUsed() {
        return this.lastUsed;
    }

    /**
     * Returns the stored list itself, so callers modifying it change this source.
     */
    public List<MetricKey> getMetrics() {
        return this.metrics;
    }

    public String getName() {
        return this.name;
    }

    public String getProfile() {
        return this.profile;
    }

    public Integer getSpaceAccessId() {
        return this.spaceAccessId;
    }

    public Status getStatus() {
        return this.status;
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

    public void setAvatar(String hash) {
        this.avatar = hash;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDsId(Integer dsId) {
        this.dsId = dsId;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLastUsed(String lastUsed) {
        this.lastUsed = lastUsed;
    }

    public void setMetrics(List<MetricKey> metrics) {
        this.metrics = metrics;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public void setSpaceAccessId(Integer spaceAccessId) {
        this.spaceAccessId = spaceAccessId;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
