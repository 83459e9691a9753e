/*
 * Renders the VPN location picker: a top bar with a back button, a lazy list whose single item
 * draws every server location, a loading scrim and a connection popup. State comes in through
 * uiState and side effects through uiEffect, and user choices leave through uiAction and the two
 * callbacks. When an OnConnected effect arrives, the collector resolves a country name, shows the
 * popup for five seconds and then hides it. The autoHiding flag that drives the popup is also
 * handed down to the list content, which passes it to each row's click handler. VpnLocationItem
 * draws one row and reports the server id and raw country code when tapped.
 */
package com.app.adTranquilityPro.presentation.privacyshield

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import co.gistech.libs.countrieskit.LibCK

import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.presentation.root.popups.AnimatedPopUpWithAutoHiding
import com.app.adTranquilityPro.presentation.ui.Black
import com.app.adTranquilityPro.presentation.ui.Divider
import com.app.adTranquilityPro.presentation.ui.Grey
import com.app.adTranquilityPro.presentation.ui.SelectedTint
import com.app.adTranquilityPro.presentation.ui.White
import com.app.adTranquilityPro.vpn.domain.model.SrvListItem
import com.garleria.notificationmodule.NotificationBuilder
import com.google.accompanist.drawablepainter.rememberDrawablePainter

import de.blinkt.openvpn.R as OpenVpnR

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow

/**
 * The caller owns uiState and supplies the effect flow; this function changes only its own popup
 * flag and country name.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChangeVpnLocationScreen(
    uiState: ChangeVpnLocationContract.UiState,
    uiEffect: Flow<ChangeVpnLocationContract.SideEffect>,
    uiAction: (ChangeVpnLocationContract.UiAction) -> Unit,
    onBackClick: () -> Unit = {},
    showDisableInternetDialog: () -> Unit,
) {
    // Popup visibility flag, passed by reference to the list content so the row click handler
    // works on the same state object the popup reads.
    val autoHiding = remember {
        mutableStateOf(false)
    }
    val context = LocalContext.current
    // Country name inserted into the popup message; it starts empty and keeps the last connected
    // name after the popup hides.
    val connectedCountryName = remember { mutableStateOf("") }
    // Keyed on the flow instance, so the collector restarts only when a different flow object is
    // passed. Because the collect block suspends in delay, the next OnConnected effect is handled
    // only after the current five-second wait ends.
    LaunchedEffect(uiEffect) {
        uiEffect.collect { effect ->
            when (effect) {
                is ChangeVpnLocationContract.SideEffect.OnConnected -> {
                    // The code is lower-cased before comparing, so "US" and "us" both use the
                    // app's own string for the United States; every other code is looked up
                    // through LibCK.
                    val countryName = if (effect.countryCode.lowercase() == "us")
                        context.getString(R.string.home_ps_connected_to_country_usa)
                    else LibCK.getCountryNameByCode(context, effect.countryCode.lowercase())
                    connectedCountryName.value = countryName
                    autoHiding.value = connectedCountryName.value != null
                    // Keeps the popup up for 5000 ms; if the popup's onDismiss clears the flag
                    // earlier, the reset below just writes false again.
                    delay(5000)
                    autoHiding.value = false
                }
            }
        }
    }
    // The scaffold's content padding is applied to the list so its rows start below the top bar
    // and its divider.
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White),
        topBar = {
            Column(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                TopAppBar(
                    title = {
                        Text(
                            text = stringResource(R.string.change_vpn_location_header_title),
                            color = Black,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold,
                        )
                    },
                    navigationIcon = {
                        IconButton(
                            onClick = onBackClick,
                            modifier = Modifier
                                .padding(start = 8.dp),
                        ) {
                            Icon(
                                imageVector = Icons.Default.ArrowBack,
                                contentDescription = "content back icon",
                                tint = Black
                            )
                        }
                    },
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = White,
                        titleContentColor = Black,
                    )
                )
                HorizontalDivider(
                    modifier = Modifier.fillMaxWidth(),
                    thickness = 1.dp,
                    color = Divider
                )
            }
        },
        contentColor = Grey,
    ) {
        // The list has one item holding the whole location card, so all country rows compose
        // together rather than one lazy item each.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(it),
            contentPadding = PaddingValues(20.dp),
            content = {
                item {
                    // Argument order matters: autoHiding becomes selectedState and
                    // showDisableInternetDialog becomes onDismiss in VpnLocationItemContent.
                    VpnLocationItemContent(
                        autoHiding,
                        uiState,
                        showDisableInternetDialog,
                        uiAction,
                    )
                }
            },
        )
    }
    // Drawn after the Scaffold, so the dimmed box sits on top of it; the click with no indication
    // swallows taps, and the list cannot be used while loading.
    if (uiState.isLoading) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .systemBarsPadding()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = {})
                .background(color = Color.Black.copy(alpha = 0.1f)),
        ) {
            CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
        }
    }
    // The title, message and image all switch on isConnectedToFastest, so they always match one
    // another; they are resolved on every composition, even while the popup is hidden.
    val titleId = stringResource(
        if (uiState.isConnectedToFastest)
            R.string.privacy_shield_settings_popup_connected_to_fastest_title
        else
            R.string.privacy_shield_settings_popup_connected_successfully_title
    )
    // connectedCountryName is passed as the format argument for both message variants; before any
    // OnConnected effect it holds the initial empty value.
    val description = stringResource(
        if (uiState.isConnectedToFastest)
            R.string.privacy_shield_settings_popup_connected_to_fastest_message
        else
            R.string.privacy_shield_settings_popup_connected_successfully_message,
        connectedCountryName.value
    )
    val image = painterResource(
        if (uiState.isConnectedToFastest)
            R.drawable.ic_info
        else
            R.drawable.ic_success
    )
    // onDismiss is remembered, so the same lambda instance is kept across recompositions instead
    // of a new one being built each time.
    AnimatedPopUpWithAutoHiding(
        isVisible = autoHiding.value,
        title = titleId,
        description = description,
        image = image,
        onDismiss = remember { { autoHiding.value = false } }
    )
}

/**
 * Draws one tappable row: a flag or globe, the country name, and a check mark that is always laid
 * out but tinted transparent when the row is not selected.
 */
