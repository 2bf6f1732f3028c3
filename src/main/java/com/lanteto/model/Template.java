/*
 * Describes a template with display data (avatar images, three color strings, a name), a list of
 * blocks, and a numeric type and typeKey. Identity is by id alone: equals and hashCode use only
 * the id. No serialVersionUID is declared, so the JVM derives one from the class structure.
 */
package com.lanteto.model;

import java.io.Serializable;
import java.util.List;

public class Template implements Serializable {

    private String avatar;
    private String avatarBig;
    /**
     * The blocks list is stored by reference as passed to setBlocks.
     */
    private List<Block> blocks;
    private String color;
    private String endColor;
    private Integer id;
    private String name;
    private String startColor;
    private Integer type;
    private String typeKey;

    @Override
    public boolean equals(Object obj) {
        if(this == obj) {
            return true;
        }
        if(obj == null) {
            return false;
        } else {
            // An exact class match is required, so subclass instances are never equal.
            if(Template.class != obj.getClass()) {
                return false;
            }

            final Template template = (Template)obj;
            // Two null ids count as equal. For example, two templates with id 7 but different
            // names are equal.
            return this.id != null ? this.id.equals(template.id) : template.id == null;
        }
    }

    public String getAvatar() {
        return this.avatar;
    }

    public String getAvatarBig() {
        return this.avatarBig;
    }

    public List<Block> getBlocks() {
        return this.blocks;
    }

    public String getColor() {
        return this.color;
    }

    public String getEndColor() {
        return this.endColor;
    }

    public Integer getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getStartColor() {
        return this.startColor;
    }

    public Integer getType() {
        return this.type;
    }

    public String getTypeKey() {
        return this.typeKey;
    }

    @Override
    public int hashCode() {
        // Uses the id as equals does, and a null id hashes to 0.
        return this.id != null ? this.id.hashCode() : 0;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatarBig(String avatarBig) {
        this.avatarBig = avatarBig;
    }

    public void setBlocks(List<Block> blocks) {
        this.blocks = blocks;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setEndColor(String endColor) {
        this.endColor = endColor;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStartColor(String startColor) {
        this.startColor = startColor;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setTypeKey(String typeKey) {
        this.typeKey = typeKey;
    }
}
