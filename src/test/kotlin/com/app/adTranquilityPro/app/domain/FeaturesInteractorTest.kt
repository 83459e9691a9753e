/*
 * Checks FeaturesInteractor.checkShieldStateAfterUpdate against a SubscriptionsFixture whose parts
 * are registered in Koin. The legacy settings_preferences file is seeded with the VPN switch on
 * and the push blocker off. After the callback is awaited, the app preferences must hold a last
 * blocked status of true and a last VPN status of false.
 */
package com.app.adTranquilityPro.app.domain

import android.content.Context
import com.app.adTranquilityPro.common.PermissionChecker
import com.app.adTranquilityPro.common.PermissionCheckerImpl
import com.app.adTranquilityPro.subscriptions.SubscriptionsFixture
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FeaturesInteractorTest {
    private val fixture = SubscriptionsFixture()

    init {
        // Started in init and stopped in tearDown, so each test instance gets its own container.
        startKoin {
            modules(module {
                single { fixture.interactor }
                single { fixture.settings }
                single { fixture.vpn }
                single<Context> { fixture.context }
                single<PermissionChecker> { PermissionCheckerImpl(fixture.context) }
            })
        }
    }

    @After
    fun tearDown() {
        stopKoin()
        fixture.server.stop()
    }

    @Test
    fun theLegacySwitchesMoveIntoTheFlagsOnceAndTheNewSwitchesFollowThePlans() = runBlocking {
        // commit() writes synchronously, so the values are stored before the interactor reads
        // them.
        fixture.context.getSharedPreferences("settings_preferences", Context.MODE_PRIVATE).edit()
            .putBoolean("key_vpn_enabled", true).putBoolean("key_push_blocker_enabled", false).commit()
        fixture.settings.setVpnEnabled(true)
        // Counts callback runs; fixture.await polls until it has run exactly once.
        var loaded = 0
        FeaturesInteractor(fixture.appData).checkShieldStateAfterUpdate { loaded++ }
        fixture.await { loaded == 1 }

        val prefs = fixture.appData.appSharedPreferences
        assertEquals(listOf(true, false), listOf(prefs.getLastBlockedStatus(), prefs.getLastVpnStatus()))
        // Unpaid: the new switch follows the plan; the legacy one is off, so the next start skips this.
        assertEquals(listOf(false, false), listOf(fixture.settings.vpnFlow.first(), fixture.settings.preferences.isVpnEnabled()))
    }
}
