package com.app.adTranquilityPro.presentation.cancelu441onfirmation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable

// The names under which the screens call their parts (CancelConfirmationScreenComposables,
// DiscountOfferScreenComposables), and the receiver form of addDiscountOfferItems that
// app/db/ResultRouter calls.

@Composable
internal fun Header() = headerLambda()

@Composable
internal fun BackIcon() = backIconLambda()

@Composable
internal fun LazyItemScope.PrivilegeList() = privilegeListLambda()

fun CancelConfirmationContract.UiState.addDiscountOfferItems(onBackClick: () -> Unit, lazyColumn: LazyListScope) =
    addDiscountOfferItems(this, onBackClick, lazyColumn)
