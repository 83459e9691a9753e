/*
 * Robolectric tests of SettingsInteractor over SettingsPreferences on the application context. The
 * first test checks that the VPN and push-blocker switches, once written, are read back through
 * their flows. The second seeds a legacy shared-preferences key and checks that disableVpn clears
 * preferences.isVpnEnabled while vpnFlow still reports true.
 */
package com.app.adTranquilityPro.settingsmain

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.app.adTranquilityPro.settingsmain.db.SettingsPreferences
import com.app.adTranquilityPro.settingsmain.domain.SettingsInteractor
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsInteractorTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val interactor = SettingsInteractor(SettingsPreferences(context))

    @Test
    fun aSwitchWrittenIsReadBackByItsFlow() = runBlocking {
        interactor.setVpnEnabled(true)
        interactor.setPushBlockerEnabled(false)
        // Both flows are read into one pair, so a single assertion checks both switches together.
        assertEquals(true to false, interactor.vpnFlow.first() to interactor.pushBlockerFlow.first())
        interactor.setPushBlockerEnabled(true)
        assertTrue(interactor.pushBlockerFlow.first())
    }

    @Test
    fun theLegacySwitchIsTurnedOffOnceAndTheNewOneIsLeftAlone() = runBlocking {
        // commit() writes synchronously, so the legacy key is already on disk before the
        // interactor touches it.
        context.getSharedPreferences("settings_preferences", Context.MODE_PRIVATE).edit()
            .putBoolean("key_vpn_enabled", true).commit()
        interactor.setVpnEnabled(true)
        assertTrue(interactor.preferences.isVpnEnabled())
        // disableVpn turns off only the preferences flag. The assertion after it shows that
        // vpnFlow keeps the value set through setVpnEnabled, so the two are separate stores.
        interactor.disableVpn()
        assertFalse(interactor.preferences.isVpnEnabled())
        assertTrue(interactor.vpnFlow.first())
    }
}
