/*
 * Immutable pairing of an integer type code, an id and an enabled flag.
 */
package com.lanteto.data.models

data class Notification(val notificationType: Int, val typeId: Long, val isEnabled: Boolean)
