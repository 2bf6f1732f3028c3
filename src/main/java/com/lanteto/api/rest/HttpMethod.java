/*
 * HTTP verbs RestClient accepts; DataboxApi uses GET, POST and PUT.
 */
package com.lanteto.api.rest;

public enum HttpMethod {
	GET, POST, PATCH, PUT, DELETE, HEAD, OPTIONS, TRACE
}
