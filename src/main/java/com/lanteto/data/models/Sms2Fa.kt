package com.lanteto.data.models

/**
 * Two-factor by SMS to the given mobile phone; the id pair is passed unchanged to TwoFactor.
 */
class Sms2Fa(methodId: String, twoFactorId: String, val mobilePhone: String) : TwoFactor(methodId, twoFactorId)
