/*
 * Wraps one of two composable calls as a (Composer, Int) function: index 0 draws the home nav host
 * for a NavController, and any other index sets the system bar colors on a ComponentActivity. The
 * force argument is ignored; the stored changed flags, with bit 1 set, go through
 * updateChangedFlags.
 */
package com.app.adTranquilityPro.presentation.home

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.navigation.NavController
import com.app.adTranquilityPro.presentation.ui.SetSystemBarColors

// Recomposition entry for the home nav host (index 0) or the system bar colors.
class HomeComposeContent(
    private val changed: Int,
    private val index: Int,
    private val target: Any
) : (Composer, Int) -> Unit {
    override fun invoke(
        composer: Composer,
        force: Int
    ) {
        when (index) {
            0 -> HomeNavHost(
                target as NavController,
                composer,
                updateChangedFlags(changed or 1)
            )
            else -> (target as ComponentActivity).SetSystemBarColors(
                composer,
                updateChangedFlags(changed or 1)
            )
        }
    }
}
