/*
 * Orders shields by subscription state first. Among equal states, non-privacy shields come before
 * PrivacyShield, because false sorts before true.
 */
package com.app.adTranquilityPro.presentation.home

object ShieldOrderComparator : Comparator<HomeContract.ShieldUIState> {
    override fun compare(a: HomeContract.ShieldUIState, b: HomeContract.ShieldUIState): Int {
        val stateResult = ShieldStateComparator.compare(a, b)
        return if (stateResult != 0) {
            stateResult
        } else {
            compareValues(
                a.shieldType == HomeContract.ShieldType.PrivacyShield,
                b.shieldType == HomeContract.ShieldType.PrivacyShield
            )
        }
    }
}
