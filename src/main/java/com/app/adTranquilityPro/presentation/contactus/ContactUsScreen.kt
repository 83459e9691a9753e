/*
 * Renders a contact form whose single multi-line field shows uiState.message and sends each edit
 * back as InputTextChanged, so the displayed text changes only when the caller supplies a new
 * uiState. Focus state and the validity flag in uiState together pick the field's border, glow,
 * progress bar and helper text. On entry the field is focused after a delay, and focus is dropped
 * whenever the keyboard reports Closed. The send button hides the keyboard and runs
 * ContactUsSubmitClickHandler. A collected OnSubmitSuccess side effect calls onSuccessSubmit and
 * then navigateBack, while a transparent overlay blocks input as long as isLoading is true.
 */
package com.app.adTranquilityPro.presentation.contactus

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import com.app.adTranquilityPro.app.ui.util.Keyboard
import com.app.adTranquilityPro.app.ui.util.keyboardAsState
import com.app.adTranquilityPro.presentation.ui.AppTypography
import com.app.adTranquilityPro.presentation.ui.Background
import com.app.adTranquilityPro.presentation.ui.Neutral100
import com.app.adTranquilityPro.presentation.ui.Neutral700
import com.app.adTranquilityPro.presentation.ui.White
import com.app.adTranquilityPro.presentation.ui.Primary
import com.app.adTranquilityPro.presentation.ui.Error
import com.app.adTranquilityPro.presentation.ui.Outline
import com.app.adTranquilityPro.presentation.ui.OnSurface
import com.app.adTranquilityPro.presentation.ui.SurfaceVariant
import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.presentation.components.StandardButton
import com.app.adTranquilityPro.presentation.review.components.ReviewProgressBar
import com.gigamole.composeshadowsplus.rsblur.rsBlurShadow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ContactUsScreen(
    uiState: ContactUsContract.UiState,
    uiAction: (ContactUsContract.UiAction) -> Unit,
    sideEffect: Flow<ContactUsContract.SideEffect>,
    onSuccessSubmit: () -> Unit,
    navigateBack: () -> Unit,
    showDisableInternetDialog: () -> Unit
) {

    // Set only from the field's onFocusEvent; it selects the border colour, turns the glow radius
    // on or off and decides whether the progress bar and helper text are shown.
    var isSearchFocused by remember { mutableStateOf(false) }
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusRequester = remember { FocusRequester() }
    // Holds the line count from the last text layout; it starts at 0, so the field begins in its
    // eight-line form.
    val textInputLineCount = remember { mutableIntStateOf(0) }
    val coroutineScope = rememberCoroutineScope()
    val lazyColumnState = rememberLazyListState()
    val focusManager = LocalFocusManager.current
    val keyboardState by keyboardAsState()

    // Runs once per entry into composition: after 500 ms it focuses the field, which through
    // onFocusEvent also sends OnFieldFocus and schedules the scroll.
    LaunchedEffect(Unit) {
        delay(500)
        focusRequester.requestFocus()
    }
    // Restarts on every change of keyboardState; only Closed has an effect, and Opened is left
    // empty.
    LaunchedEffect(keyboardState) {
        when (keyboardState) {
            Keyboard.Closed -> {
                focusManager.clearFocus() // Drop focus once the keyboard is dismissed
            }
            Keyboard.Opened -> {
            }
        }
    }

    // Keyed on the flow instance, so passing a different flow cancels this collector and starts a
    // new one.
    LaunchedEffect(sideEffect) {
        sideEffect.collect { sideEffect ->
            when(sideEffect) {
                is ContactUsContract.SideEffect.OnSubmitSuccess -> {
                    // Called before navigateBack, so the success callback always runs while this
                    // screen is still the current destination.
                    onSuccessSubmit()
                    navigateBack()
                }
            }
        }
    }

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            Column {
                TopAppBar(
                    title = {
                        Text(text = stringResource(R.string.contact_us_title))
                    },
                    navigationIcon = {
                        IconButton(
                            onClick = navigateBack,
                            modifier = Modifier.padding(start = 8.dp)
                        ) {
                            Icon(
                                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                                contentDescription = null
                            )
                        }
                    },
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = White,
                        navigationIconContentColor = Neutral700
                    ),
                )

                // Divider (bottom border)
                HorizontalDivider(
                    modifier = Modifier.fillMaxWidth(),
                    thickness = 1.dp,
                    color = Neutral100
                )
            }

        },
        contentColor = Background
    ) { innerPadding ->

        Column {
            // weight(1f) gives the list all the height the button box does not use, which keeps
            // the send button at the bottom. Only the top inset from innerPadding is applied,
            // because the button box adds its own navigation bar padding.
            LazyColumn(
                modifier = Modifier
                    .weight(1f)
                    .background(Background)
                    .padding(top = innerPadding.calculateTopPadding()),
                state = lazyColumnState,
                contentPadding = PaddingValues(20.dp)
            ) {
                // The whole form is one lazy item, so the list scrolls it as a single unit.
                item {
                    // Border and glow follow focus and validity of the message
                    val borderColor = if (isSearchFocused && uiState.isValid) {
                        // Focused and valid gives Primary. An invalid message gets Error whether
                        // or not the field is focused, and an unfocused valid one gets Outline.
                        Primary
                    } else if (!uiState.isValid) {
                        Error
                    } else {
                        Outline
                    }
                    // && binds tighter than ||, so this reads as (focused and at least 50
                    // characters) or valid. For example, a focused field with 30 characters and
                    // isValid false gets the Error glow, while the same field with 60 characters
                    // gets Primary.
                    val shadowColor =
                        if (isSearchFocused && uiState.message.length >= 50 || uiState.isValid) {
                            Primary.copy(alpha = 0.15f)
                        } else {
                            Error.copy(alpha = 0.15f)
                        }
                    // The glow radius is 3 dp only while focused, so the shadow colour shows only
                    // then. The white background is drawn after the border and shadow modifiers.
                    Row(
                        modifier = Modifier
                            .wrapContentHeight()
                            .fillMaxWidth()
                            .border(1.dp, borderColor, RoundedCornerShape(8.dp))
                            .rsBlurShadow(
                                0.dp,
                                shadowColor,
                                RoundedCornerShape(11.dp),
                                if (isSearchFocused) 3.dp else 0.dp,
                                DpOffset(0.dp, 0.dp)
                            )
                            .background(Color.White, RoundedCornerShape(8.dp)),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Line count drives the size. While the last layout had 8 lines or fewer,
                        // the field shows exactly 8 lines with 12 dp vertical padding. Once it
                        // reports, say, 10 lines, min and max become 9 and the vertical padding
                        // drops to 0.
                        BasicTextField(
                            value = uiState.message,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(
                                    horizontal = 16.dp,
                                    vertical = if (textInputLineCount.intValue <= 8) 12.dp else 0.dp
                                )
                                .focusRequester(focusRequester)
                                .onFocusEvent { focusState ->
                                    isSearchFocused = focusState.isFocused
                                    // Sent on every focus event that reports focused, not only on
                                    // the first one.
                                    if (focusState.isFocused) uiAction(ContactUsContract.UiAction.OnFieldFocus)
                                    if (focusState.isFocused) {
                                        // Give the keyboard time to open before scrolling to the end
                                        coroutineScope.launch {
                                            delay(500)
                                            // Targets an index well past the list's single item so
                                            // the scroll heads to its end once the keyboard has
                                            // had time to open.
                                            lazyColumnState.animateScrollToItem(1000)
                                        }
                                    }
                                },
                            textStyle = AppTypography.bodyLarge,
                            keyboardOptions = KeyboardOptions(
                                keyboardType = KeyboardType.Text,
                                imeAction = ImeAction.Done
                            ),
                            keyboardActions = KeyboardActions(
                                onDone = {
                                    focusManager.clearFocus()
                                    keyboardController?.hide()
                                }
                            ),
                            onValueChange = { text ->
                                uiAction(ContactUsContract.UiAction.InputTextChanged(text))
                            },
                            singleLine = false,
                            minLines = if (textInputLineCount.intValue <= 8) 8 else 9,
                            maxLines = if (textInputLineCount.intValue <= 8) 8 else 9,
                            onTextLayout = { textLayoutResult ->
                                textInputLineCount.intValue = textLayoutResult.lineCount
                            },
                            decorationBox = { innerTextField ->
                                if (uiState.message.isEmpty()) {
                                    // The hint is drawn only while the message is empty, and it is
                                    // placed before innerTextField so the cursor and text render
                                    // over it.
                                    Text(
                                        text = stringResource(R.string.contact_us_input_hint),
                                        color = SurfaceVariant,
                                        style = AppTypography.bodyLarge
                                    )
                                }
                                innerTextField()
                            }
                        )
                    }
                    // Shown while the field is focused or the message is invalid, so an invalid
                    // message keeps its progress and helper text visible even after focus leaves.
                    // Progress, its colour and the helper string all come from uiState.
                    if (isSearchFocused || !uiState.isValid) {
                        ReviewProgressBar(
                            Modifier
                                .padding(top = 8.dp)
                                .fillMaxWidth(),
                            uiState.progress,
                            uiState.progressColor
                        )
                        Spacer(Modifier.height(8.dp))
                        // The helper text uses OnSurface when the message is valid and Error
                        // otherwise, matching the border rule above.
                        Text(
                            text = stringResource(uiState.helperTextRes),
                            modifier = Modifier,
                            color = if (uiState.isValid) OnSurface else Error,
                            style = AppTypography.bodyMedium
                        )
                    }
                }
            }

            // The button box sits outside the LazyColumn, so it stays fixed while the form
            // scrolls. navigationBarsPadding comes after the 20/8/20/12 dp padding, so the system
            // inset is added on top of that spacing.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Background)
                    .padding(start = 20.dp, top = 8.dp, end = 20.dp, bottom = 12.dp)
                    .navigationBarsPadding()
            ) {
                // uiState.isLoading is passed to the button; the overlay below also blocks clicks
                // while the same flag is set.
                StandardButton(
                    Modifier.fillMaxWidth(),
                    R.string.contact_us_cta_send_message,
                    uiState.isLoading
                ) {
                    focusManager.clearFocus()
                    keyboardController?.hide()
                    // Builds the handler from the focus manager, keyboard controller,
                    // internet-dialog callback and uiAction and invokes it immediately. What it
                    // dispatches to uiAction or when it shows the dialog is decided inside that
                    // handler, after focus has already been cleared and the keyboard hidden here.
                    ContactUsSubmitClickHandler(focusManager, keyboardController, showDisableInternetDialog, uiAction)()
                }
            }
        }

        // It is declared after the Column in the Scaffold content, so it stacks above both the
        // form and the button. A null indication means a blocked tap shows no ripple.
        if (uiState.isLoading) {
            // Swallows touches while a request is in progress
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = {}
                    )
            )
        }
    }
}
