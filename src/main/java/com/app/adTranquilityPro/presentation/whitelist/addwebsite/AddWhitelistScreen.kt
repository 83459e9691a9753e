/*
 * Shows a form where the user types a website and submits it to a whitelist, driven by a UiState
 * passed in from outside and reporting input through onAction. Typed text lives in a saveable
 * TextFieldValue that this screen owns, and every edit is also forwarded as OnWebsiteChanged so
 * the receiver always has the current text. Both the keyboard Done key and the button send
 * OnAddWebsiteClicked. The outcome comes back either as a non-null uiState.error, which is shown
 * under the field and turns its border red, or as a NavigateBack side effect, which leaves the
 * screen.
 */
package com.app.adTranquilityPro.presentation.whitelist.addwebsite

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.presentation.components.TintedButton
import com.app.adTranquilityPro.presentation.ui.Error
import com.app.adTranquilityPro.presentation.ui.InterFontFamily
import com.app.adTranquilityPro.presentation.ui.Neutral100
import com.app.adTranquilityPro.presentation.ui.Neutral300
import com.app.adTranquilityPro.presentation.ui.Neutral400
import com.app.adTranquilityPro.presentation.ui.Neutral50
import com.app.adTranquilityPro.presentation.ui.Neutral700
import com.app.adTranquilityPro.presentation.ui.Primary
import com.app.adTranquilityPro.presentation.ui.White
import com.gigamole.composeshadowsplus.rsblur.rsBlurShadow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow

/**
 * navigateBack receives true only when a NavigateBack side effect arrives, and false when the user
 * taps the back icon in the top bar, so the caller can tell a completed add from a cancel.
 */
