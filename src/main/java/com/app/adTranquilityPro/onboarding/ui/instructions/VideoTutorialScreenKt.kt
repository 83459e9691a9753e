/*
 * Builds the onboarding video tutorial step. It shows an instruction page with a header, two
 * styled paragraphs, a phone-preview card with a play button and a pinned continue button. While
 * the local isVideoInstructionShowing flag is true, that page is replaced by a full-screen
 * ExoPlayer. The flag is shared with the back handler and the play button's click handler, and
 * ExoPlayerView clears it once playback ends. Side effects collected from the flow either set
 * isSent, which drives SendGuideDialog, or invoke the navigation callbacks.
 */
package com.app.adTranquilityPro.onboarding.ui.instructions

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.presentation.components.SelectableButton
import com.app.adTranquilityPro.presentation.components.TintedButton
import com.app.adTranquilityPro.presentation.dialog.SendGuideDialog
import com.app.adTranquilityPro.presentation.dialog.linkStyle
import com.app.adTranquilityPro.presentation.ui.AppTypography
import com.app.adTranquilityPro.presentation.ui.InterFontFamily
import com.app.adTranquilityPro.presentation.ui.Neutral200
import com.app.adTranquilityPro.presentation.ui.Neutral50
import com.app.adTranquilityPro.presentation.ui.Neutral700
import com.app.adTranquilityPro.presentation.ui.Neutral800
import com.app.adTranquilityPro.presentation.ui.Neutral900
import com.app.adTranquilityPro.presentation.ui.Primary
import com.app.adTranquilityPro.presentation.ui.White
import com.app.adTranquilityPro.utils.annotatedTextWithSingleStyle
import com.gigamole.composeshadowsplus.rsblur.rsBlurShadow
import kotlinx.coroutines.flow.Flow

/**
 * Plays the tutorial video from a URL held in a string resource, filling the available space with
 * a PlayerView. It calls onExitAfterEndingVideo when the player reports STATE_ENDED. The effect
 * setup and the Android view both come from VideoPlayerFactory, which is given the same remembered
 * player instance each time.
 */
@Composable
fun ExoPlayerView(onExitAfterEndingVideo: () -> Unit) {
    val context = LocalContext.current
    // Remembered so one player serves every recomposition and is the one released below.
    val exoPlayer = remember { ExoPlayer.Builder(context).build() }

    val videoUrl = stringResource(R.string.video_tutorial_instructions_video_url)

    // Keyed on the URL text, so the media item, and with it the LaunchedEffect below, is rebuilt
    // only when the resolved URL string changes.
    val mediaItem = remember(videoUrl) {
        MediaItem.Builder().apply { setUri(videoUrl) }.build()
    }

    // prepare() must follow setMediaItem so the player loads the new item, and playWhenReady set
    // to true starts playback as soon as enough has buffered.
    LaunchedEffect(mediaItem) {
        exoPlayer.apply {
            setMediaItem(mediaItem)
            prepare()
            playWhenReady = true
            addListener(object : androidx.media3.common.Player.Listener {
                // Only the ended state is acted on, and idle, buffering and ready changes are
                // ignored. For example, a video played to its end goes from STATE_READY to
                // STATE_ENDED, which hides the player in VideoTutorialScreen.
                override fun onPlaybackStateChanged(state: Int) {
                    if (state == Player.STATE_ENDED)
                        onExitAfterEndingVideo()
                }
            })
        }
    }

    // Keyed on Unit, so it runs once when this view enters composition. VideoPlayerFactory with
    // selector 0 receives the DisposableEffectScope, and its result must be a
    // DisposableEffectResult or the cast throws ClassCastException.
    DisposableEffect(Unit) {
        VideoPlayerFactory(0, exoPlayer)(this) as DisposableEffectResult
    }
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {

        // The factory runs once when the Android view is created. Selector 1 with the same
        // exoPlayer must yield a PlayerView, or the cast throws.
        AndroidView(
            factory = { viewContext -> VideoPlayerFactory(1, exoPlayer)(viewContext) as PlayerView },
            modifier = Modifier.fillMaxSize()
        )
    }
}


