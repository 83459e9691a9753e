/*
 * Reports a caught error as a non_fatal_crash analytics event. Its single "error" bundle entry
 * holds a text summary of the throwable.
 */
package com.app.adTranquilityPro.analytics.domain

import androidx.core.os.bundleOf

internal suspend fun AnalyticsEventTrackerInteractor.sendNonFatalCrashEvent(error: Throwable?) {
    val worldTime = getWorldTimeMillisUseCase.getWorldTimeMillis()

    dispatchEvent(
        DefaultAnalyticsEvent(
            "non_fatal_crash",
            AnalyticsEventFactory.repository.getEmail(),
            worldTime,
            appMetadataProvider.getVersionName(),
            appMetadataProvider.getVersionCode(),
            bundleOf(
                "error" to error?.let { exception ->
                    buildString {
                        // The text is the class's simple name on the first line, then the message
                        // on its own line only if it is non-null, then the stack frames. A null
                        // error becomes an empty string through orEmpty, so the key is always
                        // present.
                        appendLine(exception.javaClass.simpleName)
                        exception.message?.also { message ->
                            appendLine(message)
                        }
                        // Frames are joined with newlines and no trailing one, so the text ends on
                        // the last frame.
                        append(exception.stackTrace.joinToString("\n"))
                    }
                }.orEmpty()
            )
        )
    )
}
