/*
 * Serializable time interval definition with id, key, display names, an amount, a granularity, an
 * until value, a fixed flag, an array of compare ids and a data source type id. Equality and
 * hashing take in every field except shortName, so two intervals that differ only in short name
 * are treated as equal and hash alike. The class offers getters for id, names and data source type
 * and a setter for the data source type.
 */
package com.lanteto.data.models;

import java.io.Serializable;
import java.util.Arrays;

public class Interval implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;

    private String key;

    private String name;

    private String shortName;

    private Integer amount;

    private Integer granularity;

    private Integer until;

    private Boolean isFixed;

    /**
     * An array, so equality and hashing below compare its contents rather than the array
     * reference.
     */
    private Integer[] compares;

    private Integer dataSourceTypeId;

    @Override
    @SuppressWarnings("SimplifiableIfStatement")
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Interval interval = (Interval) o;

        if (id != null ? !id.equals(interval.id) : interval.id != null) return false;
        if (key != null ? !key.equals(interval.key) : interval.key != null) return false;
        if (name != null ? !name.equals(interval.name) : interval.name != null) return false;
        if (amount != null ? !amount.equals(interval.amount) : interval.amount != null)
            return false;
        if (granularity != null ? !granularity.equals(interval.granularity) : interval.granularity != null)
            return false;
        if (until != null ? !until.equals(interval.until) : interval.until != null) return false;
        if (isFixed != null ? !isFixed.equals(interval.isFixed) : interval.isFixed != null)
            return false;
        // Arrays.equals compares the elements in order and treats two null arrays as equal.
        if (!Arrays.equals(compares, interval.compares)) return false;
        return dataSourceTypeId != null ? dataSourceTypeId.equals(interval.dataSourceTypeId) : interval.dataSourceTypeId == null;
    }

    @Override
    public int hashCode() {
        // Nine fields are folded with multiplier 31, nulls counting as 0; Arrays.hashCode returns
        // 0 for a null array, so an interval with every field null hashes to 0.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (key != null ? key.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (amount != null ? amount.hashCode() : 0);
        result = 31 * result + (granularity != null ? granularity.hashCode() : 0);
        result = 31 * result + (until != null ? until.hashCode() : 0);
        result = 31 * result + (isFixed != null ? isFixed.hashCode() : 0);
        result = 31 * result + Arrays.hashCode(compares);
        result = 31 * result + (dataSourceTypeId != null ? dataSourceTypeId.hashCode() : 0);
        return result;
    }

    public Integer getDataSourceTypeId() {
        return dataSourceTypeId;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * shortName is left out of equals and hashCode, so changing it does not alter an interval's
     * identity in sets or maps.
     */
    public String getShortName() {
        return shortName;
    }

    public void setDataSourceTypeId(Integer dataSourceTypeId) {
        this.dataSourceTypeId = dataSourceTypeId;
    }

}
