/*
 * Wraps a list of Alert values in one response object.
 */
package com.lanteto.data.models

data class AlertsResponse(val alerts: List<Alert>)
