/*
 * ORMLite entity for the dataItems table holding one data point: numeric and string values,
 * display fields, change details and two serialized maps. Foreign links to BlockData and Series
 * are auto-refreshed on read. Identity for equals and hashCode is itemId, which callers set, not
 * the generated id. The copy constructor and the extra accessors share map instances rather than
 * copying them.
 */
package com.lanteto.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@DatabaseTable( tableName = "dataItems" )
public class DataItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String EXTRA_SCORECARD_VALUE_PREVIOUS_STR = "valuePreviousStr";

	/**
	 * Stored as the BlockData id column, and foreignAutoRefresh loads the full object whenever
	 * this item is read.
	 */
	@DatabaseField( foreign = true, foreignAutoRefresh = true )
	private BlockData blockData;

	@DatabaseField
	private String attribute;

	/**
	 * Still persisted as a foreign column, but Java serialization skips it, so a deserialized item
	 * has a null series.
	 */
	@DatabaseField( foreign = true, foreignAutoRefresh = true )
	private transient Series series;

	@DatabaseField
	private String icon;

	@DatabaseField
	private String image;

	@DatabaseField
	private String intervalTypeStr;

	/**
	 * Assigned by the database on insert and separate from itemId, which drives equality.
	 */
	@DatabaseField( generatedId = true )
	private long id;

	/**
	 * Persisted as one serialized column, so every value put in the map must be Serializable.
	 */
	@DatabaseField( dataType = DataType.SERIALIZABLE )
	private HashMap<String, Object> additionalProperties = new HashMap<String, Object>();

	@DatabaseField
	private String changeStr;

	@DatabaseField
	private Boolean changeInvert;

	@DatabaseField
	private Integer changeType;

	@DatabaseField
	private Double changeValue;

	@DatabaseField
	private Date date;

	@DatabaseField
	private String label;

	@DatabaseField
	private String metricKey;

	@DatabaseField
	private Integer scale;

	public enum ChangeIcon {
		CIRCLE( '\u25CF' ), TRIANGLE_UP( '\u25B2' ), TRIANGLE_DOWN( '\u25BC' );

		private final Character _unicodeCharacter;

		ChangeIcon( Character unicodeCharacter ) {
			this._unicodeCharacter = unicodeCharacter;
		}

		/**
		 * Checks the constants in declaration order and returns the first whose character occurs
		 * anywhere in value. A string containing both the TRIANGLE_UP and CIRCLE characters yields
		 * CIRCLE, because CIRCLE is checked first. The method returns null for null input or when
		 * no character matches.
		 */
		public static ChangeIcon fromString( String value ) {
			if ( value != null ) {
				for ( final ChangeIcon changeType : values() ) {
					if ( value.indexOf( changeType._unicodeCharacter ) > -1 ) {
						return changeType;
					}
				}
			}
			return null;
		}
	}

	@DatabaseField
	private String title;
	@DatabaseField
	private String unit;

	private @DatabaseField Double value;
	private @DatabaseField String valueStr;
	private @DatabaseField String valueFormat;

	/**
	 * Caller-assigned identity used by equals, hashCode and toString. It defaults to 0, so fresh
	 * items compare equal to each other.
	 */
	private @DatabaseField long itemId;

	public DataItem() {
		// ORM needs default constructor
	}

	/**
	 * Requires the exact class and compares only itemId, so two items with the same itemId but
	 * different values are equal.
	 */
	@Override
	public boolean equals( Object o ) {
		if ( this == o ) {
			return true;
		}
		if ( o == null ) {
			return false;
		}
		if ( DataItem.class != o.getClass() ) {
			return false;
		}
		final DataItem other = (DataItem) o;
		if ( this.itemId != other.itemId ) {
			return false;
		}
		return true;
	}

	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	public String getAttribute() {
		return this.attribute;
	}

	public BlockData getBlockData() {
		return this.blockData;
	}

	public Boolean getChangeInvert() {
		return this.changeInvert;
	}

	public String getChangeStr() {
		return this.changeStr;
	}

	public Integer getChangeType() {
		return this.changeType;
	}

	public Double getChangeValue() {
		return this.changeValue;
	}

	public Date getDate() {
		return this.date;
	}

	/**
	 * Returns the live map, so changes through it alter this item and any copy that shares the
	 * map.
	 */
	public Map<String, Object> getExtra() {
		return this.extra;
	}

	public String getIcon() {
		return this.icon;
	}

	public String getImage() {
		return this.image;
	}

	public String getIntervalTypeStr() {
		return this.intervalTypeStr;
	}

	public long getItemId() {
		return this.itemId;
	}

	public String getLabel() {
		return this.label;
	}

	public String getMetricKey() {
		return this.metricKey;
	}

	public Integer getScale() {
		return this.scale;
	}

	public Series getSeries() {
		return this.series;
	}

	public String getTitle() {
		return this.title;
	}

	public String getUnit() {
		return this.unit;
	}

	public Double getValue() {
		return this.value;
	}

	public String getValueFormat() {
		return this.valueFormat;
	}

	public String getValueStr() {
		return this.valueStr;
	}

	@Override
	public int hashCode() {
		// An itemId of 5 gives 36. The cast keeps only the low 32 bits of the long, so ids that
		// differ only above those bits share a hash.
		return 31 + (int) itemId;
	}

	public void setAdditionalProperty( String name, Object value ) {
		this.additionalProperties.put( name, value );
	}

	public void setAttribute( String attribute ) {
		this.attribute = attribute;
	}

	public void setBlockData( BlockData blockData ) {
		this.blockData = blockData;
	}

	public void setChangeInvert( Boolean changeInvert ) {
		this.changeInvert = changeInvert;
	}

	public void setChangeStr( String changeStr ) {
		this.changeStr = changeStr;
	}

	public void setChangeType( Integer changeType ) {
		this.changeType = changeType;
	}

	public void setChangeValue( Double changeValue ) {
		this.changeValue = changeValue;
	}

	public void setDate( Date date ) {
		this.date = date;
	}

	public void setExtra( String key, Object value ) {
		this.extra.put( key, value );
	}

	public void setIcon( String icon ) {
		this.icon = icon;
	}

	public void setImage( String image ) {
		this.image = image;
	}

	public void setIntervalTypeStr( String type ) {
		this.intervalTypeStr = type;
	}

	public void setItemId( long itemId ) {
		this.itemId = itemId;
	}

	public void setLabel( String label ) {
		this.label = label;
	}

	public void setMetricKey( String metricKey ) {
		this.metricKey = metricKey;
	}

	public void setScale( Integer scale ) {
		this.scale = scale;
	}

	public void setSeries( Series series ) {
		this.series = series;
	}

	public void setTitle( String title ) {
		this.title = title;
	}

	public void setUnit( String unit ) {
		this.unit = unit;
	}

	public void setValue( Double value ) {
		this.value = value;
	}

	public void setValueFormat( String valueFormat ) {
		this.valueFormat = valueFormat;
	}

	public void setValueStr( String valueStr ) {
		this.valueStr = valueStr;
	}

	/**
	 * Scalar and string fields are copied. The extra and additionalProperties maps are assigned,
	 * not cloned, so a put on the copy also appears in the original.
	 */
	public DataItem( DataItem item ) {
		this.itemId = item.itemId;
		this.value = item.value;
		this.valueFormat = item.valueFormat;
		this.valueStr = item.valueStr;
		this.scale = item.scale;
		this.title = item.title;
		this.date = item.date;
		this.label = item.label;
		this.changeStr = item.changeStr;
		this.icon = item.icon;
		this.image = item.image;
		this.metricKey = item.metricKey;
		this.attribute = item.attribute;
		this.extra = item.extra;
		this.additionalProperties = item.additionalProperties;
		this.changeInvert = item.changeInvert;
		this.changeType = item.changeType;
		this.changeValue = item.changeValue;
		this.unit = item.unit;
	}

	@Override
	public String toString() {
		// An item with itemId 5 and value 12.5 prints as "DataItem(5;12.5)".
		return DataItem.class.getSimpleName() + "(" + this.itemId + ";" + this.value + ")";
	}

	public DataItem withAdditionalProperty( String name, Object value ) {
		this.additionalProperties.put( name, value );
		return this;
	}

	public DataItem withExtra( String name, Object value ) {
		this.extra.put( name, value );
		return this;
	}

	/**
	 * The int argument is widened to the long itemId.
	 */
	public DataItem withItemId( int itemId ) {
		this.itemId = itemId;
		return this;
	}

	public DataItem withScale( Integer scale ) {
		this.scale = scale;
		return this;
	}

	public DataItem withTitle( String title ) {
		this.title = title;
		return this;
	}

	public DataItem withValue( Double value ) {
		this.value = value;
		return this;
	}

	public DataItem withValueFormat( String valueFormat ) {
		this.valueFormat = valueFormat;
		return this;
	}

	public DataItem withValueStr( String valueStr ) {
		this.valueStr = valueStr;
		return this;
	}

	/**
	 * Returns null when the key is absent or mapped to null.
	 */
	public Object getExtra( String key ) {
		return this.extra.get( key );
	}

	/**
	 * Field initializers run before any constructor body wherever they are declared, so extra is a
	 * fresh map at construction. The copy constructor then replaces it with the source's map.
	 */
	@DatabaseField( dataType = DataType.SERIALIZABLE )
	private HashMap<String, Object> extra = new HashMap<String, Object>();

}
