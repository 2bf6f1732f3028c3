package com.lanteto.model;

import java.io.Serializable;

/**
 * A block's settings in the older models (model/Block); only the recommended flag is known.
 */
public class BlockSettings implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean recommended;

    public boolean isRecommended() {
        return recommended;
    }

    public void setRecommended(boolean recommended) {
        this.recommended = recommended;
    }
}
