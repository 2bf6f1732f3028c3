/*
 * Holds process-wide drawable state in static fields: a map keyed by string plus two single
 * drawables, all of which clear() empties together.
 */
package com.lanteto.cache;

import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DrawableCache {

	private static Map<String, Drawable> drawableMap = new HashMap<String, Drawable>();

	private static Drawable defaultDrawable, selectedDrawable;

	static final Logger LOG = LoggerFactory.getLogger(DrawableCache.class);

	public static void clear() {
		drawableMap.clear();
		defaultDrawable = selectedDrawable = null;
	}
}
