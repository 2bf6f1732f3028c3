/*
 * Describes one granularity option: a numeric id, a title, a length in seconds, and availableFrom
 * and availableTo strings. All state is mutable through setters, or through with-methods that
 * return this, so a value can be built in one chained expression. equals and hashCode use the same
 * five fields in the same order, which keeps the hashes of equal objects equal. Changing a field
 * of an instance held in a hash-based collection changes its hash, so it can no longer be found
 * there.
 */
package com.lanteto.model;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class Granularity {

    private String availableFrom;
    private String availableTo;
    private Integer id;
    private Integer seconds;
    private String title;

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // instanceof accepts subclasses and is false for null, so no separate null check is
        // needed.
        if (!(o instanceof Granularity)) {
            return false;
        }
        Granularity granularity = (Granularity) o;
        return new EqualsBuilder()
                .append(id, granularity.id)
                .append(title, granularity.title)
                .append(seconds, granularity.seconds)
                .append(availableFrom, granularity.availableFrom)
                .append(availableTo, granularity.availableTo)
                .isEquals();
    }

    public String getAvailableFrom() {
        return availableFrom;
    }

    public String getAvailableTo() {
        return availableTo;
    }

    public Integer getId() {
        return id;
    }

    public Integer getSeconds() {
        return seconds;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int hashCode() {
        // HashCodeBuilder accepts null fields, so a partly filled Granularity still hashes without
        // throwing.
        return new HashCodeBuilder()
                .append(id)
                .append(title)
                .append(seconds)
                .append(availableFrom)
                .append(availableTo)
                .toHashCode();
    }

    public void setAvailableFrom(String availableFrom) {
        this.availableFrom = availableFrom;
    }

    public void setAvailableTo(String availableTo) {
        this.availableTo = availableTo;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setSeconds(Integer seconds) {
        this.seconds = seconds;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Reflection-based output lists every field, so its text changes whenever a field is
        // added.
        return ToStringBuilder.reflectionToString(this);
    }

    /**
     * Each with-method mutates and returns this instance rather than a copy.
     */
    public Granularity withAvailableFrom(String availableFrom) {
        this.availableFrom = availableFrom;
        return this;
    }

    public Granularity withAvailableTo(String availableTo) {
        this.availableTo = availableTo;
        return this;
    }

    public Granularity withId(Integer id) {
        this.id = id;
        return this;
    }

    public Granularity withSeconds(Integer seconds) {
        this.seconds = seconds;
        return this;
    }

    public Granularity withTitle(String title) {
        this.title = title;
        return this;
    }
}
