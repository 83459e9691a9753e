/*
 * Draws the subscription cancellation page as a composable that keeps no state of its own. A top
 * bar with a centered title and a back arrow sits above a divider. Below it, a scrolling list
 * shows a description and, when uiState has one, the plan card. A continue button stays fixed
 * under the list. The back arrow calls navigateBack and the button calls navigateToCancel, so the
 * caller decides where each one leads. The plan card appears or disappears each time the caller
 * passes a new uiState.
 */
package com.app.adTranquilityPro.presentation.subscriptioncancellation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.presentation.components.TintedButton
import com.app.adTranquilityPro.presentation.components.UserSubscriptionCard
import com.app.adTranquilityPro.presentation.ui.HeadlineH4
import com.app.adTranquilityPro.presentation.ui.Neutral100
import com.app.adTranquilityPro.presentation.ui.Neutral700
import com.app.adTranquilityPro.presentation.ui.Neutral900
import com.app.adTranquilityPro.presentation.ui.White
import kotlinx.coroutines.flow.Flow

/**
 * The opt-in is needed because Material3 marks TopAppBar as experimental.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SubscriptionCancellationScreen(
    uiState: SubscriptionCancellationContract.UiState,
    uiAction: (SubscriptionCancellationContract.UiAction) -> Unit,
    sideEffect: Flow<SubscriptionCancellationContract.SideEffect>,
    navigateToCancel: () -> Unit,
    navigateBack: () -> Unit
) {
    // Scaffold measures the topBar slot and passes its height to the content lambda as
    // paddingValues. The body applies that padding so its first item is not drawn under the bar.
    Scaffold(
        topBar = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                TopAppBar(
                    title = {
                        Text(
                            text = stringResource(R.string.subscription_cancellation_page_title),
                            textAlign = TextAlign.Center,
                            style = HeadlineH4,
                            modifier = Modifier.fillMaxWidth()
                        )
                    },
                    navigationIcon = {
                        IconButton(modifier = Modifier.padding(start = 8.dp), onClick = navigateBack, content = {
                            Icon(
                                painter = painterResource(R.drawable.ic_arrow_back),
                                contentDescription = null,
                                tint = Neutral900,
                                modifier = Modifier.size(24.dp)
                            )
                        }
                        )
                    },
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = White,
                        titleContentColor = Neutral700
                    )
                )
                // The divider is inside the topBar slot, so its 1 dp is counted in the top padding
                // that Scaffold gives the body.
                Divider(
                    modifier = Modifier.fillMaxWidth(),
                    thickness = 1.dp,
                    color = Neutral100
                )
            }
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(White)
                .padding(paddingValues = paddingValues),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // weight(1f) gives the list all the height left after the button box is measured. This
            // keeps the button fixed at the bottom while the list scrolls. Without the weight, a
            // long list would push the button off screen.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f), contentPadding = PaddingValues(20.dp)
            ) {
                item {
                    // The semibold phrase is resolved first and passed as the format argument of
                    // the description string. Plain Text then draws the combined string in a
                    // single style.
                    Text(text = stringResource(R.string.subscription_cancellation_description, stringResource(R.string.subscription_cancellation_description_semibold_phrase)))
                }
                item {
                    // When refundPlan is null this item is empty, and the list shows only the
                    // description.
                    uiState.refundPlan?.let {
                        UserSubscriptionCard(
                            Modifier,
                            it,
                            false
                        )
                    }
                }
            }
            // The button sits outside the LazyColumn, so scrolling the list never moves it.
            Box(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp), contentAlignment = Alignment.TopStart) {
                Column() {
                    TintedButton(
                        Modifier.fillMaxWidth(),
                        R.string.subscription_cancellation_cta_continue
                    ) {
                        navigateToCancel()
                    }
                }
            }
        }

    }
}
