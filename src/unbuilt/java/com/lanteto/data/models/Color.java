/*
 * Serializable color definition with a name, a single color string and a start and end color
 * string. Equality and hashing cover all four fields, each compared in a null-safe way, so two
 * colors match only when every field is equal or null on both sides.
 */
package com.lanteto.data.models;

import java.io.Serializable;

public class Color implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String color;
    private String startColor;
    private String endColor;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Color color1 = (Color) o;

        // Each test treats null as equal only to null, so a null name never matches a non-null
        // one.
        if (name != null ? !name.equals(color1.name) : color1.name != null) return false;
        if (startColor != null ? !startColor.equals(color1.startColor) : color1.startColor != null)
            return false;
        if (endColor != null ? !endColor.equals(color1.endColor) : color1.endColor != null)
            return false;
        return color != null ? color.equals(color1.color) : color1.color == null;
    }

    @Override
    public int hashCode() {
        // Folds the fields in the order name, startColor, endColor, color with multiplier 31, and
        // null fields contribute 0; with all four null the result is 0.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (startColor != null ? startColor.hashCode() : 0);
        result = 31 * result + (endColor != null ? endColor.hashCode() : 0);
        result = 31 * result + (color != null ? color.hashCode() : 0);
        return result;
    }

    public String getColor() {
        return color;
    }

    public String getEndColor() {
        return endColor;
    }

    public String getName() {
        return name;
    }

    public String getStartColor() {
        return startColor;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setEndColor(String endColor) {
        this.endColor = endColor;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStartColor(String startColor) {
        this.startColor = startColor;
    }

}
