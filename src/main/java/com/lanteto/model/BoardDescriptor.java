/*
 * ORMLite entity for the boardDescriptors table describing one board: identity, name, status,
 * colors, sync time and serialized lists of data sources and user ids. onPostRead fills in missing
 * colors after JSON reading. Equality, hashing and ordering all depend on id alone.
 * getDatasourcesString turns the random flag and the source list into one label.
 */
package com.lanteto.model;

import com.lanteto.util2.JsonUtil;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@DatabaseTable( tableName = "boardDescriptors" )
public class BoardDescriptor implements Serializable, Comparable<BoardDescriptor>, JsonUtil.PostReadAdapterFactory.PostReadCallback {

	private static final long serialVersionUID = 1L;

	@DatabaseField
	private boolean hidden;

	/**
	 * The id is supplied by the caller, not generated, and is the primary key.
	 */
	@DatabaseField( id = true )
	private Integer id;

	@DatabaseField
	private Date lastSync;

	@DatabaseField
	private boolean isRandom;

	@DatabaseField
	private String name;

	/**
	 * Not a database field and marked transient, so it is neither stored in the table nor kept
	 * through Java serialization.
	 */
	private transient boolean loadFromServer;

	@DatabaseField
	private String previewHash;

	@DatabaseField
	private int position;

	/**
	 * Stored as one serialized column, so the field uses the Serializable ArrayList type and every
	 * DataSource must serialize.
	 */
	@DatabaseField( dataType = DataType.SERIALIZABLE )
	private ArrayList<DataSource> sources;

	@DatabaseField
	private Board.Status status;

	@DatabaseField
	private int themeId;

	@DatabaseField( dataType = DataType.SERIALIZABLE )
	private ArrayList<Integer> userIds;

	@DatabaseField
	private String color;

	@DatabaseField
	private String endColor;

	@DatabaseField
	private boolean isLight;

	@DatabaseField
	private String startColor;

	public String getColor() {
		return this.color;
	}

	/**
	 * The random flag takes precedence over sources. With no sources, the label is "No data
	 * source". One source gives its title, or "Unknown data source" when that title is null. Two
	 * or more give "Multiple data sources".
	 */
	public String getDatasourcesString() {
		String str = "No data source";
		if ( this.isRandom() ) {
			str = "Sample data";
		} else if ( this.getSources() != null && this.getSources().isEmpty() == false ) {
			if ( this.getSources().size() == 1 ) {
				DataSource ds = this.getSources().get( 0 );
				if ( ds.getTitle() != null ) {
					str = ds.getTitle();
				} else {
					str = "Unknown data source";
				}
			} else {
				str = "Multiple data sources";
			}
		}
		return str;
	}

	public String getEndColor() {
		return this.endColor;
	}

	public Integer getId() {
		return this.id;
	}

	public Date getLastSync() {
		return this.lastSync;
	}

	public String getName() {
		return this.name;
	}

	public int getPosition() {
		return this.position;
	}

	public String getPreviewHash() {
		return this.previewHash;
	}

	public List<DataSource> getSources() {
		return this.sources;
	}

	public String getStartColor() {
		return this.startColor;
	}

	public Board.Status getStatus() {
		return this.status;
	}

	public int getThemeId() {
		return this.themeId;
	}

	public List<Integer> getUserIds() {
		return this.userIds;
	}

	public boolean isHidden() {
		return this.hidden;
	}

	public boolean isLight() {
		return this.isLight;
	}

	public boolean isRandom() {
		return this.isRandom;
	}

	public boolean loadFromServer() {
		return this.loadFromServer;
	}

	/**
	 * The color is defaulted first so that a descriptor with all three colors null ends up with
	 * the same default in start and end color as well.
	 */
	@Override
	public void onPostRead() {
		if ( color == null ) {
			this.color = "52;152;219";
		}
		if ( startColor == null ) {
			this.startColor = this.color;
		}
		if ( endColor == null ) {
			this.endColor = this.color;
		}
	}

	public void setColor( String color ) {
		this.color = color;
	}

	public void setEndColor( String endColor ) {
		this.endColor = endColor;
	}

	public void setHidden( boolean hidden ) {
		this.hidden = hidden;
	}

	public void setId( Integer id ) {
		this.id = id;
	}

	public void setIsRandom( boolean isRandom ) {
		this.isRandom = isRandom;
	}

	public void setLastSync( Date date ) {
		this.lastSync = date;
	}

	public void setLoadFromServer( boolean loadFromServer ) {
		this.loadFromServer = loadFromServer;
	}

	public void setName( String name ) {
		this.name = name;
	}

	public void setPosition( int position ) {
		this.position = position;
	}

	public void setPreviewHash( String previewHash ) {
		this.previewHash = previewHash;
	}

	public void setSources( ArrayList<DataSource> sources ) {
		this.sources = sources;
	}

	public void setStartColor( String startColor ) {
		this.startColor = startColor;
	}

	public void setStatus( Board.Status status ) {
		this.status = status;
	}

	public void setThemeId( int themeId ) {
		this.themeId = themeId;
	}

	public void setUserIds( ArrayList<Integer> userIds ) {
		this.userIds = userIds;
	}

	public BoardDescriptor() {
		// ORM needs default constructor
	}

	/**
	 * Copies fields one by one. The sources and userIds lists are shared with the original, not
	 * duplicated.
	 */
	public BoardDescriptor( BoardDescriptor boardDescriptor ) {
		this.id = boardDescriptor.id;
		this.name = boardDescriptor.name;
		this.status = boardDescriptor.status;
		this.startColor = boardDescriptor.startColor;
		this.color = boardDescriptor.color;
		this.endColor = boardDescriptor.endColor;
		this.lastSync = boardDescriptor.lastSync;
		this.hidden = boardDescriptor.hidden;
		this.isRandom = boardDescriptor.isRandom;
		this.sources = boardDescriptor.sources;
		this.userIds = boardDescriptor.userIds;
		this.position = boardDescriptor.position;
		this.themeId = boardDescriptor.themeId;
	}

	@Override
	public int compareTo( BoardDescriptor o ) {
		if ( o == null ) {
			return 1;
		}
		if ( o == this ) {
			return 0;
		}
		return getId() - o.getId();
	}

	/**
	 * Requires the exact class and compares only id, and two descriptors with null ids are equal.
	 */
	@Override
	public boolean equals( Object obj ) {
		if ( this == obj ) {
			return true;
		}
		if ( ( obj == null ) || ( BoardDescriptor.class != obj.getClass() ) ) {
			return false;
		}
		BoardDescriptor other = (BoardDescriptor) obj;
		if ( this.id == null ) {
			if ( other.id != null ) {
				return false;
			}
		} else if ( !this.id.equals( other.id ) ) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		return ( this.id == null ) ? 0 : this.id.hashCode();
	}
}
