/*
 * Describes a chart axis: a format string, a scale, an ordered list of labels and a free-form
 * property map. Equality and hash codes consider only the labels and the property map, so format
 * and scale never affect them. The labels list and the property map are final and are changed
 * through the returned references or the property setters.
 */
package com.lanteto.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class Axis implements Serializable {

    private static final long serialVersionUID = 1l;
    private String format;
    private final List<String> labels = new ArrayList<String>();
    private Integer scale;
    private final Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * The only constructor; it copies format, scale and labels, but the copy starts with no
     * additional properties, so it equals the source only when the source has none.
     */
    public Axis(Axis another) {
        this.format = another.format;
        this.scale = another.scale;
        if (another.getLabels() != null) {
            for (String s : another.getLabels()) {
                this.labels.add(s);
            }
        }
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof Axis) == false) {
            return false;
        }
        Axis rhs = ((Axis) other);
        // Axes differing only in format or scale compare equal; hashCode uses the same two fields
        // so equal axes hash alike.
        return new EqualsBuilder().append(labels, rhs.labels).append(additionalProperties, rhs.additionalProperties).isEquals();
    }

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public String getFormat() {
        return this.format;
    }

    /**
     * Returns the live list; callers add labels through it, since there is no setter.
     */
    public List<String> getLabels() {
        return this.labels;
    }

    public Integer getScale() {
        return this.scale;
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(labels).append(additionalProperties).toHashCode();
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setScale(Integer scale) {
        this.scale = scale;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    /**
     * Same as setAdditionalProperty but returns this for chaining.
     */
    public Axis withAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
        return this;
    }
}
