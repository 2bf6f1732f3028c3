/*
 * Serializable data holder for a user account, with plain accessors. Identity is the numeric id
 * alone, because equals and hashCode ignore every other field. The enterprise flag is stored as an
 * int and read as a boolean by isEnterprise. toString lists the fields by reflection.
 */
package com.lanteto.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang3.builder.ToStringBuilder;

@SuppressWarnings("UnusedDeclaration")
public class User implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Gson reads the JSON strings "0", "1" and "2" as these constants, while the onlineStatus
	 * field below stays a plain int.
	 */
	public enum OnlineStatus {
		@SerializedName("0") Offline,
		@SerializedName("1") Online,
		@SerializedName("2") Idle
	}

    private int[] activityMessageFilters;
	private String avatar;
	private int[] boards;
	private Date created;
	private String email;
	private boolean hasLandscape;
	/**
	 * Defaults to true, so isSkipTracking reports true unless something sets the field to false.
	 */
	private boolean skipTracking = true;
	private int id;
	private String invitedBy;
	private boolean isAdmin;
	/**
	 * Kept as an int, and isEnterprise treats only the value 1 as true.
	 */
	private int isEnterprise;
	private boolean isPower;
	private int level;
	private Date lastLogin;
	private Date lastSeen;
	private String name;
	private int notification;
	private boolean onBoarded;
	private int onlineStatus;
	private int spaceId;
	private String status;
	private String timezone;
    private int unopened;

	@Override
	public boolean equals(Object object)
	{
		// Only the id is compared, so two users left at the default id 0 are equal even if all
		// their other fields differ.
		if(object instanceof User)
		{
			final User target = (User) object;

			if(this.id == target.getId()) return true;
		}

		return false;
	}

	@Override
	public int hashCode()
	{
		// Returns the id itself, which matches equals, so equal users get equal hashes.
		return id;
	}

	public int[] getActivityMessageFilters()
	{
		// Returns the stored array itself, so changes the caller makes show in this user. The
		// boards getter works the same way.
		return activityMessageFilters;
	}

	public String getAvatar()
	{
		return avatar;
	}

	public int[] getBoards()
	{
		return this.boards;
	}

	public Date getCreated()
	{
		return created;
	}

	public String getEmail()
	{
		return email;
	}

	public boolean getHasLandscape()
	{
		return hasLandscape;
	}

	public int getId()
	{
		return id;
	}

	public String getInvitedBy()
	{
		return invitedBy;
	}

	public boolean getIsAdmin()
	{
		return isAdmin;
	}

	public int getIsEnterprise()
	{
		return isEnterprise;
	}

	public Date getLastLogin()
	{
		return lastLogin;
	}

	public Date getLastSeen()
	{
		return lastSeen;
	}

	public int getLevel()
	{
		return level;
	}

	public String getName()
	{
		return name;
	}

	public int getNotification()
	{
		return notification;
	}

	public boolean getOnBoarded()
	{
		return onBoarded;
	}

	public int getOnlineStatus()
	{
		return onlineStatus;
	}

	public int getSpaceId()
	{
		return spaceId;
	}

	public String getStatus()
	{
		return status;
	}

	public String getTimezone()
	{
		return timezone;
	}

	public int getUnopened()
	{
		return unopened;
	}

	public boolean isAdmin()
	{
		// Reads the same field as getIsAdmin.
		return isAdmin;
	}

	public boolean isEnterprise()
	{
        // Example: a stored value of 1 gives true, and a value of 0 or 2 gives false.
        return this.getIsEnterprise() == 1;
	}

	public boolean isPower()
	{
		return isPower;
	}

	public boolean isSkipTracking()
	{
		return skipTracking;
	}

	public void setActivityMessageFilters(int[] activityMessageFilters)
	{
		this.activityMessageFilters = activityMessageFilters;
	}

	public void setAvatar(String avatar)
	{
		this.avatar = avatar;
	}

	public void setBoards(int[] ids)
	{
		this.boards = ids;
	}

	public void setCreated(Date created)
	{
		this.created = created;
	}

	public void setEmail(String email)
	{
		this.email = email;
	}

	public void setHasLandscape(boolean hasLandscape)
	{
		this.hasLandscape = hasLandscape;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public void setInvitedBy(String invitedBy)
	{
		this.invitedBy = invitedBy;
	}

	public void setIsAdmin(boolean isAdmin)
	{
		this.isAdmin = isAdmin;
	}

	public void setIsEnterprise(int isEnterprise)
	{
		this.isEnterprise = isEnterprise;
	}

	public void setLastLogin(Date lastLogin)
	{
		this.lastLogin = lastLogin;
	}

	public void setLastSeen(Date lastSeen)
	{
		this.lastSeen = lastSeen;
	}

	public void setLevel(int level)
	{
		this.level = level;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setNotification(int notification)
	{
		this.notification = notification;
	}

	public void setOnBoarded(boolean onBoarded)
	{
		this.onBoarded = onBoarded;
	}

	public void setOnlineStatus(int onlineStatus)
	{
		this.onlineStatus = onlineStatus;
	}

	public void setPower(boolean isPower)
	{
		this.isPower = isPower;
	}

	public void setSkipTracking(boolean skipTracking)
	{
		this.skipTracking = skipTracking;
	}

	public void setSpaceId(int spaceId)
	{
		this.spaceId = spaceId;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public void setTimezone(String timezone)
	{
		this.timezone = timezone;
	}

	public void setUnopened(int unopened)
	{
		this.unopened = unopened;
	}

	@Override
	public String toString() 
	{
		// Builds the text by reflection, so added fields appear in it without changes here.
		return ToStringBuilder.reflectionToString(this);
	}
}
