/*
 * Shows the account-deletion flow: a form where the user enters a four-digit code and confirms it,
 * and, once the state says the request was submitted, a success page with Close and Learn more
 * actions. The screen holds no deletion logic of its own. It reads UiState, sends user input as
 * UiAction values through the uiAction callback, and reacts to one-off SideEffect values from the
 * flow by calling the navigation callbacks. The flag uiState.isSubmitted picks between the two
 * layouts and also decides whether the top bar and the back-gesture override are active. Small
 * private helpers supply the header text and icons, and digitsOnly filters what is typed into the
 * code field.
 */
package com.app.adTranquilityPro.presentation.accountdeletion

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.app.ui.util.Keyboard
import com.app.adTranquilityPro.app.ui.util.keyboardAsState
import com.app.adTranquilityPro.presentation.accountdeletion.AccountDeletionContract.SideEffect
import com.app.adTranquilityPro.presentation.accountdeletion.AccountDeletionContract.UiAction
import com.app.adTranquilityPro.presentation.accountdeletion.AccountDeletionContract.UiState
import com.app.adTranquilityPro.presentation.accountdeletion.components.CodeTextField
import com.app.adTranquilityPro.presentation.components.EmphasizedButton
import com.app.adTranquilityPro.presentation.components.SelectableButton
import com.app.adTranquilityPro.presentation.components.TintedButton
import com.app.adTranquilityPro.presentation.ui.Error
import com.app.adTranquilityPro.presentation.ui.InterFontFamily
import com.app.adTranquilityPro.presentation.ui.Neutral100
import com.app.adTranquilityPro.presentation.ui.Neutral50
import com.app.adTranquilityPro.presentation.ui.Neutral700
import com.app.adTranquilityPro.presentation.ui.OnPrimary
import com.app.adTranquilityPro.presentation.ui.Primary
import com.app.adTranquilityPro.presentation.ui.White

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow

/**
 * The caller owns the state and the effect flow, and this composable never changes uiState. Every
 * visible change, such as the code text, the error, loading or submission, must come back as a new
 * uiState after a uiAction call. The navigation lambdas default to no-ops, so a caller that leaves
 * one out gets no navigation for that event.
 */
