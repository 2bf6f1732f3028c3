/*
 * Optional styling values, each defaulting to null.
 */
package com.lanteto.data.models

import java.io.Serializable

data class Branding(
        var iconStyle: String? = null,
        val logo: String? = null,
        val sidebarColor: String? = null,
        val sidebarFontColor: String? = null
) : Serializable
