package com.app.adTranquilityPro.presentation.home

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.app.AdTranquilityPro.R

/** The home graph's bottom tabs, in the order the bar shows them. */
enum class MainBottomNavItem(
    val route: HomeGraphDestinations,
    @DrawableRes val icon: Int,
    @StringRes val title: Int,
) {
    Home(HomeGraphDestinations.Home, R.drawable.ic_tab_home, R.string.home_tab_home),
    Support(HomeGraphDestinations.Support, R.drawable.ic_tab_support, R.string.home_tab_support),
    Settings(HomeGraphDestinations.Settings, R.drawable.ic_tab_settings, R.string.home_tab_settings),
}
