/*
 * Serializable condition built from an optional integer value, a label and two flags, static and
 * percentage. Equality and hashing cover all four fields, with the boxed value and the label
 * compared in a null-safe way.
 */
package com.lanteto.data.models;

import java.io.Serializable;

public class Condition implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer value;

    private boolean isStatic;

    private String label;

    private boolean isPercentage;

    @Override
    @SuppressWarnings("SimplifiableIfStatement")
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Condition condition = (Condition) o;

        // The primitive flags are checked first; then value and label, where null equals only
        // null.
        if (isStatic != condition.isStatic) return false;
        if (isPercentage != condition.isPercentage) return false;
        if (value != null ? !value.equals(condition.value) : condition.value != null) return false;
        return label != null ? label.equals(condition.label) : condition.label == null;
    }

    @Override
    public int hashCode() {
        // Combines value, label, isStatic and isPercentage in that order with multiplier 31; value
        // 5, label null, static true, percentage false gives 5, then 155, then 4806, then 148986.
        int result = value != null ? value.hashCode() : 0;
        result = 31 * result + (label != null ? label.hashCode() : 0);
        result = 31 * result + (isStatic ? 1 : 0);
        result = 31 * result + (isPercentage ? 1 : 0);
        return result;
    }

    public String getLabel() {
        return label;
    }

    public Integer getValue() {
        return value;
    }

    public boolean isPercentage() {
        return isPercentage;
    }

    public boolean isStatic() {
        return isStatic;
    }

    public void setIsPercentage(boolean isPercentage) {
        this.isPercentage = isPercentage;
    }

    public void setIsStatic(boolean isStatic) {
        this.isStatic = isStatic;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setValue(Integer value) {
        this.value = value;
    }

}
