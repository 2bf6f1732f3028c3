/*
 * Holds one configured user action: what gesture triggers it, what it does, and a map of extra
 * values for that action type. The copy constructor builds an independent resource map, while the
 * stored values themselves are shared with the source.
 */
package com.lanteto.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Action implements Serializable {
	
	public static enum Trigger {
	    Tap,
	    DoubleTap,
	    LongPress
	}
	
	public static enum Type {
		Share,
		ChangeTimePeriod,
		OpenUrl;
	}
	private static final long serialVersionUID = 1L;
	/**
	 * Keys used in the resources map for the ChangeTimePeriod and OpenUrl action types.
	 */
	public static final String RESOURCE_CHANGE_TIME_INTERVALS_KEY = "intervals";
	public static final String RESOURCE_OPEN_URL_KEY = "url";

	private Trigger trigger;
	private Type action;
	
	private HashMap<String, Object> resources = new HashMap<String, Object>();
	private int id;
	
	public Action() {	}
	
	public Type getAction() {
		return action;
	}
	public Map<String, Object> getResources() {
		return resources;
	}
	public Trigger getTrigger() {
		return trigger;
	}
	public void setAction(Type action) {
		this.action = action;
	}
	/**
	 * Replaces the map instead of copying into it, so later changes to the passed map show up
	 * here, and null makes getResources return null.
	 */
	public void setResources(HashMap<String, Object> resources) {
		this.resources = resources;
	}
	public void setTrigger(Trigger trigger) {
		this.trigger = trigger;
	}
	public Action(Action another) {
		this.trigger = another.getTrigger();
		this.action = another.getAction();
		// A source with a null map leaves this copy with its empty map.
		if(another.getResources() != null) {
			for(Map.Entry<String, Object> e : another.getResources().entrySet()) {
				this.resources.put(e.getKey(), e.getValue());
			}
		}
	}
}
