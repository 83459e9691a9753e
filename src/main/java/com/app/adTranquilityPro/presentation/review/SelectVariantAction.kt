/*
 * Each call sends SelectVariant carrying the variantIndex fixed at construction, and needs no
 * argument.
 */
package com.app.adTranquilityPro.presentation.review

class SelectVariantAction(
    private val variantIndex: Int,
    private val uiAction: (InternalReviewContract.UiAction) -> Unit,
) : () -> Unit
{
    override fun invoke() {
        uiAction(InternalReviewContract.UiAction.SelectVariant(variantIndex))
    }
}
