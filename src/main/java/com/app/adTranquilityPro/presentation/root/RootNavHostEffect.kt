package com.app.adTranquilityPro.presentation.root

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

// Suspends while collecting the root side effects.
private suspend fun RootNavHostEffect(
    flow: Flow<RootSideEffect>,
    navController: NavHostController,
    context: Context,
    coroutineScope: CoroutineScope,
    onEvent: (Any?) -> Unit,
    firstState: MutableState<*>,
    secondState: MutableState<*>,
    thirdState: MutableState<*>,
    fourthState: MutableState<*>,
    fifthState: MutableState<*>,
    sixthState: MutableState<*>,
    seventhState: MutableState<*>,
    eighthState: MutableState<*>,
) = flow.collect(RootNavHostCollector(navController, context, coroutineScope, onEvent, firstState, secondState,
    thirdState, fourthState, fifthState, sixthState, seventhState, eighthState))
