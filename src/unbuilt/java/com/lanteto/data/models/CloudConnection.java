/*
 * Serializable connection model identified by its source id, holding the profiles fetched for it
 * and a finished flag. It satisfies ConnectionInterface by reporting sourceId as its id, and
 * equality and hashing depend on that id alone.
 */
package com.lanteto.data.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CloudConnection implements ConnectionInterface, Serializable {

    private static final long serialVersionUID = 1L;

    private int sourceId;
    private List<Profile> profiles;
    private boolean finished;

    public CloudConnection() {
        profiles = new ArrayList<>();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        CloudConnection other = (CloudConnection) obj;
        // Only sourceId decides equality; profiles and finished are ignored, so two states of the
        // same source compare equal.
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

    @Override
    public int hashCode() {
        // Matches equals by hashing sourceId only; for example, sourceId 5 gives 31 + 5 = 36.
        return 31 + sourceId;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setProfiles(List<Profile> profiles) {
        // Replaces the list set up by the constructor; passing null leaves getProfiles returning
        // null.
        this.profiles = profiles;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    @Override
    public String toString() {
        return CloudConnection.class.getSimpleName() + "(" + sourceId + ";" + finished + ";" + profiles + ")";
    }

}
