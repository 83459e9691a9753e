/*
 * Opens SettingsMainActivity with Koin supplying a DebugMenuViewModel built on the fixture's
 * interactor. It unlocks the menu by clicking the VPN-off row and then checks each row's label. A
 * label counts only when the row's first child is a TextView that is shown and laid out with
 * nonzero width. Any other case puts null in the list and fails the comparison.
 */
package com.app.adTranquilityPro.app.ui.debug

import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.settingsmain.ui.SettingsMainActivity
import com.app.adTranquilityPro.subscriptions.SubscriptionsFixture
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The settings host's debug menu, its preferences entry unlocked by five taps and a long press. */
@RunWith(RobolectricTestRunner::class)
class DebugMenuTest {
    private val f = SubscriptionsFixture()

    @After
    fun stop() {
        stopKoin()
        f.server.stop()
    }

    @Test
    fun entriesShowTheirWords() {
        // Started inside the test and stopped in stop() together with the fixture's server.
        startKoin { modules(module { viewModel { DebugMenuViewModel(f.interactor) } }) }
        val activity = Robolectric.buildActivity(SettingsMainActivity::class.java).setup().get()
        val vpnOff = activity.requireViewById<ViewGroup>(R.id.vpnOffView)
        repeat(5) { vpnOff.performClick() }
        vpnOff.performLongClick()
        // Runs work posted to the main looper by the clicks before the views are read.
        shadowOf(Looper.getMainLooper()).idle()
        val words = listOf(R.id.vpnOffView, R.id.vpnLogView, R.id.preferencesView).map {
            (activity.requireViewById<ViewGroup>(it).getChildAt(0) as? TextView)?.takeIf { label -> label.isShown && label.width > 0 }?.text?.toString()
        }
        assertEquals(listOf("VPN off", "VPN log", "Preferences"), words)
    }
}
