package com.app.adTranquilityPro.presentation.support

// Branch 0 holds a navigation callback, any other branch holds the action handler
internal class ResumeNavigateAction(
    private val target: Function<*>,
    private val branch: Int,
) : Function0<Unit> {
    /**
     * If target's function arity doesn't match its branch, the cast throws ClassCastException when
     * this is invoked.
     */
    override fun invoke() {
        when(branch) {
            0 -> {
                (target as () -> Unit).invoke()
            }
            else -> {
                (target as (SupportContract.UiAction) -> Unit)
                    .invoke(SupportContract.UiAction.OnResume)
            }
        }
    }
}
