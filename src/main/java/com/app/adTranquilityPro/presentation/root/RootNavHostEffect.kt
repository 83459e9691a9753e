package com.app.adTranquilityPro.presentation.root

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import com.app.adTranquilityPro.app.ui.RootContract
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow

// Suspends while collecting the root side effects.
internal suspend fun RootNavHostEffect(
    flow: Flow<RootContract.SideEffect>,
    navController: NavHostController,
    context: Context,
    coroutineScope: CoroutineScope,
    onEvent: (Any?) -> Unit,
    popupJob: MutableState<Job?>,
    internalReviewPopupVisible: MutableState<Boolean>,
    reportPopupVisible: MutableState<Boolean>,
    withinRefundPopupVisible: MutableState<Boolean>,
    afterRefundPopupVisible: MutableState<Boolean>,
    disabledInternetDialogVisible: MutableState<Boolean>,
    addingWebsitePopupVisible: MutableState<Boolean>,
    deletePopupVisible: MutableState<Boolean>,
) = flow.collect(RootNavEffectCollector(navController, context, coroutineScope, onEvent, popupJob,
    internalReviewPopupVisible, reportPopupVisible, withinRefundPopupVisible, afterRefundPopupVisible,
    disabledInternetDialogVisible, addingWebsitePopupVisible, deletePopupVisible))
