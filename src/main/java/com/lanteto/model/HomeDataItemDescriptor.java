/*
 * Links an item id and a metric setting to a position, under its own integer id. It is a plain
 * serializable holder with bean getters and setters and no equality or ordering logic, so identity
 * comparison is used unless callers compare the ids themselves.
 */
package com.lanteto.model;

import java.io.Serializable;

public class HomeDataItemDescriptor implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;
    private Long itemId;
    /**
     * The setting is held by reference, so changes made to it elsewhere show through this
     * descriptor.
     */
    private MetricSetting metricSetting;
    private Integer position;

    public Integer getId() {
        return this.id;
    }

    public Long getItemId() {
        return this.itemId;
    }

    public MetricSetting getMetricSetting() {
        return this.metricSetting;
    }

    public Integer getPosition() {
        return this.position;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }

    public void setMetricSetting(MetricSetting metricSetting) {
        this.metricSetting = metricSetting;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }
}
