/*
 * Serializable pair of layout flags, whether there are changes and whether there are strings, each
 * exposed through a get-prefixed getter and a setter.
 */
package com.lanteto.data.models;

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
