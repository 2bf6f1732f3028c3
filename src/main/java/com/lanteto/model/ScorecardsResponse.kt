/*
 * Wraps the list of scorecards delivered together in one response object.
 */
package com.lanteto.model

data class ScorecardsResponse(
    val scorecards: List<Scorecard>,
)
