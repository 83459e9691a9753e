package com.app.adTranquilityPro.presentation.root;

import androidx.navigation.NavHostController;
import androidx.navigation.NavOptionsBuilder;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import com.app.adTranquilityPro.onboarding.ui.authorization.AuthInteropUtils;

/**
 * Configures options for a root-level navigate call. Both branches run the same steps and differ
 * only in the action object passed to a.
 */
public final class RootNavOptionsConfigurer implements Function1 {
    public final int caseIndex;
    public final NavHostController navController;

    public RootNavOptionsConfigurer(NavHostController navController, int caseIndex) {
        this.caseIndex = caseIndex;
        this.navController = navController;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.caseIndex;
        NavHostController navHostController = this.navController;
        // Only caseIndex 0 selects RootNavigationActions(19); every other value falls to
        // RootNavigationHandlers(12).
        switch (i) {
            case 0: {
                NavOptionsBuilder navigateWithExitOptions = (NavOptionsBuilder) obj;
                // Reading screenRoutes forces RootNavHostKt's static initialization before the
                // graph is looked up.
                List list = RootNavHostKt.screenRoutes;
                navigateWithExitOptions.a(AuthInteropUtils.checkedGraph(navHostController, "$rootNavHostController", navigateWithExitOptions, "$this$navigate").M, new RootNavigationActions(19));
                navigateWithExitOptions.b = true;
                return Unit.INSTANCE;
            }
            default: {
                NavOptionsBuilder navigateToRootScreen = (NavOptionsBuilder) obj;
                List list = RootNavHostKt.screenRoutes;
                navigateToRootScreen.a(AuthInteropUtils.checkedGraph(navHostController, "$rootNavHostController", navigateToRootScreen, "$this$navigate").M, new RootNavigationHandlers(12));
                navigateToRootScreen.b = true;
                return Unit.INSTANCE;
            }
        }
    }
}
