/*
 * Draws one row of a blocked-spam list as a segment of a card so that consecutive rows join into
 * one rounded white panel. The first row rounds its top corners, the last row rounds its bottom
 * corners, and rows in between are square. White strips paint over the borders where two rows
 * meet. Each row shows a browser icon and label chosen from the item's name, its timeLeft, its
 * title, and its text, which is collapsed to one line with a read-more link. Long press, tap
 * outside editing and the checkbox each send the same UiAction built by ToggleItemSelection.
 */
package com.app.adTranquilityPro.presentation.blockedspam

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.lazy.LazyItemScope
import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.presentation.ui.AppTypography
import com.app.adTranquilityPro.presentation.ui.Neutral100
import com.app.adTranquilityPro.presentation.ui.Neutral500
import com.app.adTranquilityPro.presentation.ui.Neutral600
import com.app.adTranquilityPro.presentation.ui.Neutral700
import com.app.adTranquilityPro.presentation.ui.Primary
import com.app.adTranquilityPro.presentation.ui.White
import com.app.adTranquilityPro.presentation.blockedspam.BlockedSpamContract.UiAction

/**
 * The card in the form the list calls it: a row's item, whether it is the first or the last of the
 * whole list, and the editing flag.
 */
@Composable
fun LazyItemScope.BlockedSpamCard(
    cardState: BlockedSpamViewModel.SpamItem,
    isEdgeTop: Boolean,
    isEdgeBottom: Boolean,
    isEditing: Boolean,
    onAction: (UiAction) -> Unit,
) = BlockedSpamCard(item = cardState, isFirst = isEdgeTop, isLast = isEdgeBottom, isEditing = isEditing, onAction = onAction)

/** A long press, a tap outside editing or the checkbox: toggles the row's selection by its id. */
private fun ToggleItemSelection(item: BlockedSpamViewModel.SpamItem): UiAction = UiAction.OnItemLongClick(item.id)

/**
 * Builds one row segment. A single-item list passes true for both isFirst and isLast, so all four
 * corners get 12dp and the column gets 8dp of padding at top and bottom.
 */
@Composable
fun BlockedSpamCard(
    item: BlockedSpamViewModel.SpamItem,
    isFirst: Boolean,
    isLast: Boolean,
    isEditing: Boolean,
    onAction: (UiAction) -> Unit,
) {

    // Only list edges are rounded. For example, a middle row gets 0dp on every corner, so its
    // straight edges meet the neighbouring rows flush.
    val shape = RoundedCornerShape(
        topStart = if (isFirst) 12.dp else 0.dp,
        topEnd = if (isFirst) 12.dp else 0.dp,
        bottomStart = if (isLast) 12.dp else 0.dp,
        bottomEnd = if (isLast) 12.dp else 0.dp,
    )

    // The outer Box's 20dp side inset holds the panel away from the screen edge. The seam strips
    // below are aligned inside this Box.
    Box(modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 20.dp)) {

        // A zero elevation draws no visible shadow, but clip = true still clips the contents to
        // the segment's shape. The 1dp border then outlines every segment, including the edges the
        // strips later cover.
        Box(
            modifier = Modifier
                .shadow(
                    elevation = 0.dp,
                    shape = shape,
                    clip = true,
                    ambientColor = Neutral500.copy(alpha = 0.3f),
                    spotColor = Neutral500.copy(alpha = 0.3f),
                )
                .border(1.dp, Neutral100, shape)
                .background(
                    color = White,
                    shape = shape
                )
        ) {
            // Vertical padding is added only at the panel's outer edges. This lets inner rows sit
            // directly against each other.
            Column(modifier = Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp, top = if(isFirst) 8.dp else 0.dp, bottom = if(isLast) 8.dp else 0.dp)) {
                // Selection and editing behaviour is handled in the content, so this wrapper only
                // decides shape and seams.
                BlockedSpamCardContent(item, isEditing, onAction)
            }


        }

        // Cover the border seam shared with the previous card
        if(!isFirst){
            // Drawn after the card, so the strips paint over its top border.
            Box(modifier = Modifier.fillMaxWidth()){
                // The padding comes before the background, so each strip spans 16dp of white,
                // inset 1dp from the side. This hides the top border line near the left end while
                // the 1dp side border stays visible.
                Spacer(
                    modifier = Modifier
                        .padding(horizontal = 1.dp)
                        .background(color = White, shape = RectangleShape)
                        .height(2.dp)
                        .width(16.dp)
                )
                // Mirrors the left strip at the top-right end of the segment.
                Spacer(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(horizontal = 1.dp)
                        .background(color = White, shape = RectangleShape)
                        .height(2.dp)
                        .width(16.dp)
                )
            }
        }
        // Cover the border seam shared with the next card
        if(!isLast){
            // This Box is aligned to the bottom of the outer Box so its strip lands on the
            // segment's lower border.
            Box(modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)){
                // Runs the full width less 1dp on each side, hiding the bottom border line but
                // keeping the side borders.
                Spacer(
                    modifier = Modifier
                        .padding(horizontal = 1.dp)
                        .background(color = White, shape = RectangleShape)
                        .height(2.dp)
                        .fillMaxWidth()
                )
            }
        }
    }

}

/**
 * Lays out the row and sends every selection gesture through onAction. Only the read-more
 * expansion is kept as local state.
 */
