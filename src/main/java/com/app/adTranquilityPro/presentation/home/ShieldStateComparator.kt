/*
 * Puts subscribed shields before NotSubscribed ones, since compareValues orders false before true;
 * two shields with equal flags compare as equal.
 */
package com.app.adTranquilityPro.presentation.home

object ShieldStateComparator : Comparator<HomeContract.ShieldUIState> {
    override fun compare(a: HomeContract.ShieldUIState, b: HomeContract.ShieldUIState): Int {
        return compareValues(
            a.state == HomeContract.ShieldState.NotSubscribed,
            b.state == HomeContract.ShieldState.NotSubscribed
        )
    }
}
