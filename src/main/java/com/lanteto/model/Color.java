/*
 * Serializable colour entry with a name, start and end colours and a single colour, all strings.
 * equals and hashCode use all four fields and treat nulls as equal to nulls, so instances work as
 * map keys or in sets while unchanged.
 */
package com.lanteto.model;

import java.io.Serializable;

public class Color implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String name;
    private String startColor;
    private String endColor;
    private String color;
    
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class match, so subclasses never compare equal to a Color.
        if (o == null || getClass() != o.getClass()) return false;

        Color color1 = (Color) o;

        // Each field is compared null-safely: two nulls match, a null and a non-null do not.
        if (name != null ? !name.equals(color1.name) : color1.name != null) return false;
        if (startColor != null ? !startColor.equals(color1.startColor) : color1.startColor != null) return false;
        if (endColor != null ? !endColor.equals(color1.endColor) : color1.endColor != null) return false;
        return color != null ? color.equals(color1.color) : color1.color == null;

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
    @Override
    public int hashCode() {
        // Mixes the four fields in the same order with factor 31, null counting as 0; a name-only
        // colour hashes to name.hashCode() * 29791.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (startColor != null ? startColor.hashCode() : 0);
        result = 31 * result + (endColor != null ? endColor.hashCode() : 0);
        result = 31 * result + (color != null ? color.hashCode() : 0);
        return result;
    }
}