@Composable
fun AccountDeletionScreen(
    uiState: UiState,
    uiEffect: Flow<SideEffect>,
    uiAction: (UiAction) -> Unit,
    onBack: () -> Unit = {},
    onBackToLogin: () -> Unit = {},
    onBackToHome: () -> Unit = {},
    onDeletionFailed: () -> Unit = {},
) {
    // Used only on the success page, to open the learn-more link.
    val uriHandler = LocalUriHandler.current
    // This can be null when no software keyboard controller is available, which is why every hide
    // call below uses a safe call.
    val keyboard = LocalSoftwareKeyboardController.current
    // Read as state so that the keyboard effect below runs again each time the keyboard opens or
    // closes.
    val keyboardState by keyboardAsState()

    // Remembered so that the same requester survives recomposition; it is attached to the code
    // field and used by the delayed focus effect.
    val focusRequester = remember { FocusRequester() }
    // Resolved during composition because stringResource is composable and cannot be called inside
    // the onLearnMore click lambda.
    val linkLearnMore = stringResource(R.string.account_deletion_success_learn_more_link)

    // Active only after submission, when the system back gesture leads to login instead of the
    // default back behavior. Before submission the default is left alone.
    BackHandler(enabled = uiState.isSubmitted) {
        onBackToLogin()
    }

    // Keyed on Unit, so it runs once when the screen enters composition and not on each
    // recomposition.
    LaunchedEffect(Unit) {
        // The half-second wait gives the code field time to be composed and attached before focus
        // is requested. If the screen leaves composition first, the wait is cancelled and no focus
        // request is made.
        delay(500)
        focusRequester.requestFocus()
    }

    // Runs again whenever keyboardState changes. Only a change to Opened sends OnFocusChanged;
    // closing the keyboard sends nothing.
    LaunchedEffect(keyboardState) {
        if (keyboardState == Keyboard.Opened) {
            uiAction(UiAction.OnFocusChanged)
        }
    }

    // Collection lasts as long as the screen stays in composition. It restarts only if the caller
    // passes a different flow instance.
    LaunchedEffect(uiEffect) {
        uiEffect.collect { effect ->
            when (effect) {
                is SideEffect.RequestAccountDeletionFailed -> {
                    // On failure the caller is notified first and the screen is then left through
                    // onBack, in that order.
                    onDeletionFailed()
                    onBack()
                }

                is SideEffect.BackToLoginScreen -> onBackToLogin()
                is SideEffect.BackToHomeScreen -> onBackToHome()
            }
        }
    }

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            Column {
                // The top bar, with its back arrow and divider, is drawn only while the form is
                // shown; the success page draws its own close row instead.
                if (uiState.isSubmitted.not()) {
                    // The back arrow hides the keyboard before calling onBack, so the keyboard
                    // does not stay open over the previous screen.
                    CenterAlignedTopAppBar(
                        title = { headerText() },
                        navigationIcon = {
                            IconButton(
                                onClick = {
                                    keyboard?.hide()
                                    onBack()
                                },
                                modifier = Modifier.padding(start = 8.dp),
                                content = { arrowBackIcon() },
                            )
                        },
                        colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                            containerColor = White,
                            titleContentColor = Neutral700,
                        ),
                    )
                    HorizontalDivider(
                        modifier = Modifier.fillMaxWidth(),
                        thickness = 1.dp,
                        color = Neutral100,
                    )
                }
            }
        },
        containerColor = Neutral50,
        content = { paddingValues ->
            if (uiState.isSubmitted.not()) {
                // The form's text column and the Confirm button share this full-size white Box.
                // The button is aligned to its bottom, so it stays at the foot of the screen
                // whatever the text height.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(White)
                        .padding(top = paddingValues.calculateTopPadding())
                        .systemBarsPadding()
                        .padding(
                            start = 20.dp,
                            top = 20.dp,
                            end = 20.dp,
                        ),
                ) {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // The user's email is passed as a format argument of the string resource,
                        // so the sentence shows the address the code belongs to.
                        Text(
                            modifier = Modifier.fillMaxWidth(),
                            text = stringResource(
                                R.string.account_deletion_description_paragraph_first,
                                uiState.userEmail,
                            ),
                            color = Neutral700,
                            fontFamily = InterFontFamily,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Normal,
                            lineHeight = 24.sp,
                        )
                        Spacer(modifier = Modifier.height(16.dp))
                        Text(
                            modifier = Modifier.fillMaxWidth(),
                            text = stringResource(R.string.account_deletion_description_paragraph_second),
                            color = Neutral700,
                            fontFamily = InterFontFamily,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Normal,
                            lineHeight = 24.sp,
                        )
                        // The larger gap sets the code field apart from the explanatory paragraphs
                        // above it.
                        Spacer(modifier = Modifier.height(40.dp))
                        // The field takes four digits; other characters are dropped. The keyboard
                        // closes once all four are in, and Confirm submits them.
                        CodeTextField(
                            value = uiState.code,
                            length = 4,
                            isError = uiState.errorMessage != null,
                            modifier = Modifier.focusRequester(focusRequester),
                            onValueChange = { code ->
                                uiAction(UiAction.OnCodeChanged(code.digitsOnly()))
                                code.digitsOnly().length
                                    .takeIf { it == 4 }
                                    ?.let {
                                        // The length is checked after filtering. For example,
                                        // typing "12a34" filters to "1234", whose length is 4, so
                                        // the keyboard closes; "12a3" gives "123", and the
                                        // keyboard stays open.
                                        keyboard?.hide()
                                    }
                            },
                        )
                        // The same non-null check drives the field's isError flag, so the red
                        // message and the field's error look always appear and disappear together.
                        // errorMessage holds a string resource id, which is resolved just below.
                        if (uiState.errorMessage != null) {
                            Spacer(modifier = Modifier.height(12.dp))
                            Text(
                                modifier = Modifier.fillMaxWidth(),
                                text = stringResource(uiState.errorMessage),
                                color = Error,
                                fontFamily = InterFontFamily,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Normal,
                                lineHeight = 20.sp,
                                textAlign = TextAlign.Center,
                            )
                        }
                    }
                    // imePadding lifts the button above the keyboard while the keyboard is open;
                    // without it the button would sit behind the keyboard.
                    Box(
                        modifier = Modifier
                            .padding(bottom = 12.dp)
                            .imePadding()
                            .fillMaxWidth()
                            .align(Alignment.BottomCenter),
                    ) {
                        // isLoading is taken straight from the state. On click, the keyboard is
                        // hidden, and then a SubmitClickAction is built from the keyboard
                        // controller, the failure callback and uiAction and invoked at once.
                        EmphasizedButton(
                            modifier = Modifier.fillMaxWidth(),
                            textRes = R.string.account_deletion_cta_confirm,
                            isLoading = uiState.isLoading,
                            onClick = {
                                keyboard?.hide()
                                SubmitClickAction(keyboard, onDeletionFailed, uiAction)()
                            },
                        )
                    }
                }
            } else {
                // The success content replaces the form after submission. Both the close icon and
                // the Close button send the same OnClickCancel action.
                AccountDeletionSuccessContent(
                    modifier = Modifier
                        .padding(top = paddingValues.calculateTopPadding())
                        .systemBarsPadding()
                        .padding(top = 20.dp),
                    onBack = { uiAction(UiAction.OnClickCancel) },
                    onClose = { uiAction(UiAction.OnClickCancel) },
                    onLearnMore = { uriHandler.openUri(linkLearnMore) },
                    hasOtherSubscription = uiState.hasOtherSubscription,
                )
            }
        },
    )
}

