package com.app.adTranquilityPro.analytics.domain

/**
 * Marker interface with no members; any class may implement it.
 */
interface AnalyticsEvent
