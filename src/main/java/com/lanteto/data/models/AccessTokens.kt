/*
 * Holds the access, refresh and optional trust tokens as an AuthResponse subtype.
 */
package com.lanteto.data.models

data class AccessTokens(
        val access_token: String,
        val refresh_token: String,
        val expires_in: String,
        val trust_token: String?) : AuthResponse()
