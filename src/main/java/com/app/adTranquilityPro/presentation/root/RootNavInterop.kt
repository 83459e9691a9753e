package com.app.adTranquilityPro.presentation.root

import androidx.navigation.NavGraph
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import kotlin.jvm.internal.Intrinsics

// The root host's navigation helpers, moved here from AuthInteropUtils (which keeps the Koin
// module helper) so that the host compiles without the dependency graph.
object RootNavInterop {

    @JvmStatic
    fun checkedGraph(
        controller: NavHostController?,
        controllerName: String,
        builder: NavOptionsBuilder?,
        builderName: String
    ): NavGraph {
        // checkNotNullParameter throws a NullPointerException naming the given parameter, so the
        // !! below is reached only with a non-null controller.
        Intrinsics.checkNotNullParameter(controller, controllerName)
        Intrinsics.checkNotNullParameter(builder, builderName)
        return controller!!.graph
    }

    @JvmStatic
    fun popUpToId(i: Int, builder: NavOptionsBuilder, id: Int) {
        builder.popUpTo(id, NavOptionsAction(i))
    }

    @JvmStatic
    fun navigateHome(controller: NavHostController, i: Int, home: RootNavGraph.Home) {
        controller.navigate(home, RootNavOptionsAction(controller, i))
    }
}
