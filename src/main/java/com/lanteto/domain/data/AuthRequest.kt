/*
 * Carries an email, password and client id together as one authentication request.
 */
package com.lanteto.domain.data

data class AuthRequest(
    val email: String,
    val password: String,
    val clientId: String
)
