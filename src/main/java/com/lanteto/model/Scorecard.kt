/*
 * Holds a scorecard's id, an enabled flag defaulting to true, and an optional title.
 */
package com.lanteto.model

data class Scorecard(
    val id: Long,
    val isEnabled: Boolean = true,
    val title: String? = null,
)
