/*
 * Serializable value that is enabled by default and may lack a title.
 */
package com.lanteto.data.models

import java.io.Serializable

data class Scorecard(val id: Long, val isEnabled: Boolean = true, val title: String? = null) : Serializable
