/*
 * Serializable bundle of lookup data: interval list, a map from integer keys to comparison labels,
 * sort orders by key, named colors, date ranges and alert constants. The constructor takes the
 * alert, interval, compare and sort-order values, while colors and date ranges start empty and are
 * filled through their setters. toString lists four of the six fields.
 */
package com.lanteto.data.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Constants implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<Interval> interval;

    private Map<Integer, String> compare;

    private Map<String, String> sortOrders;

    private Map<String, Color> color;

    private List<DateRange> dateRanges;

    private AlertConstants alert;

    public Constants(AlertConstants alert, List<Interval> interval, Map<Integer, String> compare, Map<String, String> sortOrders) {
        // All collections are first set to empty so none start as null.
        this.interval = new ArrayList<>();
        this.compare = new HashMap<>();
        this.sortOrders = new HashMap<>();
        this.color = new HashMap<>();
        this.dateRanges = new ArrayList<>();

        this.alert = alert;
        // These three assignments overwrite the empty defaults with the arguments, so a null
        // argument leaves that field null; color and dateRanges keep their empty defaults.
        this.interval = interval;
        this.compare = compare;
        this.sortOrders = sortOrders;
    }

    public AlertConstants getAlert() {
        return alert;
    }

    /**
     * Empty after construction until setColor supplies a map.
     */
    public Map<String, Color> getColor() {
        return color;
    }

    public Map<Integer, String> getCompare() {
        return compare;
    }

    public List<DateRange> getDateRanges() {
        return dateRanges;
    }

    public List<Interval> getInterval() {
        return interval;
    }

    public Map<String, String> getSortOrders() {
        return sortOrders;
    }

    public void setAlert(AlertConstants alert) {
        this.alert = alert;
    }

    public void setColor(Map<String, Color> color) {
        this.color = color;
    }

    public void setCompare(Map<Integer, String> compare) {
        this.compare = compare;
    }

    public void setDateRanges(List<DateRange> dateRanges) {
        this.dateRanges = dateRanges;
    }

    public void setInterval(List<Interval> interval) {
        this.interval = interval;
    }

    public void setSortOrders(Map<String, String> sortOrders) {
        this.sortOrders = sortOrders;
    }

    @Override
    public String toString() {
        // Omits color and dateRanges, so two instances that print alike may still differ in those
        // fields.
        return "Constants{" +
                "interval=" + interval +
                ", compare=" + compare +
                ", sortOrders=" + sortOrders +
                ", alert=" + alert +
                '}';
    }

}
