/*
 * Serializable description of a named date range with a short name, optional fixed from and to
 * dates, a rule in Range for computing the period, extra display info and an enabled flag. Fields
 * are package-private, so classes in this package can set them directly as well as through the
 * setters. The nested Range stores either explicit start and end dates or a multiplier, offset and
 * time unit, together with all-time and include-future flags.
 */
package com.lanteto.data.models;

import java.io.Serializable;
import java.util.Date;

public class DateRange implements Serializable {

    private static final long serialVersionUID = 1L;

    String name;
    String shortName;
    Date from;
    Date to;
    Range range;
    /**
     * No accessor is defined for this field, so only code in this package can read or set it.
     */
    Granulation granulation;
    Info info;
    boolean enabled;

    public Date getFrom() {
        return from;
    }

    public Info getInfo() {
        return info;
    }

    public String getName() {
        return name;
    }

    public Range getRange() {
        return range;
    }

    public String getShortName() {
        return shortName;
    }

    public Date getTo() {
        return to;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setFrom(Date from) {
        this.from = from;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRange(Range range) {
        this.range = range;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setTo(Date to) {
        this.to = to;
    }

    /**
     * Carries no fields; it exists as a serializable type for the granulation field.
     */
    public static class Granulation implements Serializable {

        private static final long serialVersionUID = 1L;

    }

    /**
     * Lacks a serialVersionUID, unlike its siblings, so its serialized form depends on the
     * runtime's computed id.
     */
    public static class Info implements Serializable {

        /**
         * Public fields, so the getters and setters are optional ways to reach them.
         */
        public int type;

        public String message;

        public String getMessage() {
            return message;
        }

        public int getType() {
            return type;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setType(int type) {
            this.type = type;
        }

    }

    public static class Range implements Serializable {

        private static final long serialVersionUID = 1L;

        boolean isAllTime;

        boolean includeFuture;

        /**
         * Boxed Integers so an absent value stays null instead of becoming 0.
         */
        Integer multiplier;

        Integer offset;

        Integer timeUnit;

        Date endDate;

        Date startDate;

        public Date getEndDate() {
            return endDate;
        }

        public Integer getMultiplier() {
            return multiplier;
        }

        public Integer getOffset() {
            return offset;
        }

        public Date getStartDate() {
            return startDate;
        }

        public Integer getTimeUnit() {
            return timeUnit;
        }

        public boolean isAllTime() {
            return isAllTime;
        }

        public boolean isIncludeFuture() {
            return includeFuture;
        }

        /**
         * Writes the isAllTime field; the setter name drops the is prefix.
         */
        public void setAllTime(boolean time) {
            isAllTime = time;
        }

        public void setEndDate(Date endDate) {
            this.endDate = endDate;
        }

        public void setIncludeFuture(boolean includeFuture) {
            this.includeFuture = includeFuture;
        }

        public void setMultiplier(Integer multiplier) {
            this.multiplier = multiplier;
        }

        public void setOffset(Integer offset) {
            this.offset = offset;
        }

        public void setStartDate(Date startDate) {
            this.startDate = startDate;
        }

        public void setTimeUnit(Integer timeUnit) {
            this.timeUnit = timeUnit;
        }

    }

}
