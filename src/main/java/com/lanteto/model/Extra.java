/*
 * Mutable holder for two string figures, avgMargin and biggestDeal. Values are set through plain
 * setters or through with-methods that change and return this same instance. equals, hashCode and
 * toString come from Commons Lang reflection builders, which read every non-static, non-transient
 * field, so any field added to the class joins equality and output automatically.
 */
package com.lanteto.model;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class Extra {

    private String avgMargin;
    private String biggestDeal;

    @Override
    public boolean equals(Object o) {
        return EqualsBuilder.reflectionEquals(this, o);
    }

    public String getAvgMargin() {
        return avgMargin;
    }

    public String getBiggestDeal() {
        return biggestDeal;
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    public void setAvgMargin(String avgMargin) {
        this.avgMargin = avgMargin;
    }

    public void setBiggestDeal(String biggestDeal) {
        this.biggestDeal = biggestDeal;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    public Extra withAvgMargin(String avgMargin) {
        this.avgMargin = avgMargin;
        return this;
    }

    public Extra withBiggestDeal(String biggestDeal) {
        this.biggestDeal = biggestDeal;
        return this;
    }
}
