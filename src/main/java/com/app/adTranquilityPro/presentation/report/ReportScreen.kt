/*
 * Renders a form for reporting an issue: a list of single-choice options and, for the last option,
 * a free-text field with a progress bar and helper message, above a submit button pinned to the
 * bottom. The screen keeps no form data of its own; the options, selection, text, validity,
 * progress and loading flag all come from uiState, and each edit is sent back through uiAction. A
 * one-off OnSubmitSuccess effect closes the screen with navigateBack(true), while the top bar's
 * back icon calls navigateBack(false). Local state covers only focus, keyboard and the text
 * field's layout.
 */
package com.app.adTranquilityPro.presentation.report

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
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
import androidx.compose.ui.graphics.RectangleShape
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

import com.app.adTranquilityPro.app.ui.util.Keyboard
import com.app.adTranquilityPro.app.ui.util.keyboardAsState
import com.app.adTranquilityPro.presentation.components.PrimaryButton
import com.app.adTranquilityPro.presentation.review.components.ReviewOption
import com.app.adTranquilityPro.presentation.review.components.ReviewProgressBar
import com.app.adTranquilityPro.presentation.ui.AccentColor
import com.app.adTranquilityPro.presentation.ui.AppFontFamily
import com.app.adTranquilityPro.presentation.ui.BorderColor
import com.app.adTranquilityPro.presentation.ui.DividerColor
import com.app.adTranquilityPro.presentation.ui.ErrorColor
import com.app.adTranquilityPro.presentation.ui.HelperTextColor
import com.app.adTranquilityPro.presentation.ui.HintColor
import com.app.adTranquilityPro.presentation.ui.Neutral50
import com.app.adTranquilityPro.presentation.ui.TextPrimary
import com.app.adTranquilityPro.presentation.ui.TopBarColor
import com.app.AdTranquilityPro.R
import com.gigamole.composeshadowsplus.rsblur.rsBlurShadow

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Stateless screen driven by the caller: it reads uiState, reports user input through uiAction,
 * listens to uiEffect for results, and hands off navigation and the no-internet dialog to the two
 * callbacks.
 */
