/*
 * Deprecated serializable connection model with id, name, status text, color, profile string and a
 * fixed profiles list. Equality and hashing use the id and the name, and it satisfies
 * ConnectionInterface through getId. The with methods set a field on this same object and return
 * it, so calls can be chained while building an instance; the plain setters do the same without
 * returning. The nested Status enum pairs each state with a fixed integer code.
 */
package com.lanteto.data.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public class Connection implements ConnectionInterface, Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private String status;
    private String color;
    /**
     * Final and created in the constructor, so the list reference never changes; callers add to
     * the returned list instead.
     */
    private final List<Profile> profiles;
    private String profile;

    public Connection() {
        this.profiles = new ArrayList<>();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Connection other = (Connection) obj;
        // Connections match only when both id and name are equal, with a null name equal only to a
        // null name; status, color and profiles are ignored.
        if (id != other.id)
            return false;
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Starts at 1 and folds id, then the name's hash (0 when null), with prime 31; id 2 and a
        // null name give 31 + 2 = 33, then 33 × 31 = 1023.
        final int prime = 31;
        int result = 1;
        result = prime * result + id;
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        return result;
    }

    public String getColor() {
        return color;
    }

    @Override
    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getProfile() {
        return profile;
    }

    public List<Profile> getProfiles() {
        return profiles;
    }

    public String getStatus() {
        return status;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Prints only the fields that equals uses.
        return Connection.class.getSimpleName() + "(" + id + ";" + name + ")";
    }

    /**
     * Mutates and returns this instance rather than a copy.
     */
    public Connection withColor(String color) {
        this.color = color;
        return this;
    }

    public Connection withId(int id) {
        this.id = id;
        return this;
    }

    public Connection withName(String name) {
        this.name = name;
        return this;
    }

    public Connection withProfile(String profile) {
        this.profile = profile;
        return this;
    }

    public Connection withStatus(String status) {
        this.status = status;
        return this;
    }

    /**
     * The codes are distinct; the error-like states use negative values and the rest zero and up,
     * with Active at 10.
     */
    public enum Status {

        Error(-1),
        Warning(-2),
        MissingData(-3),
        Registered(0),
        ItemSelection(1),
        WidgetSelection(2),
        FetchingFirstMessage(3),
        Active(10);

        private final int _id;

        Status(int id) {
            _id = id;
        }

        public int getId() {
            return _id;
        }

    }

}
