/*
 * Holds a CheckSubscriptionsPlanner and exposes it as a public property.
 */
package com.app.adTranquilityPro.subscriptions.repository

import com.app.adTranquilityPro.subscriptions.worker.CheckSubscriptionsPlanner

class PeriodicSubscriptionCheckingGateway(
    val checkingSubscriptionsPlanner: CheckSubscriptionsPlanner,
)
