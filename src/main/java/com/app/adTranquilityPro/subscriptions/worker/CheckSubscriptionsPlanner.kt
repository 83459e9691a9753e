package com.app.adTranquilityPro.subscriptions.worker

import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit

/**
 * Schedules the periodic subscription check (CheckSubscriptionsWorker) as one unique work, so a new
 * schedule replaces the old one.
 */
class CheckSubscriptionsPlanner(private val workManager: WorkManager) {

    /** Runs the check every [minutes]; WorkManager does not go below 15 minutes. */
    fun scheduleCheckPlan(minutes: Long) {
        val request = PeriodicWorkRequestBuilder<CheckSubscriptionsWorker>(minutes, TimeUnit.MINUTES).build()
        workManager.enqueueUniquePeriodicWork(WORK_NAME, ExistingPeriodicWorkPolicy.UPDATE, request)
    }

    /** Stops the periodic check. */
    fun disablePlanCheck() {
        workManager.cancelUniqueWork(WORK_NAME)
    }

    companion object {
        const val WORK_NAME = "CheckSubscriptionsWorker"
    }

}
