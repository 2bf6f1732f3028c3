package com.lanteto.data.models

/**
 * Both overridden properties are passed unchanged to the TwoFactor constructor.
 */
data class Authenticator2Fa(override val methodId: String, override val twoFactorId: String) : TwoFactor(methodId, twoFactorId)
