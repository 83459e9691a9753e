/*
 * Builds subscription screen UI from Compose: a pager that steps through pages, with a dot
 * indicator under it, and card wrappers that show a plan item in four styles. AutoSwipeablePager
 * takes its page count from listOfStrings, and each change of pagerState.currentPage restarts two
 * effects: one calls autoSwipeTimer and one copies the current page's string id into
 * lastPageState. The same currentPage also picks the highlighted dot. advancePage scrolls forward
 * and wraps around to the first page. The plan cards all use a 12dp rounded shape and a 1dp
 * border, and each hands its inner layout to a matching content composable.
 */
package com.app.adTranquilityPro.presentation.subscription.components

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp

import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.presentation.subscription.update.PlanItemState
import com.app.adTranquilityPro.presentation.subscription.update.PlanItemStateType
import com.app.adTranquilityPro.presentation.ui.Neutral100
import com.app.adTranquilityPro.presentation.ui.Neutral200
import com.app.adTranquilityPro.presentation.ui.Primary
import com.app.adTranquilityPro.subscriptions.ui.plans.PlanType
import com.gigamole.composeshadowsplus.rsblur.rsBlurShadow

/**
 * A fixed weekly, REGULAR plan item holding the billing string resource, the two price strings
 * "$1.99" and "$0.99", the literal "description" and a false flag.
 */
val weeklyPlanItem =
    PlanItemState(
        "",
        0,
        R.string.plan_details_billing_weekly,
        PlanType.PerWeek,
        PlanItemStateType.REGULAR,
        "$1.99",
        "$0.99",
        "description",
        false,
    )

/**
 * listOfStrings must not be empty: last() below throws NoSuchElementException on an empty list,
 * and the pager's page count is its size.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun AutoSwipeablePager(
    modifier: Modifier = Modifier,
    listOfIcons: List<Int>,
    listOfTitles: List<Int>,
    listOfStrings: List<Int>,
) {
    val pagerState = rememberPagerState(pageCount = { listOfStrings.size })
    // Starts on the last string id. The sync effect then replaces it with the current page's id on
    // first composition.
    val lastPageState = remember { mutableIntStateOf(listOfStrings.last()) }
    val scope = rememberCoroutineScope()

    // Keyed on currentPage, so Compose cancels this effect's coroutine and launches it again with
    // the new page each time the page changes.
    LaunchedEffect(pagerState.currentPage) {
        autoSwipeTimer(scope, pagerState, listOfStrings)
    }

    // Runs on the same key as the effect above, so lastPageState is set again after every page
    // change, whether a swipe or a scroll caused it.
    LaunchedEffect(pagerState.currentPage) {
        autoSwipeablePagerSync(listOfStrings, pagerState, lastPageState)
    }

    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Only listOfStrings sets how many pages exist. listOfIcons and listOfTitles go to each
        // item together with the page index.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxWidth(),
        ) { page ->
            AutoSwipePagerItem(page, listOfIcons, listOfTitles, listOfStrings)
        }

        Spacer(Modifier.height(24.dp))

        // The dot count and the pager's page count both come from listOfStrings.size, so the
        // selected dot follows currentPage one to one. Unselected dots are white at 30% opacity.
        PagerIndicator(
            listOfStrings.size,
            pagerState.currentPage,
            Color.White,
            Color.White.copy(alpha = 0.3f),
        )
    }
}

// Animates to the next page, wrapping back to the first after the last one.
@OptIn(ExperimentalFoundationApi::class)
internal suspend fun advancePage(
    pagerState: PagerState,
    pageItems: List<Int>,
) {
    // The modulo wraps past the end: with 3 items and currentPage 2, (2 + 1) % 3 gives 0. With an
    // empty list, the modulo by zero throws ArithmeticException.
    val nextPage = (pagerState.currentPage + 1) % pageItems.size
    // The scroll takes 700 ms with no delay and eases fast-out-slow-in. It suspends the caller
    // until it finishes or is cancelled.
    pagerState.animateScrollToPage(
        page = nextPage,
        animationSpec =
            tween(
                durationMillis = 700,
                delayMillis = 0,
                easing = FastOutSlowInEasing,
            ),
    )
}

@Composable
fun PagerIndicator(
    count: Int,
    selectedIndex: Int,
    selectedColor: Color,
    unselectedColor: Color,
) {
    // The row is 38dp tall and bottom-aligned, so dots of any height sit on its lower edge,
    // centered across the width.
    LazyRow(
        modifier =
            Modifier
                .fillMaxWidth()
                .height(38.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Bottom,
    ) {
        // Each dot gets its own index, the selected index and the total count, so
        // DotsIndicatorItem can compare them to pick its look.
        items(count) { DotsIndicatorItem(it, selectedIndex, count, selectedColor, unselectedColor) }
    }
}

/**
 * A clickable plan card whose blur shadow is Neutral100 at half opacity, 4dp radius, offset 1dp
 * right and down. The shadow uses the same 12dp shape as the card so their outlines match. The
 * border turns Primary when isSelected, otherwise Neutral200.
 */
