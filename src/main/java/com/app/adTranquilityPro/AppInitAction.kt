/*
 * Serves as a one-argument callback whose behaviour is fixed by kind at construction. Kind 0
 * reports a Throwable to the app's exception recording and to Timber, kind 1 configures a
 * KoinApplication with the app as its Android context and the full module list, and any other kind
 * configures it with the settings module alone. Each branch casts p1 to the type it expects, so
 * passing the wrong argument type for a kind throws ClassCastException. Every branch returns Unit.
 */
package com.app.adTranquilityPro

import com.app.adTranquilityPro.analytics.di.analyticsModule
import com.app.adTranquilityPro.analytics.di.emailDataInjectorModule
import com.app.adTranquilityPro.app.di.apiModule
import com.app.adTranquilityPro.app.di.coroutineModule
import com.app.adTranquilityPro.app.di.databaseModule
import com.app.adTranquilityPro.app.di.debugMenuModule
import com.app.adTranquilityPro.app.di.mainActivityModule
import com.app.adTranquilityPro.app.di.networkModule
import com.app.adTranquilityPro.app.di.useCaseModule
import com.app.adTranquilityPro.auth.di.authModule
import com.app.adTranquilityPro.billing.di.billingModule
import com.app.adTranquilityPro.common.commonModule
import com.app.adTranquilityPro.data.workers.di.workersModule
import com.app.adTranquilityPro.notificationblocker.di.notificationsModule
import com.app.adTranquilityPro.onboarding.di.instructionModule
import com.app.adTranquilityPro.pushmessages.di.pushMessagesModule
import com.app.adTranquilityPro.settingsmain.di.notificationFilterModule
import com.app.adTranquilityPro.settingsmain.di.settingsModule
import com.app.adTranquilityPro.subscriptions.di.PlansModule
import com.app.adTranquilityPro.subscriptions.di.SubscriptionInjectionModule
import com.app.adTranquilityPro.vpn.di.vpnModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinApplication
import timber.log.Timber

// One-argument callbacks of the app: error reporting and Koin start-up
class AppInitAction(val app: AdTranquilityApp, val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        // Any kind other than 0 or 1 falls through to the settings-only branch, so kind 2 and, for
        // example, kind 7 behave the same.
        when (kind) {
            0 -> { // report a Throwable
                 val throwable = p1 as Throwable
                 app.recordException(throwable)
                 Timber.e(throwable)
                 return Unit
            }
            1 -> { // start Koin with all modules
                 val context = p1 as KoinApplication
                 // In both Koin branches the Android context is set before the modules are loaded,
                 // so definitions that need a Context can obtain this app from Koin.
                 context.androidContext(app)
                 context.modules(
                     listOf(
                         workersModule,
                         networkModule,
                         databaseModule,
                         apiModule,
                         mainActivityModule,
                         SubscriptionInjectionModule,
                         vpnModule,
                         settingsModule,
                         notificationFilterModule,
                         notificationsModule,
                         debugMenuModule,
                         authModule,
                         analyticsModule,
                         instructionModule,
                         billingModule,
                         PlansModule,
                         pushMessagesModule,
                         emailDataInjectorModule,
                         coroutineModule,
                         useCaseModule,
                         commonModule,
                     )
                 )
                 return Unit
            }
            else -> { // start Koin with the settings module only
                 val context = p1 as KoinApplication
                 context.androidContext(app)
                 // Only settingsModule is loaded here, so definitions from the other modules
                 // listed above are unavailable to this Koin application.
                 context.modules(listOf(settingsModule))
                 return Unit
            }
        }
    }
}
