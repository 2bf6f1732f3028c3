/*
 * Serializable pair of flags, hasChanges and hasStrings, both false until set; the getters use the
 * get prefix, so bean tools see properties named hasChanges and hasStrings.
 */
package com.lanteto.model;

import java.io.Serializable;

public class Layout implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean hasChanges;
    private boolean hasStrings;

    public boolean getHasChanges() {
        return hasChanges;
    }

    public boolean getHasStrings() {
        return hasStrings;
    }

    public void setHasChanges(boolean hasChanges) {
        this.hasChanges = hasChanges;
    }

    public void setHasStrings(boolean hasStrings) {
        this.hasStrings = hasStrings;
    }
}
