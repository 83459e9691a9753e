/*
 * Draws the top of the purchase screen: a dark full-width box with a back button stacked over an
 * auto-swiping feature carousel, followed by a wave image. The back action depends on the UI
 * state. With a non-blank deep-link email it finishes the host activity; otherwise it calls the
 * supplied navigateBack. It is an extension on LazyItemScope, so it can only be called inside a
 * lazy list item block.
 */
package com.app.adTranquilityPro.presentation.subscription.purchase

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.presentation.subscription.components.AutoSwipeablePager
import com.app.adTranquilityPro.presentation.subscription.purchase.PurchaseSubscriptionContract.UiState
import com.app.adTranquilityPro.presentation.ui.PrimaryDark

@Composable
fun LazyItemScope.PurchaseScreenHeader(
    uiState: UiState,
    navigateBack: () -> Unit,
    activity: Activity?
) {
    Box(
        Modifier
            .fillMaxWidth()
            .background(color = PrimaryDark)
    ) {
        // Box stacks its children, so the button sits over the pager's top-left corner, and the
        // pager's 64 dp top padding keeps its content below the button.
        IconButton(
            modifier = Modifier.padding(start = 8.dp, top = 8.dp),
            onClick = if (uiState.deepLinkEmail.isNotBlank()) {
                {
                    // This branch runs only when the state holds a deep-link email, and it closes
                    // the whole activity rather than going back one screen; with a null activity
                    // the safe call makes the tap do nothing.
                    activity?.finish()
                    // The lambda ends with Unit so that both branches of the if give onClick a
                    // value of type () -> Unit.
                    Unit
                }
            } else navigateBack
        ) {
            Icon(
                imageVector = Icons.Default.ArrowBack,
                contentDescription = null
            )
        }


        // The three lists each hold five entries, written in the same topic order, so edit them
        // together to keep the entries aligned.
        AutoSwipeablePager(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 64.dp, bottom = 16.dp),
            listOfIcons = listOf(
                R.drawable.ic_privacy,
                R.drawable.ic_wifi,
                R.drawable.ic_hide,
                R.drawable.ic_ads,
                R.drawable.ic_notification_pop_up
            ),
            listOfTitles = listOf(
                R.string.update_subscription_carousel_title_first,
                R.string.update_subscription_carousel_title_second,
                R.string.update_subscription_carousel_title_third,
                R.string.update_subscription_carousel_title_fourth,
                R.string.update_subscription_carousel_title_fifth,
            ),
            listOfStrings = listOf(
                R.string.update_subscription_carousel_phrase_first,
                R.string.update_subscription_carousel_phrase_second,
                R.string.update_subscription_carousel_phrase_third,
                R.string.update_subscription_carousel_phrase_fourth,
                R.string.update_subscription_carousel_phrase_fifth,
            )
        )
    }

    // The image sits after the box, not inside it, so the wave follows the dark header;
    // ContentScale.Fit scales it to the full width and keeps its aspect ratio.
    Image(
        modifier = Modifier
            .fillMaxWidth(),
        painter = painterResource(id = R.drawable.image_inverted_wave),
        contentDescription = null,
        contentScale = ContentScale.Fit
    )

}