@Composable
fun ReportScreen(
    uiState: ReportContract.UiState,
    uiEffect: Flow<ReportContract.SideEffect>,
    uiAction: (ReportContract.UiAction) -> Unit,
    navigateBack: (Boolean) -> Unit,
    showDisableInternetDialog: () -> Unit
) {

    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusRequester = remember { FocusRequester() }
    val listState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()
    // Despite its name, this holds the text field's line count, set from onTextLayout; it decides
    // between the 6-line and the 7-line layout of the field.
    var charCount by remember { mutableIntStateOf(0) }
    // Mirrors whether the text field currently has focus; it becomes true on focus and false on
    // blur, and drives border colour, shadow radius and whether the progress bar shows.
    var clickOnce by remember { mutableStateOf(false) }

    val keyboard by keyboardAsState()

    // Restarts whenever the keyboard state changes; any value other than Keyboard.Opened clears
    // focus, so closing the keyboard with the system back gesture also blurs the field and sets
    // clickOnce to false.
    LaunchedEffect(key1 = keyboard) {
        when (keyboard) {
            Keyboard.Opened -> {

            }
            else -> {
                focusManager.clearFocus()
            }
        }
    }


    // Keyed on the flow instance, so collection runs for as long as the screen is composed with
    // the same flow and restarts if a new flow is passed in.
    LaunchedEffect(uiEffect) {
        uiEffect.collect { effect ->
            when (effect) {
                ReportContract.SideEffect.OnSubmitSuccess -> {
                    // true tells the caller the screen closed after a successful submit, unlike
                    // the back icon, which passes false.
                    navigateBack(true)
                }
            }
        }
    }


    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = { ReportTopBar(navigateBack) },
        contentColor = Neutral50
    ) { scaffoldPadding ->

        Column(
            modifier = Modifier
                .systemBarsPadding()
                .padding(top = scaffoldPadding.calculateTopPadding())
        ) {

            // Tapping outside the input hides the keyboard
            Box(
                modifier = Modifier
                    .weight(1f)
                    .pointerInput(Unit) {
                        // onTap fires only for taps that no child consumes, so taps on the options
                        // and the field keep their own behaviour while taps on empty space hide
                        // the keyboard.
                        detectTapGestures(onTap = {
                            focusManager.clearFocus()
                            keyboardController?.hide()
                        })
                    }
            ) {

                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Neutral50, RectangleShape),
                    state = listState,
                    contentPadding = PaddingValues(start = 20.dp, top = 20.dp, end = 20.dp, bottom = 12.dp)
                ) {
                    // The whole form sits in one lazy item, so the list has a single index and
                    // scrolls as one block.
                    item {
                        Text(
                            text = stringResource(R.string.report_an_issue_description),
                            modifier = Modifier,
                            color = TextPrimary,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.W600,
                            fontFamily = AppFontFamily,
                            lineHeight = 24.sp
                        )
                        Spacer(modifier = Modifier.height(16.dp))

                        // selectableGroup marks the options as one radio-style group for
                        // accessibility; selection itself is held in uiState.selectedOption and
                        // changed only through SelectVariant.
                        Column(modifier = Modifier.selectableGroup()) {
                            // options holds string resource ids; the list index, not the id, is
                            // what is sent back and compared with selectedOption.
                            uiState.options.forEachIndexed { index, option ->
                                ReviewOption(
                                    text = stringResource(option),
                                    selected = index == uiState.selectedOption,
                                    onClick = { uiAction(ReportContract.UiAction.SelectVariant(index)) }
                                )
                            }
                        }

                        // The free text input is shown only for the last option
                        if (uiState.selectedOption == uiState.options.lastIndex) {
                            // With an empty options list lastIndex is -1, so this block appears
                            // only if selectedOption is also -1.
                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(start = 24.dp)
                            ) {
                                // Focused and valid gives the accent border, invalid gives the
                                // error border whether focused or not, and valid but unfocused
                                // falls back to the plain border.
                                val borderColor = if (clickOnce && uiState.isValid) {
                                    AccentColor
                                } else if (!uiState.isValid) {
                                    ErrorColor
                                } else {
                                    BorderColor
                                }
                                // && binds tighter than ||, so this reads (focused and at least 50
                                // chars) or valid; for example, focused with 60 chars but invalid
                                // still gets the accent shadow, while unfocused and invalid gets
                                // the error shadow.
                                val shadowColor = if (clickOnce && uiState.text.length >= 50 || uiState.isValid) {
                                    AccentColor.copy(alpha = 0.15f)
                                } else {
                                    ErrorColor.copy(alpha = 0.15f)
                                }

                                // The modifier order matters: the border is drawn first, then the
                                // blurred shadow, whose radius is 3 dp only while focused, then
                                // the white fill with the same 8 dp corners.
                                Row(
                                    modifier = Modifier
                                        .wrapContentHeight()
                                        .fillMaxWidth()
                                        .border(1.dp, borderColor, RoundedCornerShape(8.dp))
                                        .rsBlurShadow(
                                            0.dp,
                                            shadowColor,
                                            RoundedCornerShape(11.dp),
                                            if (clickOnce) 3.dp else 0.dp,
                                            DpOffset(0.dp, 0.dp)
                                        )
                                        .background(Color.White, RoundedCornerShape(8.dp)),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // The field is fully controlled: every keystroke goes out as
                                    // InputTextChanged and the shown value is whatever
                                    // uiState.text comes back as.
                                    BasicTextField(
                                        value = uiState.text,
                                        onValueChange = { uiAction(ReportContract.UiAction.InputTextChanged(it)) },
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .padding(
                                                horizontal = 16.dp,
                                                vertical = if (charCount <= 6) 12.dp else 0.dp
                                            )
                                            .focusRequester(focusRequester)
                                            .onFocusEvent { focusState ->
                                                clickOnce = focusState.isFocused
                                                // Focus events can repeat, so OnFieldFocus and the
                                                // scroll below may run more than once per tap.
                                                if (focusState.isFocused) {
                                                    uiAction(ReportContract.UiAction.OnFieldFocus)
                                                    // The 600 ms delay gives the keyboard time to open
                                                    // and the list time to shrink. The list then scrolls
                                                    // to index 1000, which is far past its one item, so
                                                    // the view moves toward the end of the form and
                                                    // brings the field into sight.
                                                    coroutineScope.launch {
                                                        delay(600L)
                                                        listState.animateScrollToItem(1000)
                                                    }
                                                }
                                            },
                                        textStyle = TextStyle(
                                            color = TextPrimary,
                                            fontSize = 16.sp,
                                            fontWeight = FontWeight.W600,
                                            lineHeight = 24.sp
                                        ),
                                        keyboardOptions = KeyboardOptions(
                                            keyboardType = KeyboardType.Text,
                                            imeAction = ImeAction.Done
                                        ),
                                        keyboardActions = KeyboardActions(onDone = {
                                            focusManager.clearFocus()
                                            keyboardController?.hide()
                                        }),
                                        maxLines = if (charCount <= 6) 6 else 7,
                                        minLines = if (charCount <= 6) 6 else 7,
                                        onTextLayout = { charCount = it.lineCount },
                                        decorationBox = { innerTextField ->
                                            if (uiState.text.isEmpty()) {
                                                // The hint is drawn under innerTextField only while
                                                // the text is empty, and it disappears with the
                                                // first character.
                                                Text(
                                                    text = stringResource(R.string.report_an_issue_input_hint),
                                                    color = HintColor,
                                                    fontSize = 16.sp,
                                                    fontWeight = FontWeight.W600,
                                                    fontFamily = AppFontFamily,
                                                    lineHeight = 24.sp
                                                )
                                            }
                                            innerTextField()
                                        }
                                    )
                                }

                                // The progress bar and message stay hidden while the field is
                                // unfocused and valid, but an invalid state keeps them visible
                                // even after blur.
                                if (clickOnce || !uiState.isValid) {
                                    ReviewProgressBar(
                                        Modifier
                                            .padding(top = 8.dp)
                                            .fillMaxWidth(),
                                        uiState.progressCurrent,
                                        uiState.progressTarget
                                    )
                                    Spacer(modifier = Modifier.height(4.dp))
                                    // messageRes is a string resource chosen by the state holder;
                                    // only its colour is decided here, by isValid.
                                    Text(
                                        text = stringResource(uiState.messageRes),
                                        modifier = Modifier,
                                        color = if (uiState.isValid) HelperTextColor else ErrorColor,
                                        fontSize = 14.sp,
                                        fontFamily = AppFontFamily
                                    )
                                }
                            }
                        }
                    }
                }

                // Blocks touches while a request is running
                if (uiState.isLoading) {
                    // Drawn after the list inside the same Box, so it sits on top and its empty
                    // clickable takes every touch; indication null and a private interaction
                    // source keep it from showing a ripple.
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

            // imePadding lifts the submit button above the keyboard while the list above it,
            // weighted to fill the rest, shrinks.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Neutral50, RectangleShape)
                    .padding(start = 20.dp, top = 8.dp, end = 20.dp, bottom = 12.dp)
                    .imePadding()
                    .systemBarsPadding()
            ) {
                // The third argument passes the loading flag to the button, matching the
                // touch-blocking overlay above.
                PrimaryButton(
                    Modifier.fillMaxWidth(),
                    R.string.report_an_issue_cta_submit,
                    uiState.isLoading
                ) {
                    // Focus is cleared and the keyboard hidden before the submit logic runs, so
                    // the field's blur updates clickOnce before any state change from the submit.
                    focusManager.clearFocus()
                    keyboardController?.hide()
                    // SubmitClickAction is built with the focus manager, keyboard controller,
                    // no-internet dialog callback and uiAction, and the function it returns is
                    // invoked at once in this click.
                    SubmitClickAction(focusManager, keyboardController, showDisableInternetDialog, uiAction)()
                }
            }

        }
    }
}


/**
 * Top app bar with the screen title and a back icon that calls navigateBack(false), followed by a
 * 1 dp divider in DividerColor.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ReportTopBar(
    navigateBack: (Boolean) -> Unit
) {
    Column {
        TopAppBar(
            title = {
                Text(text = stringResource(R.string.report_an_issue_title))
            },
            navigationIcon = {
                IconButton(
                    onClick = { navigateBack(false) },
                    modifier = Modifier.padding(start = 8.dp)
                ) {
                    // contentDescription is null, so screen readers get no label for the back icon
                    // from this call.
                    Icon(
                        painter = painterResource(R.drawable.ic_back),
                        contentDescription = null
                    )
                }
            },
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = TopBarColor,
                titleContentColor = TextPrimary
            )
        )

        HorizontalDivider(
            modifier = Modifier.fillMaxWidth(1f),
            thickness = 1.dp,
            color = DividerColor
        )
    }
}
