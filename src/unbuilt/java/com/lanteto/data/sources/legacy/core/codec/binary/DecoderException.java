/*
 * Checked exception with no state, so callers must catch or declare it.
 */
package com.lanteto.data.sources.legacy.core.codec.binary;

public class DecoderException extends Exception {
}
