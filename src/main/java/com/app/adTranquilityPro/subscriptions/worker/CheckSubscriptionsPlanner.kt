package com.app.adTranquilityPro.subscriptions.worker

import androidx.work.WorkManager

/**
 * Keeps the WorkManager it is given; the companion object declares no members.
 */
class CheckSubscriptionsPlanner(private val workManager: WorkManager) {

    companion object

}