@Composable
fun VpnLocationItem(
    serverListItem: SrvListItem,
    selected: Boolean,
    onLocationSelected: (String, String) -> Unit,
) {
    val context = LocalContext.current
    // Flags and country names are looked up by "gb" for the United Kingdom
    val countryCode = if (serverListItem.countryCode == "uk") "gb" else serverListItem.countryCode
    // A blank code such as "  " falls back to the globe drawable; any other code goes to
    // loadFlagDrawable, and rememberDrawablePainter wraps the result.
    val painter: Painter = if (countryCode.lowercase().isNotBlank()) {
        rememberDrawablePainter(NotificationBuilder.loadFlagDrawable(context, countryCode))
    } else {
        painterResource(OpenVpnR.drawable.globe)
    }
    // The click reports the item's own countryCode, so a "uk" row still sends "uk" even though its
    // flag and name were looked up with "gb".
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onLocationSelected(serverListItem.serverId, serverListItem.countryCode) }
            .padding(vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painter,
            contentDescription = null,
            modifier = Modifier
                .height(15.dp)
                .width(21.dp),
        )
        Spacer(modifier = Modifier.width(8.dp))
        // This is the same United States special case as the popup. For example, "us" shows the
        // app's string, while "gb" is resolved by LibCK.
        val countryName = if (countryCode.lowercase() == "us")
            context.getString(R.string.home_ps_connected_to_country_usa)
        else LibCK.getCountryNameByCode(context, countryCode.lowercase())
        Text(
            text = countryName,
            modifier = Modifier.weight(1f),
            color = Black,
            fontSize = 16.sp,
        )
        Spacer(modifier = Modifier.width(8.dp))
        // A transparent tint keeps the 24 dp icon slot in every row, so country names line up
        // whether or not their row is selected.
        Icon(
            painter = painterResource(R.drawable.ic_list_check),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = if (selected) SelectedTint else Color.Transparent,
        )
    }
}

/** The connected popup in the form this screen calls it: the shared auto-hiding popup. */
@Composable
private fun AnimatedPopUpWithAutoHiding(
    isVisible: Boolean,
    title: String,
    description: String,
    image: Painter,
    onDismiss: () -> Unit,
) = AnimatedPopUpWithAutoHiding(isShowed = isVisible, title = title, message = description, painter = image, onDismissed = onDismiss)
