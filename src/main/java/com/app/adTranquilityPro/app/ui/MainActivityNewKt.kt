/*
 * The default runs only when no provider supplies a controller. MainActivityNew provides
 * rememberNavController().
 */
package com.app.adTranquilityPro.app.ui

import androidx.compose.runtime.compositionLocalOf
import androidx.navigation.NavHostController

val LocalNavHostController=compositionLocalOf<NavHostController> {
    LocalNavControllerCheck(3).invoke() as NavHostController
    }
