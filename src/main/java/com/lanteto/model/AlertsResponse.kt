/*
 * Wraps the list of alerts in a single response object.
 */
package com.lanteto.model

data class AlertsResponse(val alerts: List<Alert>)
