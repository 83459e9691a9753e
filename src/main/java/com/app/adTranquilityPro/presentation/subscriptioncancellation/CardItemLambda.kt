/*
 * Supplies a lazy-list item for the subscription cancellation screen: an outlined card with a
 * Secondary border wrapping a row of an info icon and a description, then a 16 dp spacer
 * separating the card from the next item. The description is built by substituting one string
 * resource into another. That same phrase is then handed to the styling helper with Neutral700 and
 * medium weight.
 */
package com.app.adTranquilityPro.presentation.subscriptioncancellation

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.presentation.ui.InterFontFamily
import com.app.adTranquilityPro.presentation.ui.Neutral700
import com.app.adTranquilityPro.presentation.ui.PrimaryContainer
import com.app.adTranquilityPro.presentation.ui.Secondary
import com.app.adTranquilityPro.presentation.ui.SecondaryContainer
import com.app.adTranquilityPro.utils.annotatedTextWithSingleStyle

@Suppress("ktlint:standard:function-naming")
internal object CardItemLambda {
    /**
     * The LazyItemScope receiver means this lambda can only run as item content inside a lazy
     * list, for example from item { } in a LazyColumn.
     */
    val lambda: @Composable LazyItemScope.() -> Unit = {
        OutlinedCard(
            border = BorderStroke(1.dp, Secondary),
        ) {
            // Background comes before padding in the chain, so the PrimaryContainer fill covers
            // the whole row while the 12 and 16 dp insets apply only to the content.
            Row(
                modifier = Modifier
                    .background(PrimaryContainer, RectangleShape)
                    .padding(start = 12.dp, top = 12.dp, end = 16.dp, bottom = 12.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    imageVector = Icons.Default.Info,
                    contentDescription = null,
                    tint = SecondaryContainer,
                )

                Spacer(
                    modifier = Modifier.width(8.dp),
                )

                // The 3 dp top padding makes the box taller than the text, so inside the
                // vertically centered row the text sits slightly lower relative to the icon.
                Box(
                    modifier = Modifier.padding(top = 3.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // The semibold phrase is used here as the format argument and looked up again
                    // below. Both must use the same resource so the phrase passed to
                    // annotatedTextWithSingleStyle actually appears in the text.
                    val descriptionText = stringResource(
                        R.string.subscription_cancellation_description,
                        stringResource(R.string.subscription_cancellation_description_semibold_phrase),
                    )

                    val phrase = stringResource(R.string.subscription_cancellation_description_semibold_phrase)
                    // The helper receives the full text plus Neutral700, FontWeight.Medium and the
                    // phrase. Its result goes straight to Text, whose style sets Normal weight as
                    // the base for the remaining characters.
                    val highlightText = descriptionText.annotatedTextWithSingleStyle(Neutral700, FontWeight.Medium, phrase)

                    // letterSpacing in em scales with font size, so 0.16 em at 16 sp is about 2.56
                    // sp between characters. A 24 sp line height is 1.5 times the font size.
                    Text(
                        text = highlightText,
                        style = TextStyle(
                            color = Neutral700,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = InterFontFamily,
                            letterSpacing = 0.16.em,
                            lineHeight = 24.sp,
                        ),
                    )
                }
            }
        }
        Spacer(
            modifier = Modifier.height(16.dp),
        )
    }
}
