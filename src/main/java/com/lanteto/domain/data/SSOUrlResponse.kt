/*
 * Holds the redirect URL received in a single sign-on URL response.
 */
package com.lanteto.domain.data

data class SSOUrlResponse(
    val redirectUrl: String
)
