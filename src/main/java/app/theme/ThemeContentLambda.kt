/*
 * Wraps composable content in AdTranquilityProTheme with a fixed dark-theme flag, packaged as a
 * callable object.
 */
package app.theme

import androidx.compose.runtime.Composable
import com.app.adTranquilityPro.presentation.ui.AdTranquilityProTheme

class ThemeContentLambda(val darkTheme: Boolean, val content: @Composable () -> Unit) : @Composable () -> Unit {
    @Composable
    override fun invoke() = AdTranquilityProTheme(darkTheme, content)
}
