/*
 * Raw authentication reply with tokens, plus nullable two-factor methods, two-factor id and trust
 * token.
 */
package com.lanteto.data.models

data class AuthResponseJson(
        val access_token: String,
        val refresh_token: String,
        val expires_in: String,
        val methods: List<TwoFactorMethodJson>?,
        val twoFactorId: String?,
        val trust_token: String?)
