/*
 * Checked exception with only the default constructor, so it carries no message or cause.
 */
package com.lanteto.core.codec.binary;

public class DecoderException extends Exception {
}
