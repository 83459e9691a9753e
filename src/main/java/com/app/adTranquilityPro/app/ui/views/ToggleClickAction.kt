package com.app.adTranquilityPro.app.ui.views

// Forwards the click to the wrapped toggle callback.
class ToggleClickAction(val onToggle:() -> Unit) : Function0<Unit> {
    /**
     * Adds nothing; calling this is the same as calling onToggle.
     */
    override fun invoke() = onToggle()
}
