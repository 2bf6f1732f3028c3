/*
 * Empty marker interface, typed by payload, that ApiSuccess, ApiError and ApiException implement.
 */
package com.lanteto.domain.data;

public interface ApiResult<T>
{
}
