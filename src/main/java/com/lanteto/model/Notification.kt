/*
 * Pairs a notification type and a type id with an enabled flag.
 */
package com.lanteto.model

data class Notification(
    val notificationType: Int,
    val typeId: Long,
    val isEnabled: Boolean
)
