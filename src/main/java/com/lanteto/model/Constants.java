/*
 * Serializable holder of lookup tables: alert constants, a list of intervals, integer-keyed
 * compare labels, sort orders, named colours and date ranges. The constructor sets only the first
 * four, so colours and date ranges keep their empty defaults until their setters run. Getters
 * return the live collections, not copies.
 */
package com.lanteto.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Constants implements Serializable {
	private static final long serialVersionUID = 1L;

	private AlertConstants alert;
	private List<Interval> interval = new ArrayList<Interval>();
	private Map<Integer, String> compare = new HashMap<Integer, String>();
    private Map<String , String> sortOrders = new HashMap<String, String>();
    private Map<String , Color> color = new HashMap<String, Color>();
	
	public Map<String, Color> getColor() {
        return color;
    }
    public List<DateRange> getDateRanges() {
        return dateRanges;
    }
    private List<DateRange> dateRanges = new ArrayList<DateRange>();

	/**
	 * Takes the passed collections as they are, without copying; passing null replaces the default
	 * empty collection with null.
	 */
	public Constants( AlertConstants alert,List<Interval> interval,Map<Integer, String> compare, Map<String, String> sortOrders){
        this.alert = alert;
        this.interval = interval;
        this.compare = compare;
        this.sortOrders = sortOrders;
	}
	/**
	 * @return the alert
	 */
	public AlertConstants getAlert() {
		return alert;
	}
	/**
	 * @return the interval
	 */
	public List<Interval> getInterval() {
		return interval;
	}
	/**
	 * @return the compare
	 */
	public Map<Integer, String> getCompare() {
		return compare;
	}
	

	/**
	 * @return the sortOrders
	 */
	public Map<String, String>  getSortOrders() {
		return this.sortOrders;
	}
	@Override
	public String toString() {
		// Omits color and dateRanges, so two instances that differ only there print the same.
		return "Constants{" +
				"interval=" + interval +
				", compare=" + compare +
				", sortOrders=" + sortOrders +
				", alert=" + alert +
				'}';
	}

	/**
	 * @param alert the alert to set
	 */
  public void setAlert(AlertConstants alert) {
		this.alert = alert;
	}
	/**
	 * @param interval the interval to set
	 */
  public void setInterval(List<Interval> interval) {
		this.interval = interval;
	}
	/**
	 * @param compare the compare to set
	 */
  public void setCompare(Map<Integer, String> compare) {
		this.compare = compare;
	}
	/**
	 * @param sortOrders the sortOrders to set
	 */
	public void setSortOrders (Map<String, String> sortOrders) {
		this.sortOrders = sortOrders;
	}
    /**
     * Replaces the whole map; nothing is merged with the previous entries.
     */
    public void setColor(Map<String, Color> color) {
        this.color = color;
    }
    public void setDateRanges(List<DateRange> dateRanges) {
        this.dateRanges = dateRanges;
    }
	
}
