/*
 * Loads Typefaces from the app's assets. Only names in a fixed list are accepted, and any other
 * name falls back to the regular file. Each loaded typeface is cached by name in a static map,
 * which clearCache empties. The asset path puts a fixed fonts folder and file prefix before the
 * accepted name.
 */
package com.lanteto.util2;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FontLoader {

    final static Logger LOG = LoggerFactory.getLogger(FontLoader.class);

    private static List<String> FONT_FILES = Arrays.asList("roboto-regular.ttf", // defaults
            "roboto-regular-bold.ttf",    // bold
            "roboto-regular-italic.ttf",  // italic
            "roboto-regular-bold-italic.ttf",
            "roboto-light.ttf",
            "roboto-light-italic.ttf",
            "roboto-thin.ttf",
            "roboto-thin-italic.ttf",
            "roboto-medium.ttf",
            "roboto-medium-italic.ttf"
    );

    private static Map<String, Typeface> typefaceCache = new HashMap<>();


    public static void clearCache() {
        typefaceCache.clear();
    }

    public static Typeface loadTypeface(Context context, String name) {
        if (!FONT_FILES.contains(name)) {
            name = "roboto-regular.ttf";
        }
        if (typefaceCache.containsKey(name)) {
            return (Typeface) typefaceCache.get(name);
        }

        // A failed load, such as a missing asset, is logged at debug level and returns null
        // without being cached, so the next call tries again.
        try {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/databox-" + name);
            typefaceCache.put(name, typeface);
            return typeface;
        } catch (Exception e) {
            LOG.debug(e.getLocalizedMessage());
            return null;
        }
    }
}
