/*
 * Immutable value holding an id, a method string and an optional phone.
 */
package com.lanteto.data.models

data class TwoFactorMethodJson(val id: String, val method: String, val mobilePhone: String?)
