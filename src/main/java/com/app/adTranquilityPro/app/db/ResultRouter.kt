/*
 * Either serializes the captured map to JSON and writes it to the given output stream, or adds the
 * discount-offer items for the captured UI state to a lazy list scope, passing the captured
 * callback along.
 */
package com.app.adTranquilityPro.app.db

import androidx.compose.foundation.lazy.LazyListScope
import com.app.adTranquilityPro.presentation.cancelu441onfirmation.CancelConfirmationContract
import com.app.adTranquilityPro.presentation.cancelu441onfirmation.addDiscountOfferItems
import java.io.OutputStream

/** Single-argument callback over two captured values; behaviour selected by [caseIndex]. */
class ResultRouter(
    private val target: Any?,
    private val caseIndex: Int,
    private val argument: Any?,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        // Any caseIndex other than 0 takes the last branch.
        return when (caseIndex) {
            0 -> {
                (p1 as OutputStream).write(
                    (target as FilePreferences).gson.toJson(argument as Map<*, *>).toByteArray()
                )
                Unit
            }

            else -> {
                // Returns whatever addDiscountOfferItems returns, unlike the write branch, which
                // returns Unit.
                @Suppress("UNCHECKED_CAST")
                (target as CancelConfirmationContract.UiState).addDiscountOfferItems(
                    argument as () -> Unit,
                    p1 as LazyListScope
                )
            }
        }
    }
}
