/*
 * Checked exception with no fields and only the default constructor.
 */
package com.lanteto.data.sources.legacy.http.exception;

public class HttpErrorException extends Exception {
}
