package com.app.adTranquilityPro.app.db

import androidx.compose.foundation.lazy.LazyListScope
import com.app.adTranquilityPro.presentation.cancelu441onfirmation.CancelConfirmationContract
import com.app.adTranquilityPro.presentation.cancelu441onfirmation.addDiscountOfferItems
import com.app.adTranquilityPro.settingsmain.db.whitelist.WhitelistWebsiteDao
import com.app.adTranquilityPro.settingsmain.db.whitelist.WhitelistWebsiteDao_Impl
import java.io.OutputStream
import kotlin.coroutines.Continuation

/** Single-argument callback over two captured values; behaviour selected by [caseIndex]. */
class ResultRouter(
    private val target: Any?,
    private val caseIndex: Int,
    private val argument: Any?,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        // Any caseIndex other than 0 or 1 runs the DAO call. Its return value is passed through
        // and may be the coroutine suspension marker instead of a result.
        return when (caseIndex) {
            // The serialized map is written as UTF-8 bytes.
            0 -> {
                (p1 as OutputStream).write(
                    (target as FilePreferences).gson.h(argument as Map<*, *>).toByteArray()
                )
                Unit
            }

            // argument is passed through unchanged as the callback, and the branch returns
            // whatever addDiscountOfferItems returns.
            1 -> {
                @Suppress("UNCHECKED_CAST")
                (target as CancelConfirmationContract.UiState).addDiscountOfferItems(
                    argument as () -> Unit,
                    p1 as LazyListScope
                )
            }

            else -> {
                // Calls the interface's default implementation, not the transactional override.
                @Suppress("UNCHECKED_CAST")
                WhitelistWebsiteDao.DefaultImpls.addWebsiteIfNotExists(
                    target as WhitelistWebsiteDao_Impl,
                    argument as String,
                    p1 as Continuation<Any?>
                )
            }
        }
    }
}
