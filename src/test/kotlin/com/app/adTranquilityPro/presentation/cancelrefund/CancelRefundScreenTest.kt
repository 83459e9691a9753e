/*
 * Shows the cancel and refund hub for a signed-in address with its real view model, built from the
 * subscription fixtures' use cases. It follows the hub to the cancel confirmation and the retain
 * offer. Navigation callbacks append labels to one list, so the test can check which fired and in
 * what order. The fixture's server is checked for the retain offer request.
 */
package com.app.adTranquilityPro.presentation.cancelrefund

import android.content.Context
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.app.adTranquilityPro.analytics.api.EmailDataApi
import com.app.adTranquilityPro.analytics.repository.EmailDataRepository
import com.app.adTranquilityPro.presentation.subscription.SubsFixture
import com.app.adTranquilityPro.settingsmain.usecase.SendRetainOfferOnEmailUseCase
import com.app.adTranquilityPro.subscriptions.domain.GetAndroidSubscriptionUseCase
import com.app.adTranquilityPro.subscriptions.domain.GetPlansUseCase
import com.app.adTranquilityPro.subscriptions.domain.GetStripeSubscriptionUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CancelRefundScreenTest {
    @get:Rule
    val compose = createComposeRule()
    private val s = SubsFixture()
    private val f = s.f

    /**
     * Koin is started inside the test, so it must be stopped here before the next test instance
     * starts it; the fixtures are stopped after it.
     */
    @After
    fun stop() {
        stopKoin()
        s.stop()
    }

    /**
     * runBlocking<Unit> gives the test method a Unit return type, as JUnit requires of test
     * methods.
     */
    @Test
    fun theHubShowsThePlanContinuesToConfirmationAndSendsTheRetainOffer() = runBlocking<Unit> {
        // The claim-discount click checks the connection through the app's context in Koin.
        startKoin { modules(module { single<Context> { f.context } }) }
        val email = "hub@example.com"
        f.signInWithPlan(email)
        val viewModel = CancelRefundViewModel(
            s.userPlans, GetPlansUseCase(f.billingClient), GetAndroidSubscriptionUseCase(f.interactor),
            GetStripeSubscriptionUseCase(f.interactor), s.paddle,
            SendRetainOfferOnEmailUseCase(Dispatchers.IO, EmailDataRepository(f.provider.create(EmailDataApi::class.java))),
            f.interactor, s.analytics, f.appData,
        )
        // Each callback appends its own label; back also records the flag it was called with.
        val went = mutableListOf<String>()
        compose.setContent {
            val state by viewModel.state.collectAsState()
            CancelRefundScreen(state, viewModel.sideEffectFlow, viewModel::handleAction, { went += "refund" }, { went += "cancellation" },
                { went += "back $it" }, { went += "plans" }, { went += "cancel" }, { went += "confirmation" })
        }
        // Waits for the loaded subscription list before checking the texts built from it.
        compose.waitUntil(10_000) { viewModel.state.value.listSubscriptions.isNotEmpty() }
        compose.onNodeWithText(email).assertExists()
        compose.onNodeWithText("With Spam Shield you keep").assertExists()

        compose.onNodeWithText("Continue to cancel").performClick()
        compose.waitUntil(5_000) { went.isNotEmpty() }
        // Continue to cancel must trigger only the confirmation callback.
        assertEquals(listOf("confirmation"), went)

        // Submit offers the retain discount; claiming it mails the offer and leaves with success.
        viewModel.handleAction(CancelRefundContract.UiAction.OnSubmitButtonClick)
        compose.onNodeWithText("Claim discount").performClick()
        f.await { went.size == 2 }
        // Claiming must leave through back with true, and the server must receive one retain
        // request carrying the address.
        assertEquals("back true", went.last())
        assertEquals(email, f.server.received("/api/v2/users/retain-subscription").single().get("email").asString)
    }
}
