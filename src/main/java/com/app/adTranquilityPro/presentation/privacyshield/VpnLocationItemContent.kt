/*
 * Fills the single lazy-list item with a header and an outlined card listing every country from
 * uiState, one VpnLocationItem per entry with dividers between rows. A row counts as selected when
 * its server id or its country code matches the selection in uiState, so several rows can show the
 * check mark if they share a code. Each row's click handler is built by VpnServerSelectHandler
 * from the popup flag, the ui state, the dialog callback and the action sink this function
 * receives.
 */
package com.app.adTranquilityPro.presentation.privacyshield

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.presentation.ui.Divider
import com.app.adTranquilityPro.presentation.ui.LightGreyShadow
import com.app.adTranquilityPro.presentation.ui.Violet

/**
 * Being an extension on LazyItemScope, it can only be called inside a lazy list item; its
 * parameters are forwarded to each row's click handler under new names.
 */
@Composable
internal fun LazyItemScope.VpnLocationItemContent(
    selectedState: MutableState<Boolean>,
    uiState: ChangeVpnLocationContract.UiState,
    onDismiss: () -> Unit,
    onUiAction: (ChangeVpnLocationContract.UiAction) -> Unit,
) {
    Text(
        text = stringResource(R.string.change_vpn_location_block_select_location)
            .uppercase(),
        color = Violet,
        fontSize = 14.sp,
    )
    Spacer(modifier = Modifier.height(12.dp))
    // The shadow clips with the same 12 dp rounded shape as the card, so the shadow and the border
    // follow one outline.
    OutlinedCard(
        modifier = Modifier
            .shadow(
                4.dp,
                shape = RoundedCornerShape(12.dp),
                clip = true,
                ambientColor = LightGreyShadow.copy(alpha = 0.2f),
                spotColor = LightGreyShadow.copy(alpha = 0.2f)
            ),
        shape = RoundedCornerShape(12.dp),
        border = BorderStroke(1.dp, Divider)
    ) {
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 8.dp)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // An empty countries list leaves the card showing only its padding.
            uiState.countries.forEachIndexed { index, country ->
                val isSelected =
                    country.serverId == uiState.selectedCountryId || country.countryCode == uiState.selectedCountryCode
                // A fresh handler is built for each row on every composition, and each one
                // receives the whole uiState rather than just this row.
                VpnLocationItem(
                    serverListItem = country,
                    selected = isSelected,
                    onLocationSelected = VpnServerSelectHandler(
                        showConnectedPopUp = selectedState,
                        uiState = uiState,
                        showDisableInternetDialog = onDismiss,
                        uiAction = onUiAction,
                    ),
                )
                // Dividers appear only between rows: with three countries, indexes 0 and 1 get one
                // and index 2 does not.
                if (index < uiState.countries.size - 1) {
                    HorizontalDivider(modifier = Modifier, thickness = 1.dp, color = Divider)
                }
            }
        }
    }
}
