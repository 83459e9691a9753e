/*
 * Emits the CTA-enabled side effect into the scope the caller supplies.
 */
package com.app.adTranquilityPro.presentation.home

import kotlinx.coroutines.CoroutineScope

internal fun HomeViewModel.sendCtaEnabled(scope: CoroutineScope) {
    scope.emitSideEffect(HomeContract.SideEffect.SendCTAEnabledIntent)
}
