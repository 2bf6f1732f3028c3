/*
 * Wraps a list of Scorecard values, and equality compares the whole list.
 */
package com.lanteto.data.models

data class ScorecardsResponse(val scorecards: List<Scorecard>)
