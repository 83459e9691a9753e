/*
 * Draws the in-app feedback form for rating the app: a list of single-choice options, a free-text
 * field that appears only when the last option is chosen, and a submit button pinned to the
 * bottom. The screen holds no business state of its own. Everything shown comes from uiState,
 * every choice or keystroke goes back out through uiAction, and one-off results arrive on the
 * sideEffect flow. Local remembered state only tracks whether the text field is focused and how
 * many lines its text lays out to, and these drive the field's border, shadow and height. Taps
 * outside the field, the keyboard's Done key and the submit button all clear focus and hide the
 * keyboard.
 */
package com.app.adTranquilityPro.presentation.review

import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.HorizontalDivider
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
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.presentation.components.TintedButton
import com.app.adTranquilityPro.presentation.review.components.ReviewBackgroundBox
import com.app.adTranquilityPro.presentation.review.components.ReviewCheckboxRow
import com.app.adTranquilityPro.presentation.ui.InterFontFamily
import com.app.adTranquilityPro.presentation.ui.Error
import com.app.adTranquilityPro.presentation.ui.Neutral50
import com.app.adTranquilityPro.presentation.ui.Neutral100
import com.app.adTranquilityPro.presentation.ui.Neutral300
import com.app.adTranquilityPro.presentation.ui.Neutral400
import com.app.adTranquilityPro.presentation.ui.Neutral600
import com.app.adTranquilityPro.presentation.ui.Neutral700
import com.app.adTranquilityPro.presentation.ui.Primary
import com.app.adTranquilityPro.presentation.ui.White
import com.gigamole.composeshadowsplus.rsblur.rsBlurShadow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Stateless entry composable: the caller supplies the state, an action sink, the side-effect
 * stream and three callbacks for success, back navigation and the internet dialog. The opt-in is
 * needed because Material 3 marks TopAppBar as experimental.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun InternalReviewScreen(
    uiState: InternalReviewContract.UiState,
    uiAction: (InternalReviewContract.UiAction) -> Unit,
    sideEffect: Flow<InternalReviewContract.SideEffect>,
    handleAppRatedSuccess: () -> Unit,
    navigateBack: () -> Unit,
    showDisableInternetDialog: () -> Unit
) {
    // The background tap handler, the Done action and the submit button all use this focus manager
    // and keyboard controller, so each dismisses input the same way. The controller can be null,
    // hence the safe calls below.
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // This scope is bound to the composition, so a scroll launched on focus is cancelled if the
    // screen leaves.
    val coroutineScope = rememberCoroutineScope()
    // Attached to the feedback field through focusRequester.
    val externalFocusRequester = remember { FocusRequester() }
    // Hoisted so the focus handler can scroll the list from code.
    val listState = rememberLazyListState()
    // True while the feedback field has focus. It is set from onFocusEvent and read when choosing
    // the border colour, the shadow colour and the shadow size.
    var isFocusedSearch by remember { mutableStateOf(false) }
    // Despite the name, this holds the line count reported by the last text layout, starting at 0.
    // Any value up to 6 keeps the field six lines tall with 12.dp vertical padding. From 7 on, the
    // field becomes seven lines tall and drops that padding; a count of 8 still gives seven lines.
    var maxLines by remember { mutableIntStateOf(0) } // 0 - 6, 7+ - 7

    // Keyed on the flow instance, so collection restarts only if a different flow is passed. It
    // runs for as long as the screen stays composed.
    LaunchedEffect(sideEffect) {
        sideEffect.collect { effect ->
            when (effect) {
                // Success is handed straight to the caller; this screen does not navigate or show
                // a message itself.
                InternalReviewContract.SideEffect.OnSubmitSuccess -> {
                    handleAppRatedSuccess.invoke()
                }
            }
        }
    }
    // Only the Scaffold's top inner padding is applied below. Bottom insets are handled by
    // navigationBarsPadding and imePadding on the list and on the button box.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            Column {
                TopAppBar(
                    title = {
                        Text(
                            text = stringResource(R.string.rate_the_app),
                            color = Neutral700,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = InterFontFamily,
                        )
                    },
                    navigationIcon = {
                        IconButton(
                            modifier = Modifier.padding(start = 8.dp),
                            onClick = navigateBack,
                        ) {
                            Icon(
                                painter = painterResource(R.drawable.ic_arrow_left),
                                contentDescription = null,
                                tint = Neutral700
                            )
                        }
                    },
                    colors =
                        TopAppBarDefaults.topAppBarColors(
                            containerColor = White,
                            titleContentColor = Neutral700,
                        ),
                )
                // A 1.dp line separates the white app bar from the Neutral50 body.
                HorizontalDivider(
                    modifier = Modifier.fillMaxWidth(),
                    thickness = 1.dp,
                    color = Neutral100
                )
            }
        },
        containerColor = Neutral50,
    ) { padding: PaddingValues ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Neutral50)
                .padding(top = padding.calculateTopPadding())
                .pointerInput(Unit) {
                    // Taps on the background outside the field clear focus and close the keyboard.
                    // Clearing focus also fires the field's onFocusEvent with isFocused false,
                    // which restores its unfocused border and shadow. Keying pointerInput on Unit
                    // installs the detector once.
                    detectTapGestures(
                        onTap = {
                            focusManager.clearFocus()
                            keyboardController?.hide()
                        }
                    )
                },
        ) {
            // The list fills the whole body, and the submit box is drawn over its bottom edge. The
            // 72.dp bottom content padding lets the last content scroll clear of that button.
            // imePadding shrinks the list when the keyboard opens, so the field can be scrolled
            // above it.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .navigationBarsPadding()
                    .imePadding(),
                state = listState,
                contentPadding =
                    PaddingValues(
                        start = 20.dp,
                        top = 20.dp,
                        end = 20.dp,
                        bottom = 72.dp,
                    ),
            ) {
                // All content sits in a single item, so the list scrolls it as one block.
                item {
                    Text(
                        text = stringResource(R.string.rate_the_app_description),
                        color = Neutral700,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = InterFontFamily,
                        lineHeight = 24.sp,
                    )
                    Spacer(modifier = Modifier.height(16.dp))

                    // selectableGroup marks the option rows as one selection group for
                    // accessibility services.
                    Column(
                        modifier = Modifier.selectableGroup(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // listOfVariant holds string resource IDs. The position in the list is
                        // what gets sent in SelectVariant, so the list order defines what each
                        // index means. A row is checked only when its index equals
                        // selectedReviewOption.
                        uiState.listOfVariant.forEachIndexed { index, reviewOptionString ->
                            ReviewCheckboxRow(
                                label = stringResource(reviewOptionString),
                                onClick = { uiAction.invoke(InternalReviewContract.UiAction.SelectVariant(index)) },
                                isChecked = index == uiState.selectedReviewOption
                            )
                        }
                    }

                    // The free-text section belongs to the last option only. For a four-item list
                    // lastIndex is 3, so the field shows when selectedReviewOption is 3. With an
                    // empty list lastIndex is -1, so it would match only a selection of -1.
                    if (uiState.selectedReviewOption == uiState.listOfVariant.lastIndex) {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(start = 24.dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // Validity wins over focus. An invalid input is always outlined in
                            // Error. A valid input is outlined in Primary while focused and in
                            // Neutral300 when unfocused.
                            val borderColor = when {
                                isFocusedSearch && uiState.isValid -> Primary
                                !uiState.isValid -> Error
                                else -> Neutral300
                            }
                            // This reads as (focused and at least 50 characters) or valid, because
                            // && binds tighter than ||. Example: focused, 60 characters and not
                            // valid gives a Primary shadow under an Error border, while focused,
                            // 30 characters and not valid gives an Error shadow.
                            val shadowColor =
                                if (isFocusedSearch && uiState.textFromInput.length >= 50 || uiState.isValid) {
                                    Primary.copy(alpha = 0.15f)
                                } else {
                                    Error.copy(alpha = 0.15f)
                                }

                            // The rsBlurShadow argument that switches between 3.dp and 0.dp
                            // follows the focus flag, so the shadow changes as the field gains or
                            // loses focus.
                            Row(
                                modifier = Modifier
                                    .wrapContentHeight()
                                    .fillMaxWidth()
                                    .border(
                                        width = 1.dp,
                                        color = borderColor,
                                        shape = RoundedCornerShape(8.dp)
                                    )
                                    .rsBlurShadow(
                                        0.dp,
                                        shadowColor,
                                        RoundedCornerShape(11.dp),
                                        if (isFocusedSearch) 3.dp else 0.dp,
                                        DpOffset(0.dp, 0.dp),
                                    )
                                    .background(
                                        color = Color.White,
                                        shape = RoundedCornerShape(8.dp),
                                    ),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // This is a controlled field. It shows uiState.textFromInput and
                                // only reports edits through InputTextChanged, so typed text
                                // appears only once the state holder feeds it back.
                                BasicTextField(
                                    value = uiState.textFromInput,
                                    onValueChange = { value ->
                                        uiAction.invoke(InternalReviewContract.UiAction.InputTextChanged(value))
                                    },
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(
                                            horizontal = 16.dp,
                                            vertical = if (maxLines <= 6) 12.dp else 0.dp
                                        )
                                        .focusRequester(externalFocusRequester)
                                        .onFocusEvent {
                                            // This runs on every focus change, including losing
                                            // focus, which keeps the flag in step with the field.
                                            isFocusedSearch = it.isFocused
                                            // Scroll the input into view once the keyboard opens
                                            if (it.isFocused) {
                                                coroutineScope.launch {
                                                    // Waiting 200 ms gives the keyboard inset and
                                                    // imePadding time to shrink the list before the
                                                    // scroll is measured.
                                                    delay(200)
                                                    // The call asks for 1000 pixels downward with a
                                                    // spring animation. The list cannot scroll past its
                                                    // end, so this moves toward the bottom, where the
                                                    // field and progress bar sit. Each focus gain
                                                    // launches a new scroll.
                                                    listState.animateScrollBy(
                                                        1000f,
                                                        spring(),
                                                    )
                                                }
                                            }
                                        },
                                    textStyle = TextStyle(
                                        color = Neutral700,
                                        fontSize = 16.sp,
                                        fontWeight = FontWeight.Normal,
                                        lineHeight = 24.sp,
                                    ),
                                    keyboardOptions = KeyboardOptions(
                                        keyboardType = KeyboardType.Text,
                                        imeAction = ImeAction.Done,
                                    ),
                                    keyboardActions = KeyboardActions(
                                        onDone = {
                                            focusManager.clearFocus()
                                            keyboardController?.hide()
                                        }
                                    ),
                                    maxLines = if (maxLines <= 6) 6 else 7,
                                    minLines = if (maxLines <= 6) 6 else 7,
                                    onTextLayout = { textLayoutResult ->
                                        maxLines = textLayoutResult.lineCount
                                    },
                                    decorationBox = { innerTextField ->
                                        if (uiState.textFromInput.isEmpty()) {
                                            // The hint is drawn only for empty text and sits in
                                            // the same box before innerTextField, so it vanishes
                                            // with the first character while the cursor still
                                            // shows.
                                            Text(
                                                text = stringResource(R.string.rate_the_app_feedback_input_hint),
                                                color = Neutral400,
                                                fontSize = 16.sp,
                                                fontWeight = FontWeight.Normal,
                                                fontFamily = InterFontFamily,
                                                lineHeight = 24.sp,
                                            )
                                        }
                                        innerTextField()
                                    }
                                )
                            }

                            // Both the fill amount and its colour come from uiState; nothing is
                            // computed here.
                            ReviewBackgroundBox(
                                modifier = Modifier
                                    .padding(top = 8.dp)
                                    .fillMaxWidth(),
                                progress = uiState.progressPercentage,
                                progressColor = uiState.progressColor
                            )

                            Spacer(modifier = Modifier.height(4.dp))

                            // The state holder chooses the message's resource ID. The text turns
                            // Error-coloured whenever the input is not valid, matching the border
                            // rule above.
                            Text(
                                text = stringResource(uiState.textInputLabel),
                                color = if (uiState.isValid) Neutral600 else Error,
                                fontSize = 14.sp,
                                fontFamily = InterFontFamily,
                            )
                        }
                    }
                }
            }
            // Declared after the list, so it draws over it, anchored to the bottom. The background
            // comes before the paddings in the chain, so the Neutral50 fill also covers the inset
            // area and hides list content scrolling underneath. imePadding lifts the button above
            // the keyboard.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Neutral50)
                    .padding(start = 20.dp, top = 8.dp, end = 20.dp, bottom = 12.dp)
                    .align(Alignment.BottomCenter)
                    .imePadding()
                    .navigationBarsPadding()
            ) {
                // Focus is cleared and the keyboard hidden first. Then a SubmitClickAction is
                // built from the same focus manager, keyboard controller, dialog callback and
                // uiAction, and invoked on the spot.
                TintedButton(
                    modifier = Modifier.fillMaxWidth(),
                    textRes = R.string.rate_the_app_send_cta_submit,
                    isLoading = uiState.isLoading,
                    onClick = {
                        focusManager.clearFocus()
                        keyboardController?.hide()
                        SubmitClickAction(focusManager, keyboardController, showDisableInternetDialog, uiAction)()
                    }
                )
            }
            // Placed last in the Box, so it sits above both the list and the button. The clickable
            // has no indication, so it consumes taps without visual feedback. This blocks new
            // choices or a second submit until isLoading turns false.
            if (uiState.isLoading) {
                // Swallows touches while the review is being sent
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
}
