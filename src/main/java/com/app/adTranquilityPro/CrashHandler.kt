/*
 * Acts as an uncaught-exception handler that stores each crash time in the app's shared
 * preferences, reports the exception, and schedules a relaunch of the app's launch activity one
 * second ahead before ending the process with status 2. The previous crash time is read before the
 * new one is written, so the gap between consecutive crashes decides whether a restart is
 * attempted.
 */
package com.app.adTranquilityPro

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.DeadObjectException
import com.app.adTranquilityPro.app.db.LongPreferenceAction
import com.app.adTranquilityPro.app.domain.CantRestartAppException
import com.app.adTranquilityPro.app.extensions.editPreferences
import java.util.concurrent.TimeUnit
import kotlin.system.exitProcess
import timber.log.Timber

// Reports uncaught exceptions and schedules an app restart unless the app is crashing in a loop
class CrashHandler(val app: AdTranquilityApp) : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(thread: Thread?, e: Throwable?) {
        Timber.Forest.d(e, "Got an uncaught exception")
        // This is -1 when no crash has been stored, which makes the gap huge and allows a restart.
        val lastCrashTime = app.appDataRepository.appSharedPreferences.preferences.getLong("pref_last_crash_time", -1L)

        // Remember the time of this crash
        val repository = app.appDataRepository
        val currentTimeMillis = System.currentTimeMillis()
        val appSharedPreferences = repository.appSharedPreferences
        if (currentTimeMillis != appSharedPreferences.preferences.getLong("pref_last_crash_time", -1L)) {
            val preferences = appSharedPreferences.preferences
            preferences.editPreferences(LongPreferenceAction(currentTimeMillis, 5))
        }

        // A crash within a few seconds of the previous one is a crash loop: report it and do not restart
        if (TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - lastCrashTime) <= 6L) {
            // Example: a previous crash at 10000 ms and this one at 15500 ms give a gap of 5
            // seconds, which is within 6, so only the wrapped exception is reported and no restart
            // is scheduled.
            app.recordException(CantRestartAppException(e!!))
        } else {
            app.recordException(e!!)

            // Dead binder failures, whether thrown directly or as the cause, are reported but
            // neither restart the app nor exit the process here.
            if (e !is DeadObjectException && e.cause !is DeadObjectException) {
                // Restart logic
                val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)

                if (Build.VERSION.SDK_INT >= 33 && intent != null) {
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                }

                val pendingIntent = if (intent != null) {
                    PendingIntent.getActivity(app.applicationContext, 0, intent, PendingIntent.FLAG_IMMUTABLE)
                } else {
                    null
                }

                val alarmManager = app.getSystemService(Context.ALARM_SERVICE) as AlarmManager

                if (pendingIntent != null) {
                    alarmManager.set(
                        AlarmManager.RTC,
                        System.currentTimeMillis() + 1000,
                        pendingIntent
                    )
                }
                exitProcess(2)
            }
        }
    }
}
