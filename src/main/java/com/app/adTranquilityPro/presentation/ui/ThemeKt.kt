/*
 * Wraps app content in a Material 3 theme built from the palette and AppTypography. It also sets
 * the contrast of the system bar icons for an activity from the system dark-mode flag.
 * SetSystemBarColors must run inside composition, as a ComponentActivity extension, because it
 * reads that activity's window.
 */
package com.app.adTranquilityPro.presentation.ui

import androidx.activity.ComponentActivity
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.core.view.WindowCompat

/**
 * Both schemes set the same five roles to the same colors. The darkTheme flag therefore only
 * decides which Material baseline fills the unset roles, such as onPrimary and error.
 */
private val DarkColorScheme = darkColorScheme(
    primary = Primary,
    secondary = Neutral700,
    tertiary = Primary,
    background = Neutral50,
    surface = White
)

private val LightColorScheme = lightColorScheme(
    primary = Primary,
    secondary = Neutral700,
    tertiary = Primary,
    background = Neutral50,
    surface = White
)

@Composable
fun AdTranquilityProTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {


    // Typography is the same in every case, and only colorScheme depends on darkTheme.
    MaterialTheme(
        colorScheme = if (darkTheme) DarkColorScheme else LightColorScheme,
        typography = AppTypography,
        content = content
    )
}


@Composable
fun ComponentActivity.SetSystemBarColors() {
    val isDarkTheme = isSystemInDarkTheme()
    // The effect is keyed on isDarkTheme, so it runs again only when system dark mode flips.
    // onDispose is empty because the window settings are meant to stay in place.
    DisposableEffect(isDarkTheme) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            // From API 30 the decor stops fitting system windows, so content can draw behind the
            // bars. Older devices skip this call and keep their default layout.
            window.setDecorFitsSystemWindows(false)
        }
        // A light bar appearance means dark icons. A dark theme therefore gets light icons, and a
        // light theme gets dark icons.
        if (isDarkTheme) {
            WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars =
                false
            WindowCompat.getInsetsController(window, window.decorView)
                .isAppearanceLightNavigationBars = false
        } else {
            WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars =
                true
            WindowCompat.getInsetsController(window, window.decorView)
                .isAppearanceLightNavigationBars = true
        }
        onDispose {}
    }
}