@Composable
fun PlanListItem(
    item: PlanItemState,
    isSelected: Boolean,
    onClick: () -> Unit,
) {
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Passing onClick uses the clickable Card overload, so a tap anywhere on the card
            // calls onClick.
            Card(
                onClick = onClick,
                modifier =
                    Modifier
                        .rsBlurShadow(
                            radius = 4.dp,
                            color = Neutral100.copy(alpha = 0.5f),
                            shape = RoundedCornerShape(size = 12.dp),
                            offset = DpOffset(1.dp, 1.dp),
                        ),
                shape = RoundedCornerShape(size = 12.dp),
                border = BorderStroke(width = 1.dp, color = if (isSelected) Primary else Neutral200),
            ) {
                PlanListItemContent(isSelected, item)
            }
        }
    }
}

/**
 * A plan card with the same selection border as PlanListItem but no blur shadow, built with the
 * Card overload that takes no onClick.
 */
@Composable
fun PlanListItemActive(
    item: PlanItemState,
    isSelected: Boolean,
    onClick: () -> Unit,
) {
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Card(
                shape = RoundedCornerShape(size = 12.dp),
                border = BorderStroke(width = 1.dp, color = if (isSelected) Primary else Neutral200),
            ) {
                PlanListItemActiveContent(isSelected, item)
            }
        }
    }
}

/**
 * Lays the card out in a Row rather than a Box and Column. Its shadow uses Neutral100 at full
 * opacity, so it looks darker than PlanListItem's half-opacity shadow.
 */
@Composable
fun PlanListItemPopular(
    item: PlanItemState,
    isSelected: Boolean,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Spacer(Modifier.height(12.dp))
        Card(
            onClick = onClick,
            modifier =
                Modifier
                    .rsBlurShadow(
                        radius = 4.dp,
                        color = Neutral100,
                        shape = RoundedCornerShape(size = 12.dp),
                        offset = DpOffset(1.dp, 1.dp),
                    ),
            shape = RoundedCornerShape(size = 12.dp),
            border = BorderStroke(width = 1.dp, color = if (isSelected) Primary else Neutral200),
        ) {
            PlanListItemPopularContent(isSelected, item)
        }
    }
}

/**
 * The border is always Primary, whatever the selection, and the content composable receives only
 * the item.
 */
@Composable
fun PlanListItemRetain(
    item: PlanItemState,
    isSelected: Boolean,
    onClick: () -> Unit,
) {
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Card(
                modifier =
                    Modifier
                        .rsBlurShadow(
                            radius = 4.dp,
                            color = Neutral100,
                            shape = RoundedCornerShape(size = 12.dp),
                            offset = DpOffset(1.dp, 1.dp),
                        ),
                shape = RoundedCornerShape(size = 12.dp),
                border = BorderStroke(width = 1.dp, color = Primary),
            ) {
                PlanListItemRetainContent(item)
            }
        }
    }
}

// Keeps lastPageState on the string id of the page that has just settled.
@OptIn(ExperimentalFoundationApi::class)
private fun autoSwipeablePagerSync(
    pageItems: List<Int>,
    pagerState: PagerState,
    lastPageState: MutableIntState,
) {
    // The index stays in range because the pager's page count comes from the same list's size.
    lastPageState.intValue = pageItems[pagerState.currentPage]
}
