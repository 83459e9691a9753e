/*
 * Draws the email sign-in step of onboarding and connects it to a state holder through an
 * immutable UiState, a UiAction callback and a flow of one-off SideEffects. AuthScreen stacks a
 * logo, a heading block, a keyboard-aware section with the sign-in card, and a footer with legal
 * links. The footer's measured height is written back into state so the IME padding can treat it
 * as already-consumed space. The card keeps only local focus state; field text, error, loading and
 * submission all go through UiState and UiAction. The terms text builds tagged link spans and
 * passes them to a click handler together with the URI handler.
 */
package com.app.adTranquilityPro.onboarding.ui.authorization

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.State

import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.app.ui.util.Keyboard
import com.app.adTranquilityPro.app.ui.util.keyboardAsState
import com.app.adTranquilityPro.presentation.components.TintedButton
import com.app.adTranquilityPro.presentation.ui.AppTypography
import com.app.adTranquilityPro.presentation.ui.DisplaySmallStyle
import com.app.adTranquilityPro.presentation.ui.Error
import com.app.adTranquilityPro.presentation.ui.InterFontFamily
import com.app.adTranquilityPro.presentation.ui.Neutral300
import com.app.adTranquilityPro.presentation.ui.Neutral400
import com.app.adTranquilityPro.presentation.ui.Primary
import com.app.adTranquilityPro.presentation.ui.PrimaryDark
import com.app.adTranquilityPro.presentation.ui.TextPrimary
import com.app.adTranquilityPro.presentation.ui.TitleLargeStyle
import com.app.adTranquilityPro.subscriptions.ui.verify.ActiveSubscriptionsInfo
import com.gigamole.composeshadowsplus.rsblur.rsBlurShadow

import kotlinx.coroutines.flow.Flow

/**
 * Stateless screen: everything shown comes from uiState and every input leaves through uiAction or
 * the navigation lambdas, so the caller must feed new state back for anything on screen to change.
 */
