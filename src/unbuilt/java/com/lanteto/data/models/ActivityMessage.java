/*
 * Serializable holder for an activity message's content, numeric type and list of user strings;
 * all fields are nullable.
 */
package com.lanteto.data.models;

import java.io.Serializable;
import java.util.List;

public class ActivityMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	ActivityMessageContent content;

	Integer type;
	
	List<String> users;

	public ActivityMessageContent getContent() {
		return content;
	}

	public Integer getType() {
		return type;
	}
	
	public List<String> getUsers() {
		return users;
	}
	
	public void setContent(ActivityMessageContent content) {
		this.content = content;
	}
	
	public void setType(Integer type) {
		this.type = type;
	}

	public void setUsers(List<String> users) {
		this.users = users;
	}

	
}
