/*
 * Wraps a click callback as a plain function object, and invoking it runs onClick exactly once
 * whatever kind holds.
 */
package com.app.adTranquilityPro.presentation.components

class ClickDispatcher(
    private val onClick: () -> Unit,
    private val kind: Int,
) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> onClick()
            1 -> onClick()
            2 -> onClick()
            3 -> onClick()
            else -> onClick()
        }
    }
}