@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun VideoTutorialScreen(
    navigateBack: () -> Unit, uiState: VideoTutorialContract.UiState,
    uiAction: (VideoTutorialContract.UiAction) -> Unit,
    sideEffect: Flow<VideoTutorialContract.SideEffect>,
    navigateToPermissions: () -> Unit,
    showDisableInternetDialog: () -> Unit,
    exitOnBack: Boolean, navigateToHome: () -> Unit
) {
    val uriHandler = LocalUriHandler.current
    // Held in composition rather than in uiState, so it starts as false again whenever the screen
    // re-enters composition. It decides between the full-screen video and the instruction page.
    val isVideoInstructionShowing = remember {
        mutableStateOf(value = false)
    }

    // Becomes true on OnGuideSuccessSend and serves as SendGuideDialog's visibility. The same
    // state object is handed to DialogDismissAction.
    val isSent = remember { mutableStateOf(false) }
    val faqLink = stringResource(R.string.faq_link)

    // Rebuilt only when exitOnBack, uiAction or navigateBack changes identity, so BackHandler
    // holds current callbacks. The flag needs no key because its state object never changes.
    val backPressHandler = remember(exitOnBack, uiAction, navigateBack) {
        BackPressHandler(
            exitOnBack,
            uiAction,
            navigateBack,
            isVideoInstructionShowing
        )
    }

    BackHandler(onBack = backPressHandler)

    // Collection restarts if a different flow instance is passed and stops when the screen leaves
    // composition.
    LaunchedEffect(sideEffect) {
        sideEffect.collect { sideEffect ->
            when (sideEffect) {
                VideoTutorialContract.SideEffect.OnGuideSuccessSend -> isSent.value = true
                VideoTutorialContract.SideEffect.NavigateToPermission -> navigateToPermissions.invoke()
                VideoTutorialContract.SideEffect.NavigateToHome -> navigateToHome.invoke()
            }
        }
    }

    // While the video shows, the Scaffold, the continue button and SendGuideDialog are not
    // composed at all.
    if (isVideoInstructionShowing.value) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .navigationBarsPadding()
                .background(Color.Black),
            contentAlignment = Alignment.Center,
        ) {
            // This trailing lambda is onExitAfterEndingVideo, so a video that finishes returns the
            // user to the instruction page.
            ExoPlayerView {
                isVideoInstructionShowing.value = false
            }
        }
    } else {
        // The top bar has no title; its only action is the help button, whose click goes to
        // OpenFaqLinkAction together with the FAQ link string.
        Scaffold(modifier = Modifier.fillMaxSize(), topBar = {
            TopAppBar(title = {}, colors = TopAppBarDefaults.topAppBarColors(
                containerColor = Neutral50,
                titleContentColor = Neutral700
            ), actions = {

                SelectableButton(
                    Modifier,
                    R.string.video_tutorial_cta_help,
                    selected = false,
                    containerColor = Neutral50,
                    horizontalPadding = 12.dp,
                    onClick = OpenFaqLinkAction(uriHandler, faqLink)
                )
                Spacer(Modifier.width(8.dp))
            })
        }, containerColor = Neutral50) { paddingValues ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Neutral50)
                    .padding(paddingValues), contentAlignment = Alignment.TopStart
            ) {
                Column(
                    modifier = Modifier
                        .verticalScroll(rememberScrollState())
                        .padding(20.dp)
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        modifier = Modifier.fillMaxWidth(),
                        text = stringResource(R.string.video_tutorial_header),
                        textAlign = TextAlign.Center,
                        color = Neutral800,
                        fontSize = 22.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = InterFontFamily,
                        lineHeight = 30.sp
                    )

                    Spacer(Modifier.height(16.dp))
                    val semiBoldText =
                        stringResource(R.string.video_tutorial_description_paragraph_first_semi_bold_phrase)

                    // The phrase is both formatted into the paragraph and passed to
                    // annotatedTextWithSingleStyle, so the bold styling depends on the translated
                    // paragraph containing that phrase verbatim.
                    val firstParagraph =
                        stringResource(R.string.video_tutorial_description_paragraph_first, semiBoldText)
                    Text(
                        text = firstParagraph.annotatedTextWithSingleStyle(Neutral700, FontWeight.SemiBold, semiBoldText),
                        color = Neutral700,
                        style = AppTypography.bodyMedium
                    )

                    Spacer(Modifier.height(32.dp))
                    val secondLink =
                        stringResource(R.string.video_tutorial_description_paragraph_second_link_phrase)

                    val secondParagraph =
                        stringResource(R.string.video_tutorial_description_paragraph_second, secondLink)

                    val annotatedSecondParagraph = buildAnnotatedString {

                        // The link range comes from the phrase's position in the formatted
                        // paragraph. For example, the paragraph "Tap here to read" with the phrase
                        // "here" gives start 4 and end 8.
                        val start = secondParagraph.indexOf(secondLink)
                        val end = start.plus(secondLink.length)

                        append(secondParagraph)

                        val primaryLinkStyle = linkStyle(Primary)
                        // buildAnnotatedString is inline, so this remember runs in the
                        // composable's scope. The listener survives recompositions until uiAction
                        // or showDisableInternetDialog changes.
                        val linkListener = remember(uiAction, showDisableInternetDialog) {
                            NetworkLinkListener(showDisableInternetDialog, uiAction)
                        }

                        // Because a link interaction listener is supplied, a tap calls that
                        // listener instead of opening the "link" URL through the UriHandler.
                        addLink(
                            LinkAnnotation.Url(
                                "link",
                                primaryLinkStyle,
                                linkListener
                            ),
                            start,
                            end
                        )

                    }
                    Text(
                        text = annotatedSecondParagraph,
                        color = Neutral700,
                        style = AppTypography.bodyMedium
                    )
                    Spacer(Modifier.height(32.dp))
                    OutlinedCard(
                        modifier = Modifier,
                        shape = RoundedCornerShape(32.dp),
                        border = BorderStroke(10.dp, Neutral800)
                    ) {
                        // aspectRatio derives the card's height from its width. The preview image
                        // and the overlay fill that area, and the play button sits centred on top.
                        Box(
                            modifier = Modifier
                                .background(Neutral200)
                                .aspectRatio(0.5607477f),
                            contentAlignment = Alignment.Center,
                        ) {
                            Image(
                                painter = painterResource(R.drawable.ic_screen_preview),
                                contentDescription = null,
                                modifier = Modifier.fillMaxSize()
                            )
                            // Children are drawn in declaration order, so this translucent layer
                            // dims the preview image but stays beneath the play button.
                            Box(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .background(Neutral900.copy(0.32f))
                            )
                            // A corner radius of 99999.dp is more than half of 72 dp, so Compose
                            // clamps it and the button becomes a circle. Clipping before clickable
                            // also keeps the press ripple inside that circle.
                            Box(
                                modifier = Modifier
                                    .width(72.dp)
                                    .height(72.dp)
                                    .background(
                                        color = Color(0xCC181B1F), shape = RoundedCornerShape(99999.dp)
                                    )
                                    .clip(RoundedCornerShape(99999.dp))
                                    .clickable(
                                        onClick = remember(uiAction, showDisableInternetDialog) {
                                            // The handler receives the visibility flag, the
                                            // offline-dialog callback and uiAction. It is keyed
                                            // only on the two callbacks because the flag's state
                                            // object is stable.
                                            InternetCheckVideoClickHandler(
                                                isVideoInstructionShowing,
                                                showDisableInternetDialog,
                                                uiAction
                                            )
                                        }
                                    ), contentAlignment = Alignment.Center
                            ) {
                                Image(
                                    painter = painterResource(R.drawable.ic_play_48), contentDescription = null
                                )
                            }
                        }
                    }

                    // The 80 dp tail lets the last scrolled content move clear of the continue
                    // bar, which overlays the bottom of the enclosing Box.
                    Spacer(Modifier.height(80.dp))
                }
                // Continue button pinned to the bottom above the scrolling content
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .rsBlurShadow(
                            radius = 6.dp,
                            color = Color(0x14747E92),
                            shape = RectangleShape,
                            spread = 0.dp,
                            offset = DpOffset(0.dp, (-6).dp)
                        )
                        .background(White)
                        .padding(horizontal = 20.dp, vertical = 8.dp)
                        .align(Alignment.BottomCenter),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Continue calls navigateToPermissions directly rather than going through
                    // uiAction, which is also how the NavigateToPermission side effect ends.
                    TintedButton(
                        modifier = Modifier.fillMaxWidth(),
                        textRes = R.string.video_tutorial_cta_continue, onClick = {
                            navigateToPermissions.invoke()
                        })
                }
            }

        }

        // isSent is read here in the non-video branch, so a change in it recomposes the dialog
        // call and the dialog exists only while the instruction page is shown.
        val sendSuccessDialog = isSent.value
        // DialogDismissAction is remembered without keys and is built once with selector 0 and the
        // stable isSent state.
        SendGuideDialog(uiState.userEmail, sendSuccessDialog, remember { DialogDismissAction(0, isSent) })
    }
}
