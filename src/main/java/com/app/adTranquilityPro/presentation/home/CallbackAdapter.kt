package com.app.adTranquilityPro.presentation.home

import android.app.Activity
import androidx.activity.result.ActivityResult
import com.app.adTranquilityPro.app.ui.RootContract

/**
 * Variant 0 turns a refund plan code into a root refund action; any other variant turns the
 * VPN permission request result into the home screen's VPN actions.
 */
class CallbackAdapter(
    private val variant: Int,
    private val action: (Any) -> Unit
) : (Any?) -> Unit {

    override fun invoke(input: Any?) {
        // input must be a String for variant 0 and an ActivityResult otherwise. null or another
        // type throws ClassCastException.
        when (variant) {
            0 -> {
                val refundPlanCode = input as String
                action(RootContract.UiAction.OnPlanRefund(false, refundPlanCode))
            }
            else -> {
                val result = input as ActivityResult
                // Any code other than RESULT_OK, including RESULT_CANCELED, counts as a refusal.
                // The VPN is stopped first and the rejection is reported after that.
                if (result.resultCode == Activity.RESULT_OK) {
                    action(HomeContract.UiAction.OnStartVPN)
                } else {
                    action(HomeContract.UiAction.OnStopVPN)
                    action(HomeContract.UiAction.OnVPNPermissionRejected)
                }
            }
        }
    }
}
