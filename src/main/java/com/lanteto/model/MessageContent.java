/*
 * Holds a message's head and its list of comments, both stored by reference exactly as passed to
 * the setters.
 */
package com.lanteto.model;

import java.io.Serializable;
import java.util.List;

public class MessageContent implements Serializable{

	private static final long serialVersionUID = 1L;

	private List<Comment> comments;
	private MessageHead head;

	public List<Comment> getComments() {
		return this.comments;
	}

	public MessageHead getHead() {
		return this.head;
	}

	public void setComments(List<Comment> comments) {
		this.comments = comments;
	}

	public void setHead(MessageHead head) {
		this.head = head;
	}
}
