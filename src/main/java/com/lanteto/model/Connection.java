/*
 * Deprecated connection bean with colour, id, name, profile, a string status and a profile list.
 * Identity is the pair of id and name: equals, hashCode and toString use only those two, so
 * colour, profile, status and profiles never affect comparison. Plain setters and chainable with*
 * methods set the same fields.
 */
package com.lanteto.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public class Connection implements Serializable, ConnectionInterface{

	/**
	 * Maps each state to a fixed int: the problem states are negative, setup steps run 0 to 3 and
	 * Active is 10. The status field below is a String and is not typed by this enum.
	 */
	public enum Status {
		Error(-1),
		Warning(-2),
		MissingData(-3),
		Registered(0), ItemSelection(1), WidgetSelection(2), 
		FetchingFirstMessage(3), 
		Active(10);

		private final int _id;

		Status(int id) {
			this._id = id;
		}

		public int getId() {
			return this._id;
		}
	}

	private static final long serialVersionUID = 1l;
	private String color;
	private int id;
	private String name;
	private String profile;
	private String status;

	/**
	 * Final and without a setter; profiles are added through the list returned by getProfiles.
	 */
	private final List<Profile> profiles = new ArrayList<Profile>();

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class match, so subclasses never compare equal.
		if (getClass() != obj.getClass())
			return false;
		Connection other = (Connection) obj;
		if (id != other.id)
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		return true;
	}

	public String getColor() {
		return color;
	}

	@Override
	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getProfile() {
		return profile;
	}

	public List<Profile> getProfiles() {
		return profiles;
	}

	public String getStatus() {
		return status;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + id;
		// For id 2 and a null name: (31 * 1 + 2) * 31 + 0 = 1023.
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		return result;
	}

	public void setColor(String color) {
		this.color = color;
	}

    public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setProfile(String profile) {
		this.profile = profile;
	}

	public void setStatus(String status) {
		this.status = status;
	}


	@Override
	public String toString() {
		return Connection.class.getSimpleName()+"(" + id + ";" + name + ")";
	}

	/**
	 * Each with* method sets the field on this instance and returns it for chaining.
	 */
	public Connection withColor(String color) {
		this.color = color;
		return this;
	}

	public Connection withId(int id) {
		this.id = id;
		return this;
	}

	public Connection withName(String name) {
		this.name = name;
		return this;
	}

	public Connection withProfile(String profile) {
		this.profile = profile;
		return this;
	}

	public Connection withStatus(String status) {
		this.status = status;
		return this;
	}

}
