/*
 * Holds a named date range that can be switched on or off, with its explicit from and to dates, a
 * nested Range rule, an optional Info message and a Granulation value. All state is plain data
 * moved through getters and setters with no checks, so any reference field may be null and from is
 * never compared with to. The outer class, Range and Granulation are Serializable with a fixed
 * serialVersionUID. Info is also Serializable but declares none, so its stream identity is
 * computed from its class shape.
 */
package com.lanteto.model;

import java.io.Serializable;
import java.util.Date;

public class DateRange implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Fields are package-private, so other classes in com.lanteto.model can read and write them
     * directly, bypassing the accessors.
     */
    Date from;
    String shortName;
    String name;
    boolean enabled;
    Date to;
    /**
     * granulation has neither getter nor setter, so it can only be set from this package or
     * through reflection.
     */
    Granulation granulation;
    Range range;
    Info info;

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

    static public class Granulation implements Serializable {

        private static final long serialVersionUID = 1L;
    }

    /**
     * Message holder whose public fields are mirrored by accessors; type is a plain int and reads
     * 0 when never set.
     */
    static public class Info implements Serializable {

        public String message;
        public int type;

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

    /**
     * Range rule made of optional fixed dates, three boxed Integer settings that stay null until
     * set, and two flags that default to false; no relation between these values is enforced here.
     */
    static public class Range implements Serializable {

        private static final long serialVersionUID = 1L;

        Date endDate;
        boolean includeFuture;
        boolean isAllTime;
        Integer multiplier;
        Integer offset;
        Date startDate;
        Integer timeUnit;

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
         * The field is isAllTime, but the accessors are isAllTime and setAllTime, so bean
         * introspection reports the property as allTime.
         */
        public void setAllTime(boolean allTime) {
            isAllTime = allTime;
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
