/*
 * Adapts ReportViewModel to a plain function type, so callers holding a (UiAction) -> Unit forward
 * actions straight to handleAction.
 */
package com.app.adTranquilityPro.presentation.root

import com.app.adTranquilityPro.presentation.report.ReportContract
import com.app.adTranquilityPro.presentation.report.ReportViewModel

class ReportActionHandler(
    private val viewModel: ReportViewModel
) : (ReportContract.UiAction) -> Unit {
    override fun invoke(action: ReportContract.UiAction) = viewModel.handleAction(action)
}
