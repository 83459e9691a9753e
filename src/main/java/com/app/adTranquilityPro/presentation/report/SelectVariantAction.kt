/*
 * Creates a click callback that sends SelectVariant carrying this option's index.
 */
package com.app.adTranquilityPro.presentation.report

import com.app.adTranquilityPro.presentation.report.ReportContract.UiAction

fun SelectVariantAction(
    variantIndex: Int,
    uiAction: (UiAction) -> Unit,
): () -> Unit =
    {
        uiAction(UiAction.SelectVariant(variantIndex))
    }
