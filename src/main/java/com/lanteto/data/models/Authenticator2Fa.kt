/*
 * TwoFactor subtype that passes its method and two-factor ids unchanged to the parent.
 */
package com.lanteto.data.models

class Authenticator2Fa(methodId: String, twoFactorId: String) : TwoFactor(methodId, twoFactorId)
