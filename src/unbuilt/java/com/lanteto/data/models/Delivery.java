/*
 * Serializable delivery setting made of an optional time, an optional type and an optional
 * inactive flag. Equality and hashing cover all three boxed fields, each compared in a null-safe
 * way, so null matches only null.
 */
package com.lanteto.data.models;

import java.io.Serializable;

public class Delivery implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer time;

    private Integer type;

    /**
     * A boxed Boolean, so it has three states: true, false, or null when unset.
     */
    private Boolean inactive;

    @Override
    @SuppressWarnings("SimplifiableIfStatement")
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Delivery delivery = (Delivery) o;

        if (time != null ? !time.equals(delivery.time) : delivery.time != null) return false;
        if (type != null ? !type.equals(delivery.type) : delivery.type != null) return false;
        return inactive != null ? inactive.equals(delivery.inactive) : delivery.inactive == null;
    }

    @Override
    public int hashCode() {
        // Folds time, type and inactive in that order with multiplier 31, with null as 0; time 10,
        // type 2, inactive null gives 10, then 312, then 9672.
        int result = time != null ? time.hashCode() : 0;
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (inactive != null ? inactive.hashCode() : 0);
        return result;
    }

    public Boolean getInactive() {
        return inactive;
    }

    public Integer getTime() {
        return time;
    }

    public Integer getType() {
        return type;
    }

    /**
     * The parameter name differs from the field, but it sets inactive.
     */
    public void setInactive(Boolean isInactive) {
        this.inactive = isInactive;
    }

    public void setTime(Integer time) {
        this.time = time;
    }

    public void setType(Integer type) {
        this.type = type;
    }

}
