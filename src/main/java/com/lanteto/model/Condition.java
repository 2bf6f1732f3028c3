/*
 * Serializable condition with a label, an integer value and two flags for percentage and static.
 * equals and hashCode both use all four fields, nulls counting as equal to nulls.
 */
package com.lanteto.model;

import java.io.Serializable;

public class Condition implements Serializable {
    private static final long serialVersionUID = 1l;
	private String label;
    private Integer value;
    /**
     * The setters for the two flags are named setIsPercentage and setIsStatic, while the getters
     * are isPercentage and isStatic.
     */
    private boolean isPercentage;
    private boolean isStatic;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Condition condition = (Condition) o;

        if (isStatic != condition.isStatic) return false;
        if (isPercentage != condition.isPercentage) return false;
        if (value != null ? !value.equals(condition.value) : condition.value != null) return false;
        // Double negation: true when both labels are null or both are equal.
        return !(label != null ? !label.equals(condition.label) : condition.label != null);

    }
    public String getLabel() {
        return label;
    }
    public Integer getValue() {
        return value;
    }
    @Override
    public int hashCode() {
        // Order is value, label, isStatic, isPercentage with flags as 1 or 0; null value and label
        // with isStatic true and isPercentage false gives ((0 * 31 + 0) * 31 + 1) * 31 + 0 = 31.
        int result = value != null ? value.hashCode() : 0;
        result = 31 * result + (label != null ? label.hashCode() : 0);
        result = 31 * result + (isStatic ? 1 : 0);
        result = 31 * result + (isPercentage ? 1 : 0);
        return result;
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
