/*
 * Serializable space record in which the company name and login URL may be null and both flags
 * default to false.
 */
package com.lanteto.data.models

import java.io.Serializable

data class UserSpace(val id: Int, val companyName: String?, val loginUrl: String?,
        val isEnterprise: Boolean = false,
        val isDeleted: Boolean = false) : Serializable
