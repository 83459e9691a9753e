/*
 * Lists the home graph's three destinations as serializable singletons under one sealed parent, so
 * a when over them can be exhaustive.
 */
package com.app.adTranquilityPro.presentation.home

import kotlinx.serialization.Serializable

sealed class HomeGraphDestinations {
    @Serializable data object Home : HomeGraphDestinations()
    @Serializable data object Settings : HomeGraphDestinations()
    @Serializable data object Support : HomeGraphDestinations()
}