@Composable
fun BlockedSpamCardContent(item: BlockedSpamViewModel.SpamItem, isEditing: Boolean, onAction: (UiAction) -> Unit) {
    // Paired with indication = null below, so presses on the row show no ripple.
    val interactionSource = remember { MutableInteractionSource() }

    // Only an exact match on "com.android.chrome" selects the Chrome icon. Any other name,
    // including an empty one, gets the Samsung icon.
    val iconImage = if(item.name == "com.android.chrome") R.drawable.ic_google_chrome else R.drawable.ic_samsung_browser

    // A long press always toggles selection. A tap toggles it only outside editing.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .combinedClickable(
                interactionSource = interactionSource,
                indication = null,
                onLongClick = { onAction(ToggleItemSelection(item)) },
                onClick = {
                    if (!isEditing) {
                        // While editing, taps on the row body do nothing, and toggling goes
                        // through the checkbox instead.
                        onAction(ToggleItemSelection(item))
                    }
                }
            )
            .padding(vertical = 12.dp),
        verticalAlignment = Alignment.Top
    ) {

        // The checkbox and its gap exist only in editing mode, so the icon shifts right by 32dp
        // when editing.
        if (isEditing) {
            // The Boolean passed to onCheckedChange is ignored. Each click sends the same toggle
            // action, and item.isSelected decides what is drawn.
            Checkbox(
                checked = item.isSelected,
                onCheckedChange = { onAction(ToggleItemSelection(item)) }
            )
            Spacer(modifier = Modifier.width(8.dp))
        }

        // Browser icon
        Image(
            painter = rememberVectorPainter(image = ImageVector.vectorResource(id = iconImage)),
            contentDescription = null,
            modifier = Modifier.size(24.dp)
        )

        // Fixed gap between the icon and the text column.
        Spacer(modifier = Modifier.width(12.dp))


        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Nudges the first text line down by 2dp below the top of the icon.
            Spacer(modifier = Modifier.height(2.dp))

            // The label takes the remaining width through weight, so timeLeft keeps its natural
            // width at the end.
            Row(
                verticalAlignment = Alignment.Top,
                modifier = Modifier.fillMaxWidth()
            ) {
                // Uses the same exact-name test as the icon, so the label and icon always agree.
                Text(
                    text = if(item.name == "com.android.chrome") "Google Chrome" else "Samsung Internet Browser",
                    modifier = Modifier.weight(1f),
                    color = Neutral500,
                    style = AppTypography.bodySmall,
                    textAlign = TextAlign.Start,
                )
                Spacer(modifier = Modifier.width(8.dp))
                // timeLeft is shown as given, with no formatting here.
                Text(
                    text = item.timeLeft,
                    color = Neutral500,
                    fontSize = 12.sp
                )
            }


            Spacer(modifier = Modifier.height(2.dp))

            // The title has no line limit and wraps fully.
            Text(
                text = item.title,
                style = AppTypography.bodyLarge,
                color = Neutral700,
                modifier = Modifier
            )
            Spacer(modifier = Modifier.height(2.dp))


            // Remembered per row composition. Nothing shown sets it back to false, so an expanded
            // text stays open while the row remains composed.
            var expanded by remember { mutableStateOf(false) }
            // Starts false, so the first frame shows no link. The first layout of a long text sets
            // it true and triggers a recomposition that adds the link.
            var isOverflow by remember { mutableStateOf(false) }

            Column(
                modifier = Modifier.fillMaxWidth(),
            ) {
                // Collapsed to one line with an ellipsis. Once expanded, maxLines is unlimited and
                // overflow is no longer reported.
                Text(
                    text = item.text,
                    style = AppTypography.bodyMedium,
                    color = Neutral600,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = if (expanded) Int.MAX_VALUE else 1,
                    onTextLayout = { textLayoutResult ->
                        isOverflow = textLayoutResult.hasVisualOverflow
                    }
                )


                Spacer(modifier = Modifier.height(2.dp))

                // The link appears only when the single line actually overflows and the text has
                // not yet been expanded. A one-line text never shows it.
                if (isOverflow && !expanded) {
                    // The click changes only the local expanded flag and sends no action to
                    // onAction.
                    Text(
                        text = stringResource(R.string.blocked_spam_cta_read_more),
                        style = AppTypography.bodyMedium,
                        color = Primary,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier
                            .clickable(
                                onClick = {
                                    expanded = true
                                }
                            )
                    )
                }
            }
        }
    }
}

/**
 * Round 24dp toggle. When checked it is filled with Primary and has no border. When unchecked it
 * is white with a 1dp Neutral500 border.
 */
@Composable
fun Checkbox(modifier: Modifier = Modifier, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    // Used with indication = null, so clicks on the checkbox draw no ripple.
    val interactionSource = remember { MutableInteractionSource() }
    Box(
        modifier = modifier
            .size(24.dp)
            .background(
                color = if (checked) Primary else White,
                shape = CircleShape
            )
            .border(
                width = if (checked) 0.dp else 1.dp,
                color = if (checked) Primary else Neutral500,
                shape = CircleShape
            )
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = { onCheckedChange(!checked) }
            ),
        contentAlignment = Alignment.Center
    ) {
        // The check mark is drawn only when checked.
        if (checked) {
            // Color.Unspecified leaves the drawable's own colours untouched instead of tinting it.
            Icon(
                painter = painterResource(id = R.drawable.ic_list_check),
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = Color.Unspecified
            )
        }
    }
}
