/*
 * Serializable record of an accessible space: id, name, avatar, profile and an isValid flag, all
 * nullable. Plain setters and chainable with-methods that return this write the same fields.
 * equals and hashCode use id, name, avatar and profile but not isValid, so toggling validity
 * leaves an instance equal to, and hashed like, its earlier state.
 */
package com.lanteto.model;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class SpaceAccess implements Serializable {

    private static final long serialVersionUID = 1L;

    private String avatar;
    private Integer id;
    private Boolean isValid;
    private String name;
    private String profile;

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // null also fails the instanceof test, so it returns false here.
        if (!(o instanceof SpaceAccess)) {
            return false;
        }
        SpaceAccess spaceAccess = (SpaceAccess) o;
        // isValid is left out here and in hashCode alike; adding it to only one of them would let
        // equal objects get different hashes.
        return new EqualsBuilder()
                .append(id, spaceAccess.id)
                .append(name, spaceAccess.name)
                .append(avatar, spaceAccess.avatar)
                .append(profile, spaceAccess.profile)
                .isEquals();
    }

    public String getAvatar() {
        return avatar;
    }

    public Integer getId() {
        return id;
    }

    public Boolean getIsValid() {
        return isValid;
    }

    public String getName() {
        return name;
    }

    public String getProfile() {
        return profile;
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder()
                .append(id)
                .append(name)
                .append(avatar)
                .append(profile)
                .toHashCode();
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIsValid(Boolean isValid) {
        this.isValid = isValid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    @Override
    public String toString() {
        // Unlike equals and hashCode, the reflection output includes isValid.
        return ToStringBuilder.reflectionToString(this);
    }

    public SpaceAccess withAvatar(String avatar) {
        this.avatar = avatar;
        return this;
    }

    public SpaceAccess withId(Integer id) {
        this.id = id;
        return this;
    }

    public SpaceAccess withIsValid(Boolean isValid) {
        this.isValid = isValid;
        return this;
    }

    public SpaceAccess withName(String name) {
        this.name = name;
        return this;
    }

    public SpaceAccess withProfile(String profile) {
        this.profile = profile;
        return this;
    }
}
