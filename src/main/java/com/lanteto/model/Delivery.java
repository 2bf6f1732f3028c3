/*
 * Serializable value holding a delivery's time, type and inactive flag, all boxed and nullable.
 * Equality and hashing use all three fields and handle nulls, so two instances with the same
 * values, including matching nulls, are equal and hash alike.
 */
package com.lanteto.model;

import java.io.Serializable;

public class Delivery implements Serializable {

    private static final long serialVersionUID = 1L;

    private Boolean inactive;
    private Integer time;
    private Integer type;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means an instance of a subclass never equals a plain Delivery.
        if (o == null || getClass() != o.getClass()) return false;

        Delivery delivery = (Delivery) o;

        if (time != null ? !time.equals(delivery.time) : delivery.time != null) return false;
        if (type != null ? !type.equals(delivery.type) : delivery.type != null) return false;
        return inactive != null ? inactive.equals(delivery.inactive) : delivery.inactive == null;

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

    @Override
    public int hashCode() {
        // Folds time, type and inactive in that order with multiplier 31, counting null as 0; for
        // example time=1, type=2, inactive=null gives (1*31+2)*31+0 = 1023.
        int result = time != null ? time.hashCode() : 0;
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (inactive != null ? inactive.hashCode() : 0);
        return result;
    }

    public void setInactive(Boolean inactive) {
        this.inactive = inactive;
    }

    public void setTime(Integer time) {
        this.time = time;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