@Composable
fun AuthScreen(
    uiState: AuthContract.UiState,
    uiEffect: Flow<AuthContract.SideEffect>,
    uiAction: (AuthContract.UiAction) -> Unit,
    navigateToNext: (ActiveSubscriptionsInfo) -> Unit,
    navigateToPlans: () -> Unit,
    showDisableInternetDialog: () -> Unit,
) {
    // Pixel height of the footer Column, written by its onGloballyPositioned callback. It starts
    // at 0, so until the footer is first measured no insets count as consumed and the IME padding
    // uses the full keyboard height.
    var logoBottomPadding by remember { mutableIntStateOf(value = 0) }
    val keyboardController: SoftwareKeyboardController? = LocalSoftwareKeyboardController.current

    val keyboardState: State<Keyboard> = keyboardAsState()
    var isKeyboardOpen: Boolean by remember { mutableStateOf(value = true) }
    LaunchedEffect(keyboardState.value) {
        isKeyboardOpen = keyboardState.value == Keyboard.Opened
    }

    // Keyed on the flow instance, so collection restarts only when a different flow is passed in,
    // not on every recomposition. Effects are handled one at a time in arrival order, and
    // collection is cancelled when the screen leaves composition.
    LaunchedEffect(uiEffect) {
        uiEffect.collect { effect ->
            when (effect) {
                is AuthContract.SideEffect.OpenNextScreen -> navigateToNext(effect.info)

                AuthContract.SideEffect.NavigateToPlans -> navigateToPlans()

                // When no software keyboard controller is provided, the controller is null and
                // this effect does nothing.
                AuthContract.SideEffect.CloseIme -> keyboardController?.hide()
            }
        }
    }

    // Status bar insets are applied once at the root, so every child starts below the status bar
    // on the dark background.
    Column(
        modifier = Modifier
            .windowInsetsPadding(WindowInsets.statusBars)
            .fillMaxSize()
            .background(color = PrimaryDark, shape = RectangleShape),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        AuthLogo(
            modifier = Modifier
                .padding(horizontal = 16.dp),
        )
        Spacer(modifier = Modifier.height(height = 56.dp))
        // Weight 1f gives this block whatever height is left after the logo, spacer, card section
        // and footer are measured. When the IME padding grows the card section, this block is the
        // one that shrinks.
        Column(
            modifier = Modifier
                .weight(weight = 1f)
                .fillMaxSize()
                .background(color = PrimaryDark, shape = RectangleShape)
                .padding(horizontal = 32.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.auth_title),
                color = Color.White,
                textAlign = TextAlign.Center,
                style = DisplaySmallStyle,
            )

            Spacer(modifier = Modifier.height(height = 32.dp))
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.auth_sub_title),
                textAlign = TextAlign.Center,
                style = TitleLargeStyle,
            )
        }

        // For example, with a 120 dp footer and a 300 dp keyboard, imePadding adds only 180 dp.
        // The footer sits under the keyboard and the card ends just above it.
        val bottomSpace: Dp = with(LocalDensity.current) { logoBottomPadding.toDp() }
        // The space taken by the bottom section counts as already consumed insets for the IME padding
        Column(
            modifier = Modifier
                .consumeWindowInsets(
                    PaddingValues(
                        start = bottomSpace,
                        top = bottomSpace,
                        end = bottomSpace,
                        bottom = bottomSpace,
                    ),
                )
                .imePadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Cropped to full width, the wave image sits directly above the white card.
            Image(
                modifier = Modifier.fillMaxWidth(),
                painter = painterResource(R.drawable.image_wave),
                contentDescription = null,
                contentScale = ContentScale.Crop,
            )

            // The white background is applied before the horizontal padding, so it spans the full
            // width while the card content stays inset by 24 dp.
            AuthScreenAuthCard(
                modifier = Modifier
                    .background(color = Color.White, shape = RectangleShape)
                    .padding(horizontal = 24.dp),
                uiState = uiState,
                uiAction = uiAction,
                showDisableInternetDialog = showDisableInternetDialog,
            )
        }

        // The footer is laid out below the card section and is the part the keyboard covers when
        // it opens; its height is what the card section treats as consumed.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = Color.White, shape = RectangleShape)
                .padding(horizontal = 24.dp)
                .onGloballyPositioned { layoutCoordinates: LayoutCoordinates ->
                    logoBottomPadding = layoutCoordinates.size.height
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Spacer(modifier = Modifier.height(height = 16.dp))
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.auth_cta_description),
                textAlign = TextAlign.Center,
                style = AppTypography.bodyMedium,
            )
            Spacer(modifier = Modifier.height(height = 16.dp))
            // Keyed on uiAction, so recompositions reuse the same action objects and a new pair is
            // built only when a different uiAction is passed.
            AuthTermsText(
                onTermsOfServiceClick = remember(uiAction) { LegalLinkClickAction(0, uiAction) },
                onPrivacyPolicyClick = remember(uiAction) { LegalLinkClickAction(1, uiAction) },
            )
            Spacer(modifier = Modifier.height(height = 24.dp))
        }
    }
    // Swallows touches while loading
    if (uiState.isLoading) Box(
        modifier = Modifier
            .fillMaxSize()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = {},
            ),
    )
}

/**
 * Sign-in card: a title, a bordered single-line email field, an optional error line and a submit
 * button. The field text, error and loading flag all come from uiState.
 */
