/*
 * Checks the help screen's back action and that MyConnectivityManager follows network availability
 * through the one callback it registers with ConnectivityManager, which Robolectric's shadow
 * exposes. The test calls that callback by hand with lost and then available, and expects the
 * registration to be gone once the manager's scope is cancelled.
 */
package com.app.adTranquilityPro.presentation.nointernet

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork

@RunWith(RobolectricTestRunner::class)
class NoInternetTest {
    @get:Rule
    val compose = createComposeRule()

    @Test
    fun getHelpShowsItsStepsAndGoesBack() {
        var backs = 0
        compose.setContent { GetHelpScreen(navigateBack = { backs++ }) }
        compose.onNodeWithText("Check your connection").assertExists()
        // hasClickAction must match exactly one node, so the back control has to be the only
        // clickable node on the help screen.
        compose.onNode(hasClickAction()).performClick()
        assertEquals(1, backs)
    }

    @Test
    fun connectionStateFollowsTheNetworkCallback() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Unconfined runs the manager's work at once on the calling thread, so the state is
        // updated before each assertion reads it.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Unconfined)
        val manager = MyConnectivityManager(app, scope)
        val system = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // single() fails unless the manager registered exactly one callback.
        val callback = shadowOf(system).networkCallbacks.single()
        // Any network instance serves here; the callback is only told it was lost and then
        // available.
        val network = ShadowNetwork.newInstance(1)

        callback.onLost(network)
        assertFalse(manager.connectionState().value)
        callback.onAvailable(network)
        assertTrue(manager.connectionState().value)
        scope.cancel()
        // Cancelling the scope is expected to unregister the callback.
        assertTrue(shadowOf(system).networkCallbacks.isEmpty())
    }
}
