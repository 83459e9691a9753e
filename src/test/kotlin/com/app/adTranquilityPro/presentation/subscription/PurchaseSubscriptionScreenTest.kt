/*
 * Checks that the paywall screen, on its real view model, lists the plans built from the billing
 * client's products. The shared subscription fixture supplies the use cases, analytics and server.
 * The test waits until the view model holds both plans, then shows the screen and checks that the
 * plan name and both prices exist in the content.
 */
package com.app.adTranquilityPro.presentation.subscription

import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollTo
import androidx.lifecycle.SavedStateHandle
import com.app.adTranquilityPro.app.gateway.NetworkGateway
import com.app.adTranquilityPro.auth.api.AuthApi
import com.app.adTranquilityPro.auth.domain.SetAppsFlyerIdUseCase
import com.app.adTranquilityPro.auth.repository.AuthRepositoryImpl
import com.app.adTranquilityPro.billing.domain.CompleteGpsFlowUseCase
import com.app.adTranquilityPro.presentation.subscription.purchase.PurchaseSubscriptionScreen
import com.app.adTranquilityPro.subscriptions.domain.BuyPlanUseCase
import com.app.adTranquilityPro.subscriptions.domain.EstimateProrationModeUseCase
import com.app.adTranquilityPro.subscriptions.domain.GetPlansUseCase
import com.appsflyer.AppsFlyerLib
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The paywall screen on its real view model lists the plans the billing products give. */
@RunWith(RobolectricTestRunner::class)
class PurchaseSubscriptionScreenTest {
    /**
     * A plain compose rule is enough here, because the screen needs no activity callbacks.
     */
    @get:Rule
    val compose = createComposeRule()
    /**
     * A new fixture for each test, stopped in `stop`.
     */
    private val s = SubsFixture()
    private val f = s.f

    @After
    fun stop() = s.stop()

    @Test
    fun theScreenListsTheBillingPlans() {
        // Prices are given in micros: 9_990_000 / 1_000_000 = 9.99.
        s.products(
            listOf("2025.pro", "ss-ps-monthly-2025", 9_990_000L, "P1M"),
            listOf("2025.pro", "ss-ps-yearly-2025", 49_990_000L, "P1Y"),
        )
        val viewModel = PurchaseSubscriptionViewModel(
            SavedStateHandle(mapOf("deepLinkEmail" to "")), GetPlansUseCase(f.billingClient),
            BuyPlanUseCase(f.billingClient, f.interactor, f.appData, EstimateProrationModeUseCase(f.interactor)), f.interactor,
            s.analytics, f.appData, NetworkGateway(f.context), CompleteGpsFlowUseCase(f.billingRepository, f.billingClient), s.appsFlyer,
            SetAppsFlyerIdUseCase(AuthRepositoryImpl(f.context, f.provider.create(AuthApi::class.java), AppsFlyerLib.getInstance())),
        )
        // The content is set only after both plans are in state, so the first composition already
        // shows them.
        f.await { viewModel.state.value.listPlanItems.size == 2 }
        compose.setContent {
            val state by viewModel.state.collectAsState()
            PurchaseSubscriptionScreen(state, true, viewModel::handleAction, viewModel.sideEffectFlow, { _, _ -> }, {}, {}, {})
        }
        // `performScrollTo` brings each row into view first; assertExists alone would pass even
        // for a node that is off screen.
        compose.onNodeWithText("Monthly").performScrollTo().assertExists()
        compose.onNodeWithText("USD9.99").performScrollTo().assertExists()
        // 49_990_000 micros gives "USD49.99".
        compose.onNodeWithText("USD49.99").performScrollTo().assertExists()
    }
}