@Composable
fun AuthScreenAuthCard(
    modifier: Modifier = Modifier,
    uiState: AuthContract.UiState,
    uiAction: (AuthContract.UiAction) -> Unit,
    showDisableInternetDialog: () -> Unit,
) {
    val focusManager: FocusManager = LocalFocusManager.current
    val keyboardController: SoftwareKeyboardController? = LocalSoftwareKeyboardController.current
    val focusRequester: FocusRequester = remember { FocusRequester() }
    // Set from the field's focus events; it drives the border colour and the glow around the
    // field.
    var isInputFocused: Boolean by remember { mutableStateOf(value = false) }
    // The Go key and the Get Started button share one submit action: focus is cleared, then the
    // form is sent when online, or the no-internet dialog is shown.
    val submitAction = remember(focusManager, showDisableInternetDialog, uiAction) {
        AuthSubmitAction(focusManager, showDisableInternetDialog, uiAction)
    }
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(R.string.auth_login_card_title),
            color = TextPrimary,
            fontSize = 18.sp,
            lineHeight = 26.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = InterFontFamily,
        )
        Spacer(modifier = Modifier.height(height = 4.dp))
        Text(
            text = stringResource(R.string.auth_login_card_sub_title),
            color = TextPrimary,
            fontSize = 14.sp,
            lineHeight = 20.sp,
            fontFamily = InterFontFamily,
        )
        Spacer(modifier = Modifier.height(height = 16.dp))
        // The field box is 48 dp tall with a 1 dp border. The blur shadow's radius is 3 dp only
        // while the field is focused and there is no error; otherwise it is 0 and no glow is
        // drawn.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(height = 48.dp)
                .border(
                    width = 1.dp,
                    color = when {
                        // The error check comes first, so a focused field with an error still gets
                        // the Error border. Without an error, focus gives Primary; otherwise the
                        // border is Neutral300.
                        uiState.error != null -> Error
                        isInputFocused -> Primary
                        else -> Neutral300
                    },
                    shape = RoundedCornerShape(size = 6.dp),
                )
                .rsBlurShadow(
                    0.dp,
                    Primary.copy(alpha = 0.15f),
                    RoundedCornerShape(size = 8.dp),
                    if (isInputFocused && uiState.error == null) 3.dp else 0.dp,
                    DpOffset(0.dp, 0.dp),
                )
                .background(color = Color.White, shape = RoundedCornerShape(size = 8.dp)),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            Spacer(modifier = Modifier.width(width = 8.dp))
            // Controlled field: each keystroke is only dispatched as OnEmailInputChanged, and the
            // text shown is whatever uiState.loginFieldValue holds afterwards. If the caller does
            // not update that value, typing appears to do nothing.
            BasicTextField(
                modifier = Modifier
                    .weight(weight = 5f)
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp)
                    .focusRequester(focusRequester = focusRequester)
                    .onFocusEvent { focusState -> isInputFocused = focusState.isFocused },
                value = uiState.loginFieldValue,
                onValueChange = { value -> uiAction(AuthContract.UiAction.OnEmailInputChanged(value)) },
                textStyle = TextStyle(
                    color = TextPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                ),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Go,
                ),
                keyboardActions = KeyboardActions(
                    onDone = { keyboardController?.hide() },
                    onGo = { submitAction() },
                ),
                singleLine = true,
            ) { innerTextField ->
                if (uiState.loginFieldValue.isEmpty()) {
                    // The hint is shown only while the value is empty. It is emitted before
                    // innerTextField, so the cursor and text draw over it.
                    Text(
                        text = stringResource(R.string.auth_input_hint_email),
                        color = Neutral400,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = InterFontFamily,
                    )
                }
                innerTextField()
            }
        }
        // The 8 dp spacer and the message appear only when error is non-null; the error string is
        // shown exactly as the state holds it.
        uiState.error?.let { errorText ->
            Spacer(modifier = Modifier.height(height = 8.dp))
            Text(
                text = errorText,
                color = Error,
                fontSize = 14.sp,
                lineHeight = 20.sp,
                fontFamily = InterFontFamily,
            )
        }
        Spacer(modifier = Modifier.height(height = 12.dp))
        // The button shows its loading look from the same flag that drives the screen's
        // touch-blocking box, and it shares submitAction with the Go key.
        TintedButton(
            modifier = Modifier.fillMaxWidth(),
            textRes = R.string.auth_cta_get_started,
            isLoading = uiState.isLoading,
            onClick = { submitAction() },
        )
    }
}

/**
 * Brand row with a top spacer: an icon and a wordmark, both tinted white and centred horizontally.
 */
