/*
 * Converts "r;g;b" strings into Android color ints, and returns -2 for null, empty or malformed
 * input or for an alpha outside 0 to 1.
 */
package com.lanteto.util2;

import android.graphics.Color;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ColorParser {

	final static Logger LOG = LoggerFactory.getLogger(ColorParser.class);

	public static int parseColor(String colorString) {
		return parseColorWithAlpha(colorString, 0.0f);
	}

	/**
	 * Parses an "r;g;b" color string, optionally applying an alpha between 0 and 1.
	 * 
	 * @return -2 if anything goes wrong
	 */
	public static int parseColorWithAlpha(String colorString, float alpha) {
		if (colorString == null || colorString.isEmpty()) {
			return -2;
		}

		if (alpha < 0 || alpha > 1) {
			return -2;
		}

		try {
			String[] rgbString = colorString.split(";");
			int r = Integer.parseInt(rgbString[0]);
			int g = Integer.parseInt(rgbString[1]);
			int b = Integer.parseInt(rgbString[2]);
			// An alpha of 0 means opaque here, not transparent, so parseColor always yields an
			// opaque color. An alpha of 0.5 gives an alpha byte of 127.
			if (alpha == 0) {
				return Color.rgb(r, g, b);
			}
			return Color.argb((int) (255 * alpha), r, g, b);

		} catch (Exception e) {
			LOG.error(e.getLocalizedMessage(), e);
		}
		return -2;
	}

}
