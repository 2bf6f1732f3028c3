/*
 * Board and its nested Source both implement Serializable; isLight is its only mutable field.
 */
package com.lanteto.data.models

import java.io.Serializable

data class Board(
    val id: Long,
    val color: String,
    val name: String,
    val token: String,
    val url: String,
    val sort: Int,
    val hidden: Boolean,
    val sources: List<Source>,
    var isLight: Boolean
) : Serializable {

    /**
     * Stays Serializable so a board's sources can serialize with it.
     */
    data class Source(
        val key: String,
        val title: String
    ) : Serializable
}
