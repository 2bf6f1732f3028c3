/*
 * Models one chart series: a collection of data items plus display metadata such as title, label,
 * subtitle, slot and date-range text. It can find the minimum and maximum items and build a copy
 * with new item objects. Equality and hashing use the items alone. The block data is transient and
 * comes back null after deserialization.
 */
package com.lanteto.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class  Series implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * transient, so it is skipped during serialization.
	 */
	private transient BlockData blockData;
	private String groupId;
	private long id;
	private Collection<DataItem> items = new ArrayList<DataItem>();
	/**
	 * Final map that is only added to, through the setAdditionalProperty and
	 * withAdditionalProperty methods.
	 */
	private final HashMap<String, Object> additionalProperties = new HashMap<String, Object>();
	private String title;
	private String label;
	private String dateRangeTitle;
	private String subtitle;
	private Integer slot;
	private Integer dottedLineSegments;

	@Override
	public boolean equals(Object obj) {
		if(this == obj) {
			return true;
		}
		if(obj == null) {
			return false;
		}
		if(Series.class != obj.getClass()) {
			return false;
		}
		final Series other = (Series)obj;
		// Only items are compared, so series with different titles or labels but equal items are
		// equal.
		if(this.items == null) {
			if(other.items != null) {
				return false;
			}
		} else if(!this.items.equals(other.items)) {
			return false;
		}
		return true;
	}

	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	public BlockData getBlockData() {
		return this.blockData;
	}

	public String getDateRangeTitle() {
		// A missing date-range title reads as an empty string, never null.
		return this.dateRangeTitle == null ? "" : this.dateRangeTitle;
	}

	public Integer getDottedLineSegments() {
		return this.dottedLineSegments;
	}

	public String getGroupId() {
		return this.groupId;
	}

	public ArrayList<DataItem> getItems() {
		// When items is null, a fresh empty list is returned and not stored, so adding to it does
		// not change the series. Otherwise the stored collection is cast, so setItems must have
		// received an ArrayList.
		return this.items == null ? new ArrayList<DataItem>() : (ArrayList<DataItem>)this.items;
	}

	public String getLabel() {
		return this.label;
	}

	/**
	 * Returns the items with the smallest and the largest value, or null if no item has a value.
	 */
	public DataItem[] getMinMaxItem() {
		DataItem min = null;
		// Float limits serve as starting bounds. For values 3, null, 7 and 1: 3 sets both min and
		// max, null is skipped, 7 replaces max, and 1 replaces min, giving {1, 7}.
		double minValue = Float.MAX_VALUE;
		DataItem max = null;
		double maxValue = -Float.MAX_VALUE;

		if(this.items != null) {
			for(DataItem item: this.items) {
				if(item.getValue() == null) {
					continue;
				}

				if(item.getValue() < minValue) {
					min = item;
					minValue = item.getValue();
				}
				if(item.getValue() > maxValue) {
					max = item;
					maxValue = item.getValue();
				}
			}
		}

		return min != null && max != null ? new DataItem[] { min, max } : null;
	}

	public Integer getSlot() {
		return this.slot;
	}

	public String getSubtitle() {
		return this.subtitle;
	}

	public String getTitle() {
		return this.title;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((this.items == null) ? 0 : this.items.hashCode());
		return result;
	}

	/**
	 * Same effect as withAdditionalProperty but returns nothing.
	 */
	public void setAdditionalProperty(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

	public void setBlockData(BlockData blockData) {
		this.blockData = blockData;
	}

	public void setDateRangeTitle(String dateRangeTitle) {
		this.dateRangeTitle = dateRangeTitle;
	}

	public void setDottedLineSegments(Integer dottedLineSegments) {
		this.dottedLineSegments = dottedLineSegments;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	/**
	 * The collection is stored by reference, and it should be an ArrayList for getItems to work.
	 */
	public void setItems(Collection<DataItem> items) {
		this.items = items;
	}

	public void setLabel(String labelingDataItemLabels) {
		this.label = labelingDataItemLabels;
	}

	public void setSlot(Integer slot) {
		this.slot = slot;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String toString() {
		return (Series.class.getSimpleName() + "(" + this.title + ";" + this.items + ")");
	}

	public Series withAdditionalProperty(String name, Object value) {
		this.additionalProperties.put(name, value);

		return this;
	}

	public Series withLabel(String label) {
		this.label = label;
		return this;
	}

	public Series withSubtitle(String subtitle) {
		this.subtitle = subtitle;
		return this;
	}

	public Series withTitle(String title) {
		this.title = title;
		return this;
	}

	/**
	 * Copies the display fields and copies each non-null item through DataItem's copy constructor,
	 * dropping null items. groupId, id, blockData and additionalProperties are not copied.
	 */
	public Series(Series series) {
		this.title = series.title;
		this.label = series.label;
		this.slot = series.slot;
		// Goes through the getter, so a null source title becomes an empty string in the copy.
		this.dateRangeTitle = series.getDateRangeTitle();
		this.subtitle = series.subtitle;
		this.dottedLineSegments = series.dottedLineSegments;

		if(series.getItems() != null) {
			for(DataItem item: series.getItems()) {
				if(item != null) {
					// this.items is the ArrayList from the field initializer, which runs before
					// this constructor body.
					this.items.add(new DataItem(item));
				}
			}
		}
	}

	public Series() {}
}
