/*
 * Renders blocked spam grouped under date headers, with an edit mode for picking entries to
 * delete. Every user action and lifecycle event goes to the caller through onAction as a
 * BlockedSpamContract.UiAction value. The list, the edit flag and the selection all come in
 * through screenState. Only the pop-up, the scroll state and the measured height of the delete bar
 * are held here. Scrolling to the trigger positions sends OnLoadMore, resume and pause send
 * OnResume and OnPause, and ShowSuccessDialog effects from the flow show a pop-up for up to five
 * seconds.
 */
package com.app.adTranquilityPro.presentation.blockedspam

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.presentation.components.EmphasizedButton
import com.app.adTranquilityPro.presentation.components.SelectableButton
import com.app.adTranquilityPro.presentation.root.popups.AnimatedPopUpWithAutoHiding
import com.app.adTranquilityPro.presentation.ui.InterFontFamily
import com.app.adTranquilityPro.presentation.ui.Neutral100
import com.app.adTranquilityPro.presentation.ui.Neutral50
import com.app.adTranquilityPro.presentation.ui.Neutral600
import com.app.adTranquilityPro.presentation.ui.Neutral700
import com.app.adTranquilityPro.presentation.ui.White
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

/**
 * Edit and Cancel only send OnEditClick and OnCancelClick. Edit mode starts when the caller passes
 * a screenState with isEditing set, and the title, back arrow, bottom padding and delete bar all
 * follow that flag.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
@Composable
fun BlockedSpamScreen(
    screenState: BlockedSpamContract.UiState,
    sideEffect: Flow<BlockedSpamContract.SideEffect>,
    onAction: (BlockedSpamContract.UiAction) -> Unit,
    navigateBack: () -> Unit
) {
    // Remembered, so these survive recomposition but not leaving composition. They are written by
    // the side-effect collector and by the pop-up's onDismissed callback.
    var isShowPopUp by remember { mutableStateOf(false) }
    var popUpTitle by remember { mutableStateOf("") }
    // Shared by the LazyColumn and the load-more check. It is also created while the empty state
    // shows no list; then layoutInfo reports no visible items, so lastIndex is null.
    val listState = rememberLazyListState()
    // Read directly during composition, so the screen recomposes whenever the top item changes.
    // The value serves only as a restart key for the load-more effect.
    val firstVisibleItemIndex = listState.firstVisibleItemIndex

    // The check runs when the first visible index, the last visible index or the item count
    // changes, and fires only when the last
    // visible index equals one of the two trigger positions exactly. With 100 items, that is index
    // 80 or 99. With fewer than 20 items the first trigger is negative, so only reaching the last
    // item loads more. Sticky headers count toward totalItemsCount.
    // Derived, so the screen recomposes only when the count or the last index changes, not on
    // every scroll frame.
    val totalItemsCount by remember { derivedStateOf { listState.layoutInfo.totalItemsCount } }
    // Null when no item is visible. A null never matches the integer trigger positions, so no load
    // is requested.
    val lastIndex by remember { derivedStateOf { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index } }
    // Each key change cancels and relaunches the effect. The check fires again whenever any key
    // changes while the last visible index sits on a trigger. For example, if the top index moves
    // while index 99 stays last in a 100-item list, OnLoadMore is sent again.
    LaunchedEffect(firstVisibleItemIndex, totalItemsCount, lastIndex) {
        // Request the next page once the last visible item reaches one of the trigger positions near the end
        val loadMoreIndexes = listOf(
            listState.layoutInfo.totalItemsCount - 20,
            listState.layoutInfo.totalItemsCount - 1
        )
        // Read fresh from layoutInfo rather than from lastIndex. The value is the same snapshot
        // the keys were taken from.
        val lastVisibleIndex = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index
        if (lastVisibleIndex in loadMoreIndexes) {
            onAction(BlockedSpamContract.UiAction.OnLoadMore)
        }
    }

    // Runs each time the lifecycle owner reaches ON_RESUME, including the first time the screen
    // becomes resumed. OnResume and OnPause therefore arrive in pairs as the screen is shown and
    // hidden.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        onAction(BlockedSpamContract.UiAction.OnResume)
    }

    LifecycleEventEffect(Lifecycle.Event.ON_PAUSE) {
        onAction(BlockedSpamContract.UiAction.OnPause)
    }

    // Keyed on the flow instance, so passing a new flow restarts collection. collectLatest cancels
    // the running block when a new effect arrives. A second message within five seconds replaces
    // the title and restarts the wait, and the cancelled wait never clears the flag.
    LaunchedEffect(sideEffect) {
        sideEffect.collectLatest { effect ->
            when (effect) {
                is BlockedSpamContract.SideEffect.ShowSuccessDialog -> {
                    popUpTitle = effect.message
                    isShowPopUp = true
                    // After 5000 ms the flag is cleared here, unless onDismissed has already
                    // cleared it.
                    delay(5000L)
                    isShowPopUp = false
                }
            }
        }
    }
    // The top bar stacks the app bar over a 1 dp divider. The content shows the empty state when
    // blockedSpam is empty and the list otherwise.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            Column {
                // While editing, the title switches to the delete header and the back arrow
                // collapses. The arrow fades and shrinks toward the end edge over 300 ms, so
                // Cancel is the only bar control that leaves edit mode.
                TopAppBar(
                    title = {
                        Text(
                            text = if (screenState.isEditing) {
                                stringResource(R.string.blocked_spam_delete_title)
                            } else {
                                stringResource(R.string.blocked_spam_main_header)
                            },
                            fontSize = 18.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                    },
                    navigationIcon = {
                        AnimatedVisibility(
                            visible = !screenState.isEditing,
                            enter = fadeIn(tween(300)) + expandHorizontally(
                                animationSpec = tween(300, easing = FastOutLinearInEasing),
                                expandFrom = Alignment.End
                            ),
                            exit = fadeOut(tween(300, easing = FastOutLinearInEasing)) + shrinkHorizontally(
                                animationSpec = tween(300, easing = FastOutLinearInEasing),
                                shrinkTowards = Alignment.End
                            )
                        ) {
                            IconButton(
                                onClick = navigateBack,
                                modifier = Modifier
                                    .padding(start = 8.dp),
                                content = {
                                    Icon(
                                        painter = painterResource(R.drawable.ic_arrow_back),
                                        contentDescription = null,
                                        modifier = Modifier
                                            .size(24.dp),
                                        tint = Neutral700
                                    )
                                }
                            )
                        }
                    },
                    actions = {
                        if (screenState.blockedSpam.isNotEmpty()) {
                            // Both buttons are inside the non-empty check, so an empty list shows
                            // neither Edit nor Cancel.
                            if (screenState.isEditing) {
                                SelectableButton(
                                    textRes = R.string.blocked_spam_cta_cancel,
                                    selected = false,
                                    horizontalPadding = 12.dp,
                                    onClick = {
                                        onAction(BlockedSpamContract.UiAction.OnCancelClick)
                                    }
                                )
                                // The trailing 8 dp keeps the button off the bar's end edge. The
                                // same spacing follows Edit below.
                                Spacer(modifier = Modifier.width(8.dp))
                            } else {
                                SelectableButton(
                                    textRes = R.string.blocked_spam_cta_edit,
                                    selected = false,
                                    horizontalPadding = 12.dp,
                                    onClick = {
                                        onAction(BlockedSpamContract.UiAction.OnEditClick)
                                    }
                                )
                                Spacer(modifier = Modifier.width(8.dp))
                            }
                        }
                    },
                    colors = TopAppBarDefaults.topAppBarColors(White, Neutral700),
                )
                HorizontalDivider(
                    modifier = Modifier.fillMaxWidth(),
                    thickness = 1.dp,
                    color = Neutral100,
                )
            }
        },
        containerColor = Neutral50
    ) { paddingValues ->
        if (screenState.blockedSpam.isEmpty()) {
            // With no groups to show, an icon and two centred lines of text sit in the middle of
            // the padded content area.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .padding(horizontal = 20.dp),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Image(
                        painter = painterResource(R.drawable.ic_notifications_off),
                        contentDescription = null,
                        modifier = Modifier.size(40.dp)
                    )
                    Spacer(Modifier.height(12.dp))
                    Text(
                        text = stringResource(R.string.blocked_spam_empty_list_header),
                        fontSize = 16.sp,
                        color = Neutral700,
                        fontFamily = InterFontFamily,
                        textAlign = TextAlign.Center,
                        fontWeight = FontWeight.SemiBold
                    )
                    Spacer(Modifier.height(4.dp))
                    Text(
                        text = stringResource(R.string.blocked_spam_empty_list_sub_header),
                        fontSize = 14.sp,
                        color = Neutral700,
                        fontFamily = InterFontFamily,
                        textAlign = TextAlign.Center
                    )
                }
            }
        } else {
            // The Box lets the delete bar overlay the bottom of the list instead of pushing the
            // list up.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
            ) {
                // Starts at 0 and is set by the delete bar's onSizeChanged. Until the bar is first
                // measured, the list gets no bottom padding. The value is remembered inside this
                // branch, so it resets to 0 after the list empties and refills.
                var deleteBarHeightPx by remember { mutableStateOf(0) }
                LazyColumn(
                    modifier = Modifier.fillMaxWidth(),
                    state = listState,
                    contentPadding = PaddingValues(
                        bottom = if (screenState.isEditing) {
                            // Converts the bar's measured pixels to dp, so the last card can
                            // scroll clear of the bar. For example, 168 px at density 2.0 gives 84
                            // dp of bottom padding.
                            with(LocalDensity.current) { deleteBarHeightPx.toDp() }
                        } else {
                            0.dp
                        }
                    )
                ) {
                    // Each group adds one sticky header and then its cards, so list indices count
                    // headers too. Two groups of three items give 8 entries, with headers at
                    // indices 0 and 4.
                    screenState.blockedSpam.forEach {
                        // The header stays pinned at the top while its group's cards scroll
                        // beneath it. The next group's header then pushes it away.
                        stickyHeader {
                            Surface(modifier = Modifier.fillMaxWidth(), color = White) {
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .background(Neutral50)
                                        .padding(start = 20.dp, top = 10.dp, bottom = 10.dp)
                                ) {
                                    Text(
                                        text = it.date,
                                        color = Neutral600,
                                        fontSize = 14.sp
                                    )
                                }
                            }
                        }
                        // Edges are judged across the whole list, not per date group. Each item is
                        // compared with == against the first item of the first group and the last
                        // item of the last group.
                        items(it.items) { spam ->
                            BlockedSpamCard(
                                cardState = spam,
                                isEdgeTop = spam == screenState.blockedSpam.first().items.first(),
                                isEdgeBottom = spam == screenState.blockedSpam.last().items.last(),
                                isEditing = screenState.isEditing,
                                onAction = onAction
                            )
                        }
                    }
                }
                // While editing, the bar slides up from below by its own full height and fades in
                // from 30% alpha. It slides back down and fades out when editing ends.
                androidx.compose.animation.AnimatedVisibility(
                    visible = screenState.isEditing,
                    modifier = Modifier
                        .align(Alignment.BottomCenter),
                    enter = slideInVertically(
                        initialOffsetY = { it }
                    ) + fadeIn(initialAlpha = 0.3f),
                    exit = slideOutVertically(
                        targetOffsetY = { it }
                    ) + fadeOut()
                ) {
                    // onSizeChanged comes before padding in the chain, so the measured height
                    // includes the 12 dp vertical padding. That full height is what the list pads
                    // by.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(White)
                            .onSizeChanged { deleteBarHeightPx = it.height }
                            .align(Alignment.BottomCenter)
                            .bottomBorder(1.dp, Neutral100)
                            .padding(horizontal = 20.dp, vertical = 12.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // The label depends on isRemoveAll and shows the size of
                        // selectedForRemoving. The click sends OnDeleteClick with no payload, so
                        // what gets deleted is decided from the caller's state.
                        EmphasizedButton(
                            modifier = Modifier.fillMaxWidth(),
                            textRes = if (screenState.isRemoveAll) {
                                R.string.blocked_spam_cta_delete_all
                            } else {
                                R.string.blocked_spam_cta_delete_selected
                            },
                            count = screenState.selectedForRemoving.size,
                            onClick = {
                                onAction(
                                    BlockedSpamContract.UiAction.OnDeleteClick
                                )
                            }
                        )
                    }
                }
            }
        }
    }

    // Shows popUpTitle while isShowPopUp is true. Its dismissal clears the same flag the
    // side-effect collector sets.
    AnimatedPopUpWithAutoHiding(
        title = popUpTitle,
        isShowed = isShowPopUp,
        onDismissed = { isShowPopUp = false },
        painter = painterResource(R.drawable.ic_success)
    )
}

/**
 * composed lets the stroke width be converted with the density at the call site. The line is
 * centred half a stroke above the bottom edge, so the whole stroke stays inside the bounds. For
 * example, 1 dp at density 3 is 3 px; on a 150 px tall box, y is 148.5 and the line covers 147 to
 * 150.
 */
private fun Modifier.bottomBorder(strokeWidth: Dp, color: Color) = composed {
    val strokeWidthPx = with(LocalDensity.current) { strokeWidth.toPx() }

    // drawBehind draws the line before the element's content, so content drawn over the bottom
    // edge would cover it.
    Modifier.drawBehind {
        val y = size.height - strokeWidthPx / 2

        drawLine(
            color = color,
            start = Offset(0f, y),
            end = Offset(size.width, y),
            strokeWidth = strokeWidthPx
        )
    }
}
