/*
 * Holds one account's profile, counters and flags as a serializable value whose identity rests on
 * id alone, so copies that differ in other fields still compare equal.
 */
package com.lanteto.data.models

import java.io.Serializable

data class User(
        val id: Int,

        val name: String,

        var email: String? = null,

        val notification: Int = 0,

        val avatar: String? = null,

        val spaceId: Int,

        var unopened: Int = 0,

        val isPower: Boolean = false,

        val isSkipTracking: Boolean = true,

        val status: String? = null,

        val invitedBy: String? = null,

        val isAdmin: Boolean = false,

        val timezone: String? = null,

        val hasLandscape: Boolean = false,

        val onBoarded: Boolean = false,

        val isEnterprise: Int = 0,

        val level: Int = 0

) : Serializable {

    /**
     * True only when isEnterprise is exactly 1; values such as 0 or 2 give false.
     */
    val isEnterpriseUser: Boolean
        get() = if (isEnterprise == 1) true else false

    /**
     * Replaces the data-class field-by-field equality, so two users with the same id but a
     * different email or unopened count are equal.
     */
    override fun equals(obj: Any?): Boolean {
        return obj is User && this.id == obj.id

    }

    // Users are equal by id alone, so the hash must depend on id alone
    override fun hashCode(): Int {
        return id
    }

    companion object {

        private const val serialVersionUID = 1L
    }

}
