/*
 * Serializable schedule description holding a date and a time as strings, plus a boxed day of
 * month, day of week, hour, separation count and type, all null until set. Each setter returns
 * this, so a schedule can be built in one chain, for example new
 * Schedule().setType(1).setHourOfDay(9).
 */
package com.lanteto.model;

import java.io.Serializable;

public class Schedule implements Serializable {

    private String date;
    private Integer dayOfMonth;
    private Integer dayOfWeek;
    private Integer hourOfDay;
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

    /**
     * These setters return Schedule instead of void, so the JavaBeans Introspector does not
     * recognise them as write methods.
     */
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
