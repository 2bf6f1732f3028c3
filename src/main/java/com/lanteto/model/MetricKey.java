/*
 * Describes a metric that is identified by its key string. It also carries a name, title, unit or
 * units, attributes, intervals, a data source and nested MetricKey entries. Equality and hashing
 * use the key alone. Some setters return void, while others, including the with-methods, return
 * this for chaining.
 */
package com.lanteto.model;

import java.io.Serializable;
import java.util.List;

public class MetricKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private String attribute;
	private List<String> attributes;
	private DataSource dataSource;
	/**
	 * Array stored by reference, so the caller and this object share the same elements.
	 */
	private Integer[] intervals;
	private Boolean isAttributed;
	private Boolean isValid;
	private String key;
	/**
	 * Child metrics form a tree of MetricKey objects.
	 */
	private List<MetricKey> metrics;
	private String name;
	private Integer spaceAccessId;
	private String title;
	private String unit;
	private List<String> units;

	@Override
	public boolean equals(Object obj) {
		if(this == obj) { return true; }
		// The getClass comparison means a MetricSetting never equals a plain MetricKey, even with
		// the same key.
		if(obj == null || this.getClass() != obj.getClass()) { return false; } else {
			MetricKey metricKey = (MetricKey)obj;

			// Two keys that are both null count as equal.
			return this.key != null ? this.key.equals(metricKey.key) : metricKey.key == null;
		}
	}

	public String getAttribute() {
		return this.attribute;
	}

	public List<String> getAttributes() {
		return this.attributes;
	}

	public DataSource getDataSource() {
		return this.dataSource;
	}

	public Integer[] getIntervals() {
		return this.intervals;
	}

	public Boolean getIsValid() {
		return this.isValid;
	}

	public String getKey() {
		return this.key;
	}

	public List<MetricKey> getMetrics() {
		return this.metrics;
	}

	public String getName() {
		return this.name;
	}

	/**
	 * Unboxes the Integer field, so calling this before spaceAccessId is set throws
	 * NullPointerException.
	 */
	public int getSpaceAccessId() {
		return this.spaceAccessId;
	}

	public String getTitle() {
		return this.title;
	}

	public String getUnit() {
		return this.unit;
	}

	public List<String> getUnits() {
		return this.units;
	}

	@Override
	public int hashCode() {
		return this.key != null ? this.key.hashCode() : 0;
	}

	/**
	 * Returns the wrapper, which is null when isAttributed has never been set.
	 */
	public Boolean isAttributed() {
		return this.isAttributed;
	}

	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}

	/**
	 * Chainable setter for isAttributed; returns this.
	 */
	public MetricKey setAttributed(Boolean isAttributed) {
		this.isAttributed = isAttributed;

		return this;
	}

	public MetricKey setAttributes(List<String> attributes) {
		this.attributes = attributes;

		return this;
	}

	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	public void setIntervals(Integer[] intervals) {
		this.intervals = intervals;
	}

	public void setIsValid(Boolean isValid) {
		this.isValid = isValid;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setMetrics(List<MetricKey> metrics) {
		this.metrics = metrics;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSpaceAccessId(int spaceAccessId) {
		this.spaceAccessId = spaceAccessId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public MetricKey setUnit(String unit) {
		this.unit = unit;

		return this;
	}

	public MetricKey setUnits(List<String> units) {
		this.units = units;

		return this;
	}

	/**
	 * Same effect as setIsValid but returns this for chaining.
	 */
	public MetricKey withIsValid(Boolean isValid) {
		this.isValid = isValid;

		return this;
	}

	/**
	 * Changing the key changes equals and hashCode. Do not call this while the object sits in a
	 * hash-based set or map.
	 */
	public MetricKey withKey(String key) {
		this.key = key;

		return this;
	}

	public MetricKey withName(String name) {
		this.name = name;

		return this;
	}

	public MetricKey withSpaceAccessId(int spaceAccessId) {
		this.spaceAccessId = spaceAccessId;

		return this;
	}
}