@Composable
fun AuthLogo(
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(
            modifier = Modifier.height(height = 24.dp),
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center,
        ) {
            // The tint replaces the drawable's own colours with white so the logo reads on the
            // dark background.
            Image(
                modifier = Modifier.size(30.dp),
                painter = painterResource(R.drawable.ic_logo),
                contentDescription = null,
                colorFilter = ColorFilter.tint(color = Color.White),
            )
            Spacer(modifier = Modifier.width(8.dp))
            // Height is set before padding, so of the 30 dp only 22 dp is left for the wordmark,
            // which sits 8 dp lower than the icon's top.
            Image(
                modifier = Modifier
                    .height(30.dp)
                    .padding(top = 8.dp),
                painter = painterResource(R.drawable.ic_logo_long),
                contentDescription = null,
                colorFilter = ColorFilter.tint(color = Color.White),
            )
        }
    }
}

/**
 * Builds one sentence from a format resource with the two link labels inserted, marks each label's
 * range with a tag, a link resource and an underline, and renders it as clickable text.
 */
@Composable
fun AuthTermsText(
    onTermsOfServiceClick: () -> Unit,
    onPrivacyPolicyClick: () -> Unit,
) {
    val uriHandler: UriHandler = LocalUriHandler.current
    val termsOfServiceText: String = stringResource(R.string.auth_cta_terms_of_service)
    val privacyPolicyText: String = stringResource(R.string.auth_cta_privacy_policy)
    // The two labels are format arguments, so their position in the sentence depends on the
    // resource's wording for the current locale.
    val term = stringResource(R.string.auth_combined_terms_privacy, termsOfServiceText, privacyPolicyText)

    val annotatedString: AnnotatedString = buildAnnotatedString {
        append(term)
        // indexOf finds the first exact-case occurrence. For the sentence "Accept Terms and
        // Privacy" and the label "Terms", the start is 7 and the end computed next is 12,
        // exclusive.
        val initialTermsOfServiceStartIndex: Int = term.indexOf(
            string = termsOfServiceText,
            ignoreCase = false,
        )
        val termsOfServiceEndIndex: Int = initialTermsOfServiceStartIndex + termsOfServiceText.length
        val initialPrivacyPolicyStartIndex: Int = term.indexOf(
            string = privacyPolicyText,
            ignoreCase = false,
        )
        val privacyPolicyEndIndex: Int = initialPrivacyPolicyStartIndex + privacyPolicyText.length

        // The tag names the range, and the annotation carries the link string from resources, so a
        // lookup by tag at a clicked offset yields that link.
        addStringAnnotation(
            tag = "term_of_service",
            annotation = stringResource(R.string.term_and_conditions_link),
            start = initialTermsOfServiceStartIndex,
            end = termsOfServiceEndIndex,
        )
        // Only the colour, font size and underline of bodySmall are applied over the label range;
        // the rest of the sentence keeps the ClickableText style.
        addStyle(
            style = SpanStyle(
                color = AppTypography.bodySmall.color,
                fontSize = AppTypography.bodySmall.fontSize,
                textDecoration = TextDecoration.Underline,
            ),
            start = initialTermsOfServiceStartIndex,
            end = termsOfServiceEndIndex,
        )
        addStringAnnotation(
            tag = "privacy_policy",
            annotation = stringResource(R.string.privacy_policy_link),
            start = initialPrivacyPolicyStartIndex,
            end = privacyPolicyEndIndex,
        )
        addStyle(
            style = SpanStyle(
                color = AppTypography.bodySmall.color,
                fontSize = AppTypography.bodySmall.fontSize,
                textDecoration = TextDecoration.Underline,
            ),
            start = initialPrivacyPolicyStartIndex,
            end = privacyPolicyEndIndex,
        )
    }
    // The handler receives the annotated text, both callbacks and the URI handler, so any lookup
    // it does must use the same tags "term_of_service" and "privacy_policy" set above.
    ClickableText(
        modifier = Modifier.fillMaxWidth(),
        text = annotatedString,
        style = AppTypography.bodySmall,
        onClick = AuthLinkClickHandler(annotatedString, onTermsOfServiceClick, uriHandler, onPrivacyPolicyClick),
    )
}
