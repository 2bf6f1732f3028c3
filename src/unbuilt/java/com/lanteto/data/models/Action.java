/*
 * Serializable model of one user action: which gesture triggers it, what kind of action it is, and
 * a map of extra resources keyed by string. Callers read resource values with the two key
 * constants, such as the URL to open or the time intervals to switch between.
 */
package com.lanteto.data.models;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Action implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;

    private Trigger trigger;

    private Type action;

    /**
     * Starts empty rather than null, but setResources can replace it with any map, including null.
     */
    private HashMap<String, Object> resources = new HashMap<>();

    public Action() {
    }

    /**
     * Copies the trigger, type and resource entries; id is not copied, so the copy keeps 0.
     */
    public Action(Action a) {
        trigger = a.getTrigger();
        action = a.getAction();
        // Guards against a null map on the source; the values themselves are shared, not cloned.
        if (a.getResources() != null) {
            for (Map.Entry<String, Object> e : a.getResources().entrySet()) {
                resources.put(e.getKey(), e.getValue());
            }
        }
    }

    public Type getAction() {
        return action;
    }

    /**
     * Returns the live map, so changes made through it alter this action.
     */
    public Map<String, Object> getResources() {
        return resources;
    }

    public Trigger getTrigger() {
        return trigger;
    }

    public void setAction(Type action) {
        this.action = action;
    }

    public void setResources(HashMap<String, Object> resources) {
        this.resources = resources;
    }

    public void setTrigger(Trigger trigger) {
        this.trigger = trigger;
    }


    public static final String RESOURCE_CHANGE_TIME_INTERVALS_KEY = "intervals";
    public static final String RESOURCE_OPEN_URL_KEY = "url";

    public enum Trigger {
	    Tap,
	    DoubleTap,
	    LongPress
    }

    public enum Type {
        Share,
        ChangeTimePeriod,
        OpenUrl
    }

}
