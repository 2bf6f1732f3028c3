/*
 * Empty generic base type; DataboxApi extends it with ApiResponse.
 */
package com.lanteto.api;

public abstract class Resource<T> {
}