/**
 * Three stacked regions fill the page: a close row at the top, a weighted message area, and two
 * buttons at the bottom. The caller passes the modifier that carries the top-bar and system-bar
 * padding. The close icon calls onBack, the Close button calls onClose, and the second button
 * calls onLearnMore.
 */
@Composable
fun AccountDeletionSuccessContent(
    modifier: Modifier,
    hasOtherSubscription: Boolean,
    onBack: () -> Unit = {},
    onClose: () -> Unit = {},
    onLearnMore: () -> Unit = {},
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(White),
        verticalArrangement = Arrangement.Top,
    ) {
        // This fixed 64dp row keeps the close icon at the end edge, in place of the top app bar
        // that is hidden after submission.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp)
                .height(64.dp),
            contentAlignment = Alignment.CenterEnd,
        ) {
            IconButton(
                onClick = onBack,
                content = { closeIcon() },
            )
        }
        // weight(1f) gives this area the height left over between the close row and the buttons,
        // which pushes the buttons to the bottom of the page.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp)
                .height(64.dp)
                .weight(1f),
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(20.dp),
            ) {
                // The check-mark image is decorative, so it has no content description.
                Icon(
                    imageVector = ImageVector.vectorResource(R.drawable.ic_success_green),
                    contentDescription = null,
                    tint = OnPrimary,
                )
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = stringResource(R.string.account_deletion_success_deletion_title),
                    color = Neutral700,
                    fontFamily = InterFontFamily,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Bold,
                    lineHeight = 30.sp,
                    textAlign = TextAlign.Center,
                )
                Spacer(modifier = Modifier.height(12.dp))
                // Without another subscription a single message is shown; with one, two paragraphs
                // are shown, separated by a 12dp gap.
                if (hasOtherSubscription.not()) {
                    Text(
                        text = stringResource(R.string.account_deletion_success_deletion_message),
                        color = Neutral700,
                        fontFamily = InterFontFamily,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Normal,
                        lineHeight = 24.sp,
                    )
                } else {
                    Text(
                        text = stringResource(R.string.account_deletion_success_deletion_message_with_other_subscription_paragraph_first),
                        color = Neutral700,
                        fontFamily = InterFontFamily,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Normal,
                        lineHeight = 24.sp,
                    )
                    Spacer(modifier = Modifier.height(12.dp))
                    Text(
                        text = stringResource(R.string.account_deletion_success_deletion_message_with_other_subscription_paragraph_second),
                        color = Neutral700,
                        fontFamily = InterFontFamily,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Normal,
                        lineHeight = 24.sp,
                    )
                }
            }
        }
        // The bottom padding keeps the last button clear of the bottom edge of the screen.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 20.dp,
                    top = 8.dp,
                    end = 20.dp,
                    bottom = 12.dp
                ),
        ) {
            TintedButton(
                modifier = Modifier.fillMaxWidth(),
                textRes = R.string.account_deletion_success_cta_close,
                onClick = onClose,
            )
            Spacer(modifier = Modifier.height(8.dp))
            // The lambda calls onLearnMore when clicked; on this screen that opens the link
            // resolved earlier through the URI handler.
            SelectableButton(
                modifier = Modifier.fillMaxWidth(),
                textRes = R.string.account_deletion_success_cta_learn_more,
                onClick = { onLearnMore() },
            )
        }
    }
}

/** Keeps the digits of [this]: "12a3" gives "123". */
fun String.digitsOnly(): String = filter { it.isDigit() }

/**
 * No color is set here, so the title takes its content color from the app bar's titleContentColor,
 * which is Neutral700.
 */
@Composable
private fun headerText() {
    Text(
        text = stringResource(id = R.string.account_deletion_header),
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold
    )
}

@Composable
private fun arrowBackIcon() {
    // The auto-mirrored arrow flips in right-to-left layouts. It is decorative, so it has no
    // content description, and it is tinted Primary.
    Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null, tint = Primary)
}

@Composable
private fun closeIcon() {
    // Used only by the success page's close row, and tinted Neutral700 to match the body text.
    Icon(imageVector = Icons.Filled.Close, contentDescription = null, tint = Neutral700)
}
