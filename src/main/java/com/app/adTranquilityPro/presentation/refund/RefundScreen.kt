/*
 * Renders the refund request screen: a description naming the user's plan, a single-choice list of
 * cancellation reasons, a feedback field that appears only for the last reason, and a footer with
 * a policy link above a submit button. Every displayed value comes from the RefundContract.UiState
 * passed in, and every user choice goes back out through uiAction. The screen itself holds only
 * local UI state: focus, the measured line count of the field and the scroll position. One-shot
 * results arrive on the uiEffect flow, where a submit success is forwarded to onSuccessRefund.
 * Focus drives much of the layout: while the feedback field is focused the footer hides, the
 * progress hint shows and the list scrolls down.
 */
package com.app.adTranquilityPro.presentation.refund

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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.app.ui.util.Keyboard
import com.app.adTranquilityPro.app.ui.util.keyboardAsState
import com.app.adTranquilityPro.presentation.components.StandardButton
import com.app.adTranquilityPro.presentation.review.components.ReviewCheckboxRow
import com.app.adTranquilityPro.presentation.review.components.ReviewBackgroundBox
import com.app.adTranquilityPro.presentation.ui.AppFontFamily
import com.app.adTranquilityPro.presentation.ui.Background
import com.app.adTranquilityPro.presentation.ui.ErrorColor
import com.app.adTranquilityPro.presentation.ui.Neutral400
import com.app.adTranquilityPro.presentation.ui.OnBackground
import com.app.adTranquilityPro.presentation.ui.OnSecondary
import com.app.adTranquilityPro.presentation.ui.OnSurface
import com.app.adTranquilityPro.presentation.ui.OnSurfaceVariant
import com.app.adTranquilityPro.presentation.ui.Outline
import com.app.adTranquilityPro.presentation.ui.OutlineVariant
import com.app.adTranquilityPro.presentation.ui.Primary
import com.gigamole.composeshadowsplus.rsblur.rsBlurShadow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * The caller owns the state and decides how to react to each action; only navigateBack bypasses
 * uiAction and runs straight from the app bar icon.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RefundScreen(
    uiState: RefundContract.UiState,
    uiEffect: Flow<RefundContract.SideEffect>,
    uiAction: (RefundContract.UiAction) -> Unit,
    navigateBack: () -> Unit,
    onSuccessRefund: (String?, String, Boolean?) -> Unit,
    showDisableInternetDialog: () -> Unit,
) {
    val focusManager = LocalFocusManager.current
    // The controller may be null, so each use goes through ?.; it is always paired with
    // focusManager.clearFocus() wherever the keyboard should go away: the outside tap, the Done
    // key and the submit button.
    val keyboard = LocalSoftwareKeyboardController.current
    val focusRequester = remember { FocusRequester() }
    // Shared with the focus handler of the feedback field, which uses it to scroll the list down
    // when the field gains focus.
    val scrollState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()
    // Last line count reported by the field's text layout; it starts at 0, so the first layout
    // uses the six-line mode.
    val lineCount = remember { mutableIntStateOf(0) }
    // Mirrors the feedback field's focus and is read by the border, the shadow, the helper row and
    // the footer, so one flag switches all of them together.
    val isFocused = remember { mutableStateOf(false) }

    val keyboardState by keyboardAsState()

    // Restarts on every keyboard state change; when the keyboard closes, focus is cleared, so
    // isFocused turns false even if the keyboard was dismissed by a system gesture, and the footer
    // returns.
    LaunchedEffect(keyboardState) {
        when (keyboardState) {
            Keyboard.Opened -> {
            }
            Keyboard.Closed -> {
                focusManager.clearFocus()
            }
        }
    }

    // Keyed on the flow instance, so collection starts once and restarts only when a different
    // flow is passed in; it runs until the screen leaves composition.
    LaunchedEffect(uiEffect) {
        uiEffect.collect { sideEffect ->
            when (sideEffect) {
                is RefundContract.SideEffect.OnSubmitSuccess -> onSuccessRefund(
                    sideEffect.refundPlanCode,
                    sideEffect.planProvider,
                    sideEffect.withinMonth
                )
            }
        }
    }

    // Only the top content padding is applied here; the bottom edge is handled by
    // navigationBarsPadding and imePadding on the inner columns.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            Column {
                TopAppBar(
                    title = {
                        Text(text = stringResource(R.string.refund_title))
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
                        containerColor = Background,
                        titleContentColor = OnSurface
                    ),
                )
                HorizontalDivider(
                    modifier = Modifier.fillMaxWidth(),
                    thickness = 1.dp,
                    color = Outline
                )
            }
        },
        contentColor = OnBackground,
    ) { contentPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = contentPadding.calculateTopPadding())
                .background(Background, RectangleShape)
                .navigationBarsPadding()
                .pointerInput(Unit) {
                    // Tapping outside the input dismisses the keyboard
                    detectTapGestures(onTap = {
                        focusManager.clearFocus()
                        keyboard?.hide()
                    })
                }
        ) {
            // weight(1f) gives the list all height left over after the bottom column, so the
            // button stays pinned while the content scrolls above it.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                state = scrollState,
                contentPadding = PaddingValues(start = 20.dp, top = 20.dp, end = 20.dp, bottom = 12.dp)
            ) {
                // All content sits in this single item, which is why the focus handler can target
                // any large index to reach the bottom.
                item {
                    val planName = uiState.planNameStringRes?.let { stringResource(it) } ?: ""
                    // The phrase is formatted first and then inserted into the description, so its
                    // exact text appears in the description and can be located there.
                    val planPhrase = stringResource(R.string.refund_description_plan_phrase, planName)
                    val description = stringResource(R.string.refund_description, planPhrase)
                    val descriptionText = buildAnnotatedString {
                        // indexOf takes the first occurrence; e.g. for "You are cancelling Premium
                        // plan." with phrase "Premium plan", start is 19 and end is 19 + 12 = 31,
                        // and only that span is made semibold.
                        val start = description.indexOf(planPhrase)
                        val end = start + planPhrase.length
                        append(description)
                        addStyle(
                            SpanStyle(color = OnSurface, fontWeight = FontWeight.SemiBold),
                            start,
                            end
                        )
                    }
                    Text(
                        text = descriptionText,
                        modifier = Modifier,
                        color = OnSurface,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = AppFontFamily,
                        lineHeight = 24.sp
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    // selectableGroup groups the rows for accessibility; the state keeps a single
                    // selected index, so at most one row is checked at a time.
                    Column(modifier = Modifier.selectableGroup()) {
                        // A click only sends the row index; which row shows as checked is decided
                        // by the state on the next recomposition.
                        uiState.reasons.forEachIndexed { index, reasonRes ->
                            ReviewCheckboxRow(
                                label = stringResource(reasonRes),
                                isChecked = index == uiState.selectedReasonIndex,
                                onClick = { uiAction(RefundContract.UiAction.SelectVariant(index)) }
                            )
                        }
                    }
                    // The last reason asks for written feedback
                    if (uiState.selectedReasonIndex == uiState.reasons.lastIndex) {
                        // Indented 24dp so the feedback block lines up under the reason rows.
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(start = 24.dp)
                        ) {
                            // Invalid feedback shows the error border whether or not the field is
                            // focused; a focused valid field shows Primary, and an unfocused valid
                            // one shows OutlineVariant.
                            val borderColor = if (isFocused.value && uiState.isFeedbackValid) {
                                Primary
                            } else if (!uiState.isFeedbackValid) {
                                ErrorColor
                            } else {
                                OutlineVariant
                            }
                            // The spread is 3dp only while focused, so the shadow shows just while
                            // typing.
                            val shadowSpread = if (isFocused.value) 3.dp else 0.dp
                            // && binds tighter than ||, so this reads (focused && length >= 50) ||
                            // valid: valid feedback always gets the Primary tint; invalid feedback
                            // gets it only while focused with at least 50 characters, e.g. 60
                            // characters gives Primary and 30 gives the error tint.
                            val shadowColor =
                                if (isFocused.value && uiState.feedback.length >= 50 || uiState.isFeedbackValid) {
                                    Primary.copy(alpha = 0.15f)
                                } else {
                                    ErrorColor.copy(alpha = 0.15f)
                                }
                            // Modifier order matters: the border is drawn first, then the blurred
                            // shadow, then the white rounded background.
                            Row(
                                modifier = Modifier
                                    .wrapContentHeight()
                                    .fillMaxWidth()
                                    .border(1.dp, borderColor, RoundedCornerShape(8.dp))
                                    .rsBlurShadow(
                                        0.dp,
                                        shadowColor,
                                        RoundedCornerShape(11.dp),
                                        shadowSpread,
                                        DpOffset(0.dp, 0.dp)
                                    )
                                    .background(Color.White, RoundedCornerShape(8.dp)),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // A controlled field: it shows uiState.feedback, and each edit is
                                // sent as InputTextChanged, so typed text appears only once the
                                // state returns it. Up to six reported lines it keeps 6 min/max
                                // lines with 12dp vertical padding; once the layout reports more,
                                // it switches to exactly 7 lines with no vertical padding.
                                BasicTextField(
                                    value = uiState.feedback,
                                    onValueChange = { uiAction(RefundContract.UiAction.InputTextChanged(it)) },
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(
                                            horizontal = 16.dp,
                                            vertical = if (lineCount.intValue <= 6) 12.dp else 0.dp
                                        )
                                        .focusRequester(focusRequester)
                                        .onFocusEvent { focusState ->
                                            isFocused.value = focusState.isFocused
                                            // onFocusEvent also fires when focus is lost, so
                                            // OnFieldFocus is sent only on events where the field
                                            // is focused.
                                            if (focusState.isFocused) uiAction(RefundContract.UiAction.OnFieldFocus)
                                            if (focusState.isFocused) {
                                                // Launched in the composition scope so the scroll is
                                                // not cancelled by recomposition; it waits 200 ms,
                                                // then scrolls toward index 1000, well past the
                                                // single item, to bring the bottom of the list into
                                                // view.
                                                coroutineScope.launch {
                                                    delay(200)
                                                    scrollState.animateScrollToItem(1000)
                                                }
                                            }
                                        },
                                    textStyle = TextStyle(
                                        color = OnSurface,
                                        fontSize = 16.sp,
                                        fontWeight = FontWeight.Normal,
                                        lineHeight = 24.sp
                                    ),
                                    keyboardOptions = KeyboardOptions(
                                        keyboardType = KeyboardType.Text,
                                        imeAction = ImeAction.Done
                                    ),
                                    keyboardActions = KeyboardActions(onDone = {
                                        focusManager.clearFocus()
                                        keyboard?.hide()
                                    }),
                                    maxLines = if (lineCount.intValue <= 6) 6 else 7,
                                    minLines = if (lineCount.intValue <= 6) 6 else 7,
                                    onTextLayout = { lineCount.intValue = it.lineCount },
                                    decorationBox = { innerTextField ->
                                        if (uiState.feedback.isEmpty()) {
                                            // The hint shows only while the feedback is empty and
                                            // is drawn before innerTextField, so the cursor and
                                            // text sit on top of it.
                                            Text(
                                                text = stringResource(R.string.refund_feedback_input_hint),
                                                color = Neutral400,
                                                fontSize = 16.sp,
                                                fontWeight = FontWeight.Normal,
                                                fontFamily = AppFontFamily,
                                                lineHeight = 24.sp
                                            )
                                        }
                                        innerTextField()
                                    }
                                )
                            }
                            // Shown while focused or while the feedback is invalid, so an error
                            // message stays visible after focus leaves the field.
                            if (isFocused.value || !uiState.isFeedbackValid) {
                                // The progress bar gets both the current progress and its target
                                // from the state; nothing is computed here.
                                ReviewBackgroundBox(
                                    Modifier
                                        .padding(top = 8.dp)
                                        .fillMaxWidth(),
                                    uiState.feedbackProgress,
                                    uiState.feedbackProgressTarget
                                )
                                Spacer(modifier = Modifier.height(4.dp))
                                // Uses the same validity flag as the border: OnSurfaceVariant for
                                // valid feedback, ErrorColor otherwise.
                                Text(
                                    text = stringResource(uiState.feedbackInfoRes),
                                    modifier = Modifier,
                                    color = if (uiState.isFeedbackValid) OnSurfaceVariant else ErrorColor,
                                    fontSize = 14.sp,
                                    fontFamily = AppFontFamily
                                )
                            }
                        }
                    }
                }
            }
            // imePadding lifts the button above the keyboard, and the opaque background stops list
            // content from showing through behind it.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Background, RectangleShape)
                    .padding(horizontal = 16.dp, vertical = 12.dp)
                    .imePadding()
                    .navigationBarsPadding()
            ) {
                // The footer is dropped while the field is focused, which frees vertical space for
                // the field and the keyboard.
                if (isFocused.value.not()) {
                    val policy = stringResource(R.string.refund_cancellation_policy)
                    // The policy text is inserted into the footer so the link range can be found
                    // by searching for it.
                    val footer = stringResource(R.string.refund_footer_info, policy)
                    // The link URL comes from a string resource that the account deletion dialog
                    // also uses.
                    val policyLink =
                        stringResource(R.string.account_deletion_dialog_paragraph_second_bullet_list_item_first_policy_link)
                    // ParagraphStyle wraps the footer as one paragraph; the link covers only the
                    // policy words.
                    val footerText = buildAnnotatedString {
                        withStyle(ParagraphStyle()) {
                            append(footer)
                            // Like the description, the range uses the first occurrence of the
                            // policy text in the footer.
                            val start = footer.indexOf(policy)
                            val end = start + policy.length
                            addLink(
                                LinkAnnotation.Url(
                                    url = policyLink,
                                    styles = TextLinkStyles(
                                        SpanStyle(color = OnSecondary, textDecoration = TextDecoration.Underline)
                                    )
                                ),
                                start,
                                end
                            )
                        }
                    }
                    Column {
                        Text(
                            text = footerText,
                            modifier = Modifier.fillMaxWidth(),
                            color = OnSecondary,
                            fontSize = 12.sp,
                            lineHeight = 16.sp
                        )
                        // 32dp separates the footer from the button; it goes away together with
                        // the footer.
                        Spacer(modifier = Modifier.height(32.dp))
                    }
                }
                // Clears focus and hides the keyboard before sending OnSubmit, so the footer
                // returns while the request runs; isLoading drives the button's loading state.
                StandardButton(
                    modifier = Modifier.fillMaxWidth(),
                    textRes = R.string.refund_cta_cancel_subscription,
                    isLoading = uiState.isLoading,
                    onClick = {
                        focusManager.clearFocus()
                        keyboard?.hide()
                        uiAction(RefundContract.UiAction.OnSubmit)
                    },
                )
            }
        }
    }

    // Blocks touches while a request is in progress
    if (uiState.isLoading) {
        val interactionSource = remember { MutableInteractionSource() }
        // Composed after the Scaffold, so it is drawn on top and covers the whole screen; the
        // clickable with no indication consumes every tap with no ripple until isLoading turns
        // false.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clickable(interactionSource = interactionSource, indication = null) {}
        )
    }
}
