/*
 * Alert record keyed by id; every other field has a default.
 */
package com.lanteto.data.models

data class Alert(
        val id: Long,
        val isEnabled: Boolean = true,
        val name: String? = null,
        val subtitle: String? = null,
        val avatarUrl: String? = null)
