/*
 * Holds the content of one block: a title and type, the DataItem and Series collections, axes
 * keyed by name, a free-form property map and several date and range strings. The items and series
 * start as empty ArrayLists and may be swapped for ORMLite ForeignCollections through the setters.
 * Their getters always return fresh ArrayList snapshots. The copy constructor deep-copies items,
 * series and axes. Equality and hashing cover title, type, items, axes, series and additional
 * properties, and ignore the date fields, id and owning block.
 */
package com.lanteto.model;

import com.j256.ormlite.dao.ForeignCollection;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class BlockData implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Java serialization skips this field, so a deserialized instance has a null block until
	 * setBlock is called.
	 */
	private transient Block block;

	private Date periodEndTS;
	private String rangeTimeUnit;
	private String dateRangeTitle;
	private String intervalChangeTitle;
	/**
	 * Begins as an empty ArrayList, but setSeries can replace it with any ForeignCollection, so
	 * the class only iterates over it and never relies on list-specific behaviour.
	 */
	private Collection<Series> series = new ArrayList<Series>();
	private Collection<DataItem> items = new ArrayList<DataItem>();
	/**
	 * The final maps are never replaced, and getAxes and getAdditionalProperties return them live,
	 * so callers change them in place.
	 */
	private final HashMap<String, Axis> axes = new HashMap<String, Axis>();
	private final HashMap<String, Object> additionalProperties = new HashMap<String, Object>();

	private String endDate;
	private String startDate;
	private DateRange dateRange;

	private String title;
	private String type;
	private String compareEndDate;
	private String compareStartDate;
	private long id;
	boolean changingDateRange = false;
	public BlockData() {
	}

	/**
	 * Title, type, date range and the two titles are copied by reference. Each item, series and
	 * axis is rebuilt through its own copy constructor, so the new collections hold distinct
	 * objects. Note that DataItem's copy constructor still shares its extra and
	 * additionalProperties maps with the original.
	 */
	public BlockData( BlockData blockData ) {

		this.title = blockData.getTitle();
		this.type = blockData.getType();

		this.dateRange = blockData.getDateRange();
		this.intervalChangeTitle = blockData.getIntervalChangeTitle();
		this.dateRangeTitle = blockData.getDateRangeTitle();

		if ( blockData.getItems() != null ) {
			for ( DataItem item : blockData.getItems() ) {
				this.items.add( new DataItem( item ) );
			}
		}

		if ( blockData.getSeries() != null ) {
			for ( Series s : blockData.getSeries() ) {
				this.series.add( new Series( s ) );
			}
		}

		if ( blockData.getAxes() != null ) {
			// Each axis keeps its original key, and the value is a new Axis built from the source
			// axis.
			for ( Map.Entry<String, Axis> axis : blockData.getAxes().entrySet() ) {
				this.axes.put( axis.getKey(), new Axis( axis.getValue() ) );
			}
		}

	}

	/**
	 * Uses instanceof, so a subclass instance can compare equal. Items and series are compared as
	 * collections, and DataItem equality rests on itemId alone.
	 */
	@Override
	public boolean equals( Object other ) {
		if ( other == this ) {
			return true;
		}
		if ( ( other instanceof BlockData ) == false ) {
			return false;
		}
		BlockData rhs = ( (BlockData) other );
		return new EqualsBuilder().append( this.title, rhs.title ).append( this.type, rhs.type ).append( this.items, rhs.items )
				.append( this.axes, rhs.axes ).append( this.series, rhs.series ).append( this.additionalProperties, rhs.additionalProperties )
				.isEquals();
	}

	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	public Map<String, Axis> getAxes() {
		return this.axes;
	}

	public Block getBlock() {
		return this.block;
	}

	public String getCompareEndDate() {
		return this.compareEndDate;
	}

	public String getCompareStartDate() {
		return this.compareStartDate;
	}

	public DateRange getDateRange() {
		return this.dateRange;
	}

	/**
	 * Returns an empty string instead of null, so callers can concatenate or measure the result
	 * without a null check.
	 */
	public String getDateRangeTitle() {
		return this.dateRangeTitle != null ? this.dateRangeTitle : "";
	}

	public String getEndDate() {
		return this.endDate;
	}

	public String getIntervalChangeTitle() {
		return this.intervalChangeTitle;
	}

	/**
	 * Copies into a new list on each call, so adding to or removing from the result never changes
	 * this block. The elements are the same DataItem objects, not copies.
	 */
	public List<DataItem> getItems() {
		final List<DataItem> list = new ArrayList<DataItem>();

		for ( DataItem i : this.items ) {
			list.add( i );
		}

		return list;
	}

	public Date getPeriodEndTS() {
		return this.periodEndTS;
	}

	public String getRangeTimeUnit() {
		return this.rangeTimeUnit;
	}

	public List<Series> getSeries() {
		final List<Series> list = new ArrayList<Series>();

		for ( Series s : this.series ) {
			list.add( s );
		}

		return list;
	}

	public String getStartDate() {
		return this.startDate;
	}

	public String getTitle() {
		return this.title;
	}

	public String getType() {
		return this.type;
	}

	/**
	 * Built from exactly the fields equals compares, so equal objects always produce equal hashes.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append( this.title ).append( this.type ).append( this.items ).append( this.axes ).append( this.series )
				.append( this.additionalProperties ).toHashCode();
	}

	public void setAdditionalProperty( String name, Object value ) {
		this.additionalProperties.put( name, value );
	}

	public void setBlock( Block block ) {
		this.block = block;
	}

	public void setCompareEndDate( String compareEndDate ) {
		this.compareEndDate = compareEndDate;
	}

	public void setCompareStartDate( String compareStartDate ) {
		this.compareStartDate = compareStartDate;
	}

	public void setDateRange( DateRange dateRange ) {
		this.dateRange = dateRange;
	}

	public void setDateRangeTitle( String dateRangeTitle ) {
		this.dateRangeTitle = dateRangeTitle;
	}

	public void setEndDate( String endDate ) {
		this.endDate = endDate;
	}

	public void setIntervalChangeTitle( String intervalChangeTitle ) {
		this.intervalChangeTitle = intervalChangeTitle;
	}

	/**
	 * Replaces the backing collection outright, and later getItems calls iterate whatever the
	 * ForeignCollection yields.
	 */
	public void setItems( ForeignCollection<DataItem> items ) {
		this.items = items;
	}

	public void setPeriodEndTS( Date date ) {
		this.periodEndTS = date;
	}

	public void setRangeTimeUnit( String rangeTimeUnit ) {
		this.rangeTimeUnit = rangeTimeUnit;
	}

	public void setSeries( ForeignCollection<Series> series ) {
		this.series = series;
	}

	public void setStartDate( String startDate ) {
		this.startDate = startDate;
	}

	public void setTitle( String title ) {
		this.title = title;
	}

	public void setType( String type ) {
		this.type = type;
	}

	@Override
	public String toString() {
		// The reflection builder by default omits transient fields, so the owning block is not
		// printed.
		return ToStringBuilder.reflectionToString( this );
	}

	/**
	 * Fluent variants of the setters that return this so calls can be chained.
	 */
	public BlockData withAdditionalProperty( String name, Object value ) {
		this.additionalProperties.put( name, value );
		return this;
	}

	public BlockData withTitle( String title ) {
		this.title = title;
		return this;
	}

	public BlockData withType( String type ) {
		this.type = type;
		return this;
	}

}
