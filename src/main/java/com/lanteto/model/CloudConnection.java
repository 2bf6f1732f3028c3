/*
 * Serializable connection identified solely by its source id, which also serves as its
 * ConnectionInterface id. Two instances are equal whenever their source ids match, regardless of
 * the finished flag or the profile list.
 */
package com.lanteto.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CloudConnection implements ConnectionInterface, Serializable {
    private static final long serialVersionUID = 1l;
    private int sourceId;
    private boolean finished;
    private List<Profile> profiles = new ArrayList<Profile>();

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class match, so a subclass instance never equals a plain CloudConnection.
        if (getClass() != obj.getClass())
            return false;
        CloudConnection other = (CloudConnection) obj;
        if (sourceId != other.sourceId)
            return false;
        return true;
    }

    @Override
    public int getId() {
        return sourceId;
    }
    
    public List<Profile> getProfiles() {
        return profiles;
    }
    public int getSourceId() {
        return sourceId;
    }
    public boolean isFinished() {
        return finished;
    }
    public void setFinished(boolean finished) {
        this.finished = finished;
    }
    public void setProfiles(List<Profile> profiles) {
        this.profiles = profiles;
    }
    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Uses only sourceId, matching equals; for sourceId 5 the hash is 31 * 1 + 5 = 36.
        result = prime * result + sourceId;
        return result;
    }

    @Override
    public String toString() {
        // Prints as CloudConnection(5;false;[...]) with the profile list's own toString.
        return CloudConnection.class.getSimpleName() + "(" + sourceId + ";" + finished + ";" + profiles + ")";
    }

}
