package com.lanteto.model;

import java.io.Serializable;

/**
 * A data source's status in the older models (model/DataSource); only its level (e.g. "error") is
 * known.
 */
public class Status implements Serializable {
    private static final long serialVersionUID = 1L;

    private String level;

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
