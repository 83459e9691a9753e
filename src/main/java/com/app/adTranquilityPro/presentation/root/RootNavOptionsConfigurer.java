package com.app.adTranquilityPro.presentation.root;

import androidx.navigation.NavHostController;
import androidx.navigation.NavOptionsBuilder;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;


/**
 * Configures options for a root-level navigate call. Both branches run the same steps and differ
 * only in the action object passed to popUpTo.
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
        // Only caseIndex 0 selects NavOptionsAction(19); every other value falls to
        // RootNavTransition(11); both pop the whole graph inclusively.
        switch (i) {
            case 0: {
                NavOptionsBuilder navigateWithExitOptions = (NavOptionsBuilder) obj;
                // Reading screenRoutes forces RootNavHostKt's static initialization before the
                // graph is looked up.
                List list = RootNavHostKt.getScreenRoutes();
                navigateWithExitOptions.popUpTo(RootNavInterop.checkedGraph(navHostController, "$rootNavHostController", navigateWithExitOptions, "$this$navigate").getId(), new NavOptionsAction(19));
                navigateWithExitOptions.setLaunchSingleTop(true);
                return Unit.INSTANCE;
            }
            default: {
                NavOptionsBuilder navigateToRootScreen = (NavOptionsBuilder) obj;
                List list = RootNavHostKt.getScreenRoutes();
                navigateToRootScreen.popUpTo(RootNavInterop.checkedGraph(navHostController, "$rootNavHostController", navigateToRootScreen, "$this$navigate").getId(), (Function1) new RootNavTransition(11));
                navigateToRootScreen.setLaunchSingleTop(true);
                return Unit.INSTANCE;
            }
        }
    }
}
