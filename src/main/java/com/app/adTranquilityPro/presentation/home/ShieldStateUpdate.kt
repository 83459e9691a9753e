/*
 * Stores whether the given state is Enabled both in the repository and in its shared preferences.
 */
package com.app.adTranquilityPro.presentation.home

internal suspend fun HomeViewModel.applyShieldState(state: HomeContract.ShieldState) {
    val isEnabled = state is HomeContract.ShieldState.Enabled

    appDataRepository.setBlockButtonEnabled(isEnabled)
    appDataRepository.appSharedPreferences.setIsBlockStatusButtonEnabled(isEnabled)
}
