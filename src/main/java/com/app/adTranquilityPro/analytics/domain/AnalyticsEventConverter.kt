package com.app.adTranquilityPro.analytics.domain

/**
 * Declares no members, so an instance holds no state.
 */
class AnalyticsEventConverter
