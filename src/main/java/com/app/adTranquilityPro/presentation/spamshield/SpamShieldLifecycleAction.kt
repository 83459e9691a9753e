/*
 * Maps a fixed kind code to one callback value: 0 sends false, 1 sends OnResume, any other code
 * sends OnPause.
 */
package com.app.adTranquilityPro.presentation.spamshield

internal class SpamShieldLifecycleAction(
    private val kind: Int,
    private val onAction: (Any?) -> Unit,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> onAction(false)
            1 -> onAction(SpamShieldContract.UiAction.OnResume)
            else -> onAction(SpamShieldContract.UiAction.OnPause)
        }
    }
}
