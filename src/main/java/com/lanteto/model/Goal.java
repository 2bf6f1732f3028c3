/*
 * Serializable goal record whose equality and hash depend on id alone. Its one constructor copies
 * another Goal field by field. The data block and tags list are shared with the source, not
 * duplicated. The setters return this so calls can be chained.
 */
package com.lanteto.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class Goal implements Serializable {
    private Integer id;
    private String metricKey;
    private String title;
    private String goalMetricKey;
    private Integer blockId;
    private int ownerId;
    private Date created;
    private Integer order;
    private Integer spaceId;
    private Block data;
    private List<String> tags;

    public Goal(Goal goal) {
        this.id = goal.id;
        this.metricKey = goal.metricKey;
        this.title = goal.title;
        this.goalMetricKey = goal.goalMetricKey;
        this.blockId = goal.blockId;
        this.created = goal.created;
        this.order = goal.order;
        this.spaceId = goal.spaceId;
        this.data = goal.data;
        this.tags = goal.tags;
        this.ownerId = goal.ownerId;
    }

    /**
     * True only for the same instance or when both goals have the same non-null id. Two distinct
     * goals with null ids are never equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if ((obj == null) || (Goal.class != obj.getClass())) {
            return false;
        }
        Goal other = (Goal) obj;
        if (this.id != null && this.id.equals(other.id)) {
            return true;
        }
        return false;
    }

    public Date getCreated() {
        return this.created;
    }

    public Block getData() {
        return this.data;
    }

    public Integer getId() {
        return this.id;
    }

    public Integer getOrder() {
        return this.order;
    }

    public int getOwnerId() {
        return this.ownerId;
    }

    public Integer getSpaceId() {
        return this.spaceId;
    }

    public List<String> getTags() {
        return this.tags;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * A null id hashes to 0, which stays consistent with equals because null-id goals only equal
     * themselves.
     */
    @Override
    public int hashCode() {
        return (this.id == null ? 0 : this.id.hashCode());
    }

    public Goal setCreated(Date created) {
        this.created = created;
        return this;
    }

    public Goal setData(Block data) {
        this.data = data;
        return this;
    }

    public Goal setId(Integer id) {
        this.id = id;
        return this;
    }

    public Goal setOrder(Integer order) {
        this.order = order;
        return this;
    }

    public Goal setTitle(String title) {
        this.title = title;
        return this;
    }
}
