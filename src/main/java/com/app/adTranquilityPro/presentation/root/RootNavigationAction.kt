package com.app.adTranquilityPro.presentation.root

import androidx.navigation.NavController
import androidx.navigation.NavHostController
import com.app.adTranquilityPro.onboarding.ui.authorization.AuthInteropUtils

/**
 * Each caseIndex maps to one navigation step on navController. Indices above 26 or below 0 fall
 * through to q().
 */
class RootNavigationAction(val navController: NavHostController, val caseIndex: Int) : Function0<Unit> {
    override fun invoke() {
        when (caseIndex) {
            0 -> {
                navController.q()
            }
            1 -> {
                navController.q()
            }
            2 -> {
                // The NavOptionsAction index must be one whose branch casts to NavOptionsBuilder
                // (0–2, 10–12, or 29 and up), or the cast inside it throws.
                navController.o(RootNavGraph.AddWebsiteToWhitelistScreen, NavOptionsAction(10))
            }
            3 -> {
                navController.q()
            }
            4 -> {
                NavController.p(navController, RootNavGraph.RefundScreen, null, 6)
            }
            5 -> {
                NavController.p(navController, RootNavGraph.SubscriptionCancellationScreen, null, 6)
            }
            6 -> {
                navController.o(RootNavGraph.RetainSubscriptionScreen(""), NavOptionsAction(11))
            }
            7 -> {
                navController.o(RootNavGraph.CancelConfirmationScreen(), NavOptionsAction(12))
            }
            8 -> {
                navController.q()
            }
            9 -> {
                navController.q()
            }
            10 -> {
                navController.q()
            }
            11 -> {
                navController.q()
            }
            12 -> {
                navController.q()
            }
            13 -> {
                navController.q()
            }
            14 -> {
                navController.q()
            }
            15 -> {
                NavController.p(navController, RootNavGraph.CancelConfirmationScreen(), null, 6)
            }
            16 -> {
                navController.q()
            }
            17 -> {
                // 29 has no explicit branch in NavOptionsAction, so it runs that class's else
                // case, which expects a NavOptionsBuilder.
                navController.o(RootNavGraph.PurchaseSubscriptionScreen(), NavOptionsAction(29))
            }
            18 -> {
                // Cases 18 and 19 differ only in the number passed along with Home.
                AuthInteropUtils.navigateToHome(navController, 23, RootNavGraph.Home)
            }
            19 -> {
                AuthInteropUtils.navigateToHome(navController, 24, RootNavGraph.Home)
            }
            20 -> {
                navController.o(RootNavGraph.WhitelistScreen, NavLambda(11))
            }
            21 -> {
                navController.o(RootNavGraph.BlockedSpamScreen, NavLambda(10))
            }
            22 -> {
                navController.q()
            }
            23 -> {
                navController.q()
            }
            24 -> {
                navController.q()
            }
            25 -> {
                NavController.p(navController, RootNavGraph.RefundScreen, null, 6)
            }
            26 -> {
                navController.o(RootNavGraph.ChangeLocationScreen, NavLambda(18))
            }
            else -> {
                navController.q()
            }
        }
    }
}
