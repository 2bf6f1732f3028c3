/*
 * Serializable mutable holder for the date, time and calendar fields of a schedule. Every field is
 * nullable and starts null, and each setter returns this, so calls chain, e.g. new
 * Schedule().setType(1).setHourOfDay(9).
 */
package com.lanteto.data.models;

import java.io.Serializable;

public class Schedule implements Serializable {

    /**
     * Date and time are kept as raw strings, and no format is checked when they are set.
     */
    private String date;
    /**
     * Null means unset, so unboxing a getter result into an int throws if the value was never set.
     */
    private Integer dayOfMonth;
    private Integer dayOfWeek;
    private Integer hourOfDay;
    /**
     * Values are stored as given, with no range enforced on any numeric field.
     */
    private Integer separationCount;
    private String time;
    private Integer type;

    public String getDate() {
        return date;
    }

    public Integer getDayOfMonth() {
        return dayOfMonth;
    }

    public Integer getDayOfWeek() {
        return dayOfWeek;
    }

    public Integer getHourOfDay() {
        return hourOfDay;
    }

    public Integer getSeparationCount() {
        return separationCount;
    }

    public String getTime() {
        return time;
    }

    public Integer getType() {
        return type;
    }

    public Schedule setDate(String date) {
        this.date = date;
        return this;
    }

    public Schedule setDayOfMonth(Integer dayOfMonth) {
        this.dayOfMonth = dayOfMonth;
        return this;
    }

    public Schedule setDayOfWeek(Integer dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
        return this;
    }

    public Schedule setHourOfDay(Integer hourOfDay) {
        this.hourOfDay = hourOfDay;
        return this;
    }

    public Schedule setSeparationCount(Integer separationCount) {
        this.separationCount = separationCount;
        return this;
    }

    public Schedule setTime(String time) {
        this.time = time;
        return this;
    }

    public Schedule setType(Integer type) {
        this.type = type;
        return this;
    }
}
