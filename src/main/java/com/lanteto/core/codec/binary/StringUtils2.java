/*
 * Builds strings from byte arrays in a named charset, turning the checked
 * UnsupportedEncodingException into an unchecked IllegalStateException whose message holds the
 * charset name.
 */
package com.lanteto.core.codec.binary;

import java.io.UnsupportedEncodingException;

/*
 * Helper class to handle encoding/decoding errors
 */
public class StringUtils2 {


    /**
     * Null bytes give null instead of an exception.
     */
    public static String newString(final byte[] bytes, final String charsetName) {
        if (bytes == null) {
            return null;
        }
        try {
            return new String(bytes, charsetName);
        } catch (final UnsupportedEncodingException e) {
            throw newIllegalStateException(charsetName, e);
        }
    }


    private static IllegalStateException newIllegalStateException(final String charsetName, final UnsupportedEncodingException e) {
        return new IllegalStateException(charsetName + ": " + e);
    }


    /**
     * Every Java platform must support UTF-8, so this path never reaches the unsupported-charset
     * case.
     */
    public static String newStringUtf8(final byte[] bytes) {
        return newString(bytes, "UTF-8");
    }
}
