/*
 * Serializable bean carrying a content object, an integer type and a list of user names; its
 * fields are package-private, so same-package code can set them directly.
 */
package com.lanteto.model;

import java.io.Serializable;
import java.util.List;

public class ActivityMessage implements Serializable{

    private static final long serialVersionUID = 1l;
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
