/*
 * Holds one alert's id, enabled flag and optional name, subtitle and avatar URL.
 */
package com.lanteto.model

data class Alert(
    val id: Long,
    val isEnabled: Boolean = true,
    val name: String? = null,
    val subtitle: String? = null,
    val avatarUrl: String? = null
)