@Composable
fun AddWhitelistScreen(
    uiState: AddWhitelistContract.UiState,
    sideEffect: Flow<AddWhitelistContract.SideEffect>,
    onAction: (AddWhitelistContract.UiAction) -> Unit,
    navigateBack: (Boolean) -> Unit,
) {
    // Remembered so the same requester instance survives recomposition; it is attached to the text
    // field below and used by the delayed focus request.
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    // Keyed on Unit, so this runs once each time the screen enters composition. After 700 ms it
    // focuses the field so the user can type without tapping it; if the screen leaves composition
    // first, the delay is cancelled and no focus is requested.
    LaunchedEffect(Unit) {
        delay(700L)
        focusRequester.requestFocus()
    }

    // Collection is tied to this composition: it restarts if a different flow instance is passed
    // and stops when the screen leaves composition.
    LaunchedEffect(sideEffect) {
        sideEffect.collect { event ->
            when (event) {
                AddWhitelistContract.SideEffect.NavigateBack -> {
                    // Focus is cleared before leaving so the text field no longer holds focus when
                    // the screen is popped.
                    focusManager.clearFocus()
                    navigateBack(true)
                }
            }
        }
    }

    // The top bar slot stacks the app bar and a 1 dp divider in a Column, so the divider is part
    // of the bar's measured height and the content padding accounts for it.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        containerColor = Neutral50,
        topBar = {
            Column {
                TopAppBar(
                    title = {
                        Text(
                            text = stringResource(R.string.add_website_whitelist_title),
                            fontSize = TextUnit(25F, TextUnitType.Sp),
                            fontWeight = FontWeight.Normal,
                            fontFamily = InterFontFamily,
                            lineHeight = TextUnit(31.5f, TextUnitType.Sp)
                        )
                    },
                    navigationIcon = {
                        IconButton(
                            onClick = { navigateBack(false) },
                            modifier = Modifier
                                .padding(start = 8.dp)
                        ) {
                            // Color.Unspecified keeps the drawable's own colors instead of tinting
                            // it with the content color.
                            Icon(
                                painter = painterResource(R.drawable.icon_back_btn),
                                contentDescription = stringResource(R.string.navigate_back_label),
                                tint = Color.Unspecified
                            )
                        }
                    },
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = White,
                        titleContentColor = Neutral700
                    )
                )

                // Divider line
                HorizontalDivider(
                    modifier = Modifier.fillMaxWidth(),
                    thickness = 1.dp,
                    color = Neutral100
                )
            }
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .padding(all = 20.dp),
            verticalArrangement = Arrangement.spacedBy(space = 24.dp)
        ) {
            OutlinedCard(
                border = BorderStroke(
                    width = 1.dp,
                    color = Neutral100,
                )
            ) {
                Column(
                    modifier = Modifier
                        .padding(all = 16.dp)
                        .fillMaxWidth()
                ) {
                    Text(
                        text = stringResource(R.string.add_website_input_description),
                        color = Neutral700,
                        fontSize = TextUnit(16f, TextUnitType.Sp),
                        fontFamily = InterFontFamily,
                        lineHeight = TextUnit(24f, TextUnitType.Sp)
                    )
                    // Focus flag and text state are declared inside the card so the border, shadow
                    // and hint below can read them.
                    Spacer(modifier = Modifier.height(16.dp))
                    // Plain remember, not saveable: after recreation it starts false until
                    // onFocusEvent reports the real focus state.
                    var isFocused by remember { mutableStateOf(false) }
                    // TextFieldValue.Saver keeps both the text and the cursor or selection across
                    // configuration changes and state restoration.
                    var textFieldValue by rememberSaveable(stateSaver = TextFieldValue.Saver) { mutableStateOf(TextFieldValue()) }

                    // Error takes priority over focus. Focused with no error gives Primary, any
                    // error gives Error whether focused or not, and unfocused with no error gives
                    // Neutral300.
                    val borderColor = when {
                        isFocused && uiState.error == null -> Primary
                        uiState.error != null -> Error
                        else -> Neutral300
                    }

                    // Glow shadow only while focused without an error
                    val textFieldElevation = if (isFocused && uiState.error == null) 3.dp else 0.dp

                    // Modifiers apply in order: the rounded border, then the blur shadow whose
                    // radius is 3 dp only while focused without an error, then the white rounded
                    // background behind the field.
                    Row(
                        modifier = Modifier
                            .height(48.dp)
                            .fillMaxWidth()
                            .border(
                                width = 1.dp,
                                color = borderColor,
                                shape = RoundedCornerShape(8.dp)
                            )
                            .rsBlurShadow(
                                0.dp,
                                Primary.copy(alpha = 0.15f),
                                RoundedCornerShape(8.dp),
                                textFieldElevation,
                                DpOffset(0.dp, 0.dp)
                            )
                            .background(
                                color = Color.White,
                                shape = RoundedCornerShape(8.dp)
                            ),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Spacer plus the field's own 8 dp horizontal padding gives 16 dp from the
                        // left border to the text.
                        Spacer(modifier = Modifier.width(8.dp))
                        // In onValueChange the text is first sent to onAction and then stored
                        // locally, so the receiver sees every edit while the field keeps its own
                        // selection state. Weight 5f is the only weight in the row, so the field
                        // takes all remaining width. singleLine keeps the content to one line so
                        // the Done action can submit.
                        BasicTextField(
                            value = textFieldValue,
                            onValueChange = { newValue ->
                                onAction(AddWhitelistContract.UiAction.OnWebsiteChanged(newValue.text))
                                textFieldValue = newValue
                            },
                            modifier = Modifier
                                .weight(weight = 5f)
                                .fillMaxWidth()
                                .padding(
                                    horizontal = 8.dp
                                )
                                .focusRequester(focusRequester = focusRequester)
                                .onFocusEvent { newValue ->
                                    isFocused = newValue.isFocused
                                },
                            textStyle = TextStyle(
                                color = Neutral700,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Normal,
                                fontFamily = InterFontFamily,
                                lineHeight = 24.sp
                            ),
                            keyboardOptions = KeyboardOptions(
                                keyboardType = KeyboardType.Text,
                                imeAction = ImeAction.Done
                            ),
                            keyboardActions = KeyboardActions(
                                onDone = {
                                    onAction(AddWhitelistContract.UiAction.OnAddWebsiteClicked)
                                }
                            ),
                            singleLine = true,
                            decorationBox = { innerTextField ->
                                if (textFieldValue.text.isEmpty()) {
                                    // The hint is drawn only while the text is empty and is
                                    // emitted before innerTextField, so the cursor is drawn on top
                                    // of it.
                                    Text(
                                        text = stringResource(R.string.add_website_input_field_hint),
                                        color = Neutral400,
                                        fontSize = TextUnit(16f, TextUnitType.Sp),
                                        fontWeight = FontWeight.Normal,
                                        fontFamily = InterFontFamily,
                                        lineHeight = TextUnit(24f, TextUnitType.Sp)
                                    )
                                }
                                innerTextField()
                            }
                        )
                    }
                    // uiState.error holds a string resource id; when it is non-null, its message
                    // appears under the field and the border switches to Error.
                    if (uiState.error != null) {
                        Spacer(modifier = Modifier.height(8.dp))
                        Text(
                            text = stringResource(uiState.error),
                            color = Error,
                            fontSize = TextUnit(14f, TextUnitType.Sp),
                        )
                    }
                    // The 8 dp spacer separates the button from the field, or from the error
                    // message when one is shown.
                    Spacer(modifier = Modifier.height(8.dp))
                    // Sends the same OnAddWebsiteClicked action as the keyboard Done key, so both
                    // submit paths behave the same.
                    TintedButton(
                        modifier = Modifier
                            .fillMaxWidth(),
                        textRes = R.string.add_website_cta_add_to_whitelist,
                        onClick = {
                            onAction(AddWhitelistContract.UiAction.OnAddWebsiteClicked)
                        }
                    )
                }
            }
        }
    }
}
