package com.lanteto.model

import java.io.Serializable

/**
 * boardUrl is transient, so Java serialization does not carry it. Source is Serializable because a
 * Board holds Source values.
 */
data class Board(
    val id: Long, val color: String, val name: String, val token: String, val url: String,
    val sort: Int, val hidden: Boolean, val sources: List<Source>, @Transient var boardUrl: String = "",
    var isLight: Boolean
) : Serializable {

    data class Source(val key: String, val title: String) : Serializable

    /** A board's status as the older model/BoardDescriptor stores it; its values are not in the tree. */
    enum class Status
}
