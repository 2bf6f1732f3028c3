/*
 * Holds one insight: a creation date, numeric id and type, and an InsightData payload. No
 * serialVersionUID is declared, so the JVM derives one from the class structure and changing
 * fields alters it.
 */
package com.lanteto.model;

import java.io.Serializable;
import java.util.Date;

public class Insight implements Serializable {

    private Date created;
    private InsightData data;
    /**
     * Primitive id and type default to 0 when never set.
     */
    private int id;
    private int type;

    public Date getCreated() {
        return this.created;
    }

    public InsightData getData() {
        return this.data;
    }

    public int getId() {
        return this.id;
    }

    public int getType() {
        return this.type;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public void setData(InsightData data) {
        this.data = data;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }
}
