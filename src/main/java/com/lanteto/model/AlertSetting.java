/*
 * A Serializable bean that carries an alert setting's fields, with plain setters and chaining
 * with-methods for building one up. Equality and hashing cover every field except schedule, in the
 * same order, so settings that differ only in schedule compare equal and hash alike.
 * createEventSetting builds a blank instance and ignores the receiver.
 */
package com.lanteto.model;

import java.io.Serializable;
import java.util.Map;

public class AlertSetting implements Serializable {

    /**
     * Fixes the serialized form's version; changing it makes previously serialized instances fail
     * to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private Integer created;

    private Map<String, Integer> createdBy;

    private Integer id;

    private String name;

    private String subtitle;

    private Integer parentId;

    private Integer condition;

    /**
     * A boxed Double, so null is separate from 0.0. Double.equals treats 0.0 and -0.0 as different
     * and NaN as equal to NaN.
     */
    private Double qualifier;

    private Delivery delivery;

    private Schedule schedule;

    private MetricSetting metricSetting;

    private DataSource dataSource;

    public Integer getCondition() {
        return condition;
    }

    public Integer getCreated() {
        return created;
    }

    public Map<String, Integer> getCreatedBy() {
        return createdBy;
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public Delivery getDelivery() {
        return delivery;
    }

    public Integer getId() {
        return id;
    }

    public MetricSetting getMetricSetting() {
        return metricSetting;
    }

    public String getName() {
        return name;
    }

    public Integer getParentId() {
        return parentId;
    }

    public Double getQualifier() {
        return qualifier;
    }

    public Schedule getSchedule() {
        return schedule;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setCondition(Integer condition) {
        this.condition = condition;
    }

    public void setCreated(Integer created) {
        this.created = created;
    }

    public void setCreatedBy(Map<String, Integer> createdBy) {
        this.createdBy = createdBy;
    }

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public void setDelivery(Delivery delivery) {
        this.delivery = delivery;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setMetricSetting(MetricSetting metricSetting) {
        this.metricSetting = metricSetting;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    public void setQualifier(Double qualifier) {
        this.qualifier = qualifier;
    }

    public void setSchedule(Schedule schedule) {
        this.schedule = schedule;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * Each with-method sets one field and returns this, so calls chain as in new
     * AlertSetting().withId(5).withName(name). Schedule has no with-method and is set only through
     * setSchedule.
     */
    public AlertSetting withCondition(Integer condition) {
        this.condition = condition;
        return this;
    }

    public AlertSetting withCreated(Integer created) {
        this.created = created;
        return this;
    }

    public AlertSetting withCreatedBy(Map<String, Integer> createdBy) {
        this.createdBy = createdBy;
        return this;
    }

    public AlertSetting withDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
        return this;
    }

    public AlertSetting withDelivery(Delivery delivery) {
        this.delivery = delivery;
        return this;
    }

    public AlertSetting withId(Integer id) {
        this.id = id;
        return this;
    }

    public AlertSetting withMetricSetting(MetricSetting metricSetting) {
        this.metricSetting = metricSetting;
        return this;
    }

    public AlertSetting withName(String name) {
        this.name = name;
        return this;
    }

    public AlertSetting withParentId(Integer parentId) {
        this.parentId = parentId;
        return this;
    }

    public AlertSetting withQualifier(Double qualifier) {
        this.qualifier = qualifier;
        return this;
    }

    public AlertSetting withSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    /**
     * Returns a new instance with every field null; nothing is copied from this.
     */
    public AlertSetting createEventSetting() {
        return new AlertSetting();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Compares exact classes, so an instance of a subclass never equals an AlertSetting.
        if ((obj == null) || (AlertSetting.class != obj.getClass())) {
            return false;
        }
        AlertSetting alertSetting = ((AlertSetting) obj);
        // Each field check counts two nulls as equal and a null against a non-null as different.
        if (this.id != null ? !this.id.equals(alertSetting.id) : alertSetting.id != null) {
            return false;
        }
        if (this.name != null ? !this.name.equals(alertSetting.name) : alertSetting.name != null) {
            return false;
        }
        if (this.subtitle != null ? !this.subtitle.equals(alertSetting.subtitle) : alertSetting.subtitle != null) {
            return false;
        }
        if (this.created != null ? !this.created.equals(alertSetting.created) : alertSetting.created != null) {
            return false;
        }
        // Map.equals compares entries, so two createdBy maps of different implementations match if
        // they hold the same pairs.
        if (this.createdBy != null ? !this.createdBy.equals(alertSetting.createdBy) : alertSetting.createdBy != null) {
            return false;
        }
        if (this.parentId != null ? !this.parentId.equals(alertSetting.parentId) : alertSetting.parentId != null) {
            return false;
        }
        if (this.metricSetting != null ? !this.metricSetting.equals(alertSetting.metricSetting) : alertSetting.metricSetting != null) {
            return false;
        }
        if (this.condition != null ? !this.condition.equals(alertSetting.condition) : alertSetting.condition != null) {
            return false;
        }
        if (this.qualifier != null ? !this.qualifier.equals(alertSetting.qualifier) : alertSetting.qualifier != null) {
            return false;
        }
        if (this.delivery != null ? !this.delivery.equals(alertSetting.delivery) : alertSetting.delivery != null) {
            return false;
        }
        // Schedule is never compared, so it has no effect on equality.
        return (this.dataSource != null) ? this.dataSource.equals(alertSetting.dataSource) : alertSetting.dataSource == null;
    }

    @Override
    public int hashCode() {
        // Null fields add 0, and each step multiplies by 31 with int wrap-around. With only id 2
        // set, the result is 2 multiplied by 31 ten times.
        int result = (this.id != null) ? this.id.hashCode() : 0;
        result = (31 * result) + ((this.name != null) ? this.name.hashCode() : 0);
        result = (31 * result) + ((this.subtitle != null) ? this.subtitle.hashCode() : 0);
        result = (31 * result) + ((this.created != null) ? this.created.hashCode() : 0);
        result = (31 * result) + ((this.createdBy != null) ? this.createdBy.hashCode() : 0);
        result = (31 * result) + ((this.parentId != null) ? this.parentId.hashCode() : 0);
        result = (31 * result) + ((this.metricSetting != null) ? this.metricSetting.hashCode() : 0);
        result = (31 * result) + ((this.condition != null) ? this.condition.hashCode() : 0);
        result = (31 * result) + ((this.qualifier != null) ? this.qualifier.hashCode() : 0);
        result = (31 * result) + ((this.delivery != null) ? this.delivery.hashCode() : 0);
        return (31 * result) + ((this.dataSource != null) ? this.dataSource.hashCode() : 0);
    }

    /**
     * Returns the same constant as serialVersionUID through a static accessor.
     */
    public static long getSerialVersionUID() {
        return 1L;
    }
}
