/*
 * Bundles a mode with auth, data and web URLs and an API key, and is Serializable so the whole set
 * can go through Java serialization.
 */
package com.lanteto.data.sources.legacy.api

import java.io.Serializable

data class Environment(
    val mode: Mode,
    val authUrl: String,
    val dataUrl: String,
    val apiKey: String,
    val webUrl: String
) : Serializable {
    enum class Mode { Live, Dev1, Dev2, Dev3, Dev4, Dev5, Dev8 }
}
