/*
 * Checked exception with only the default constructor, so it carries no message or cause.
 */
package com.lanteto.http.exception;

public class InvalidResponseDataException extends Exception {
}
