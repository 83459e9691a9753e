/*
 * Draws the home screen's shield card. It picks one of three layouts from state.state and fills it
 * with the icon, title and subtitle resources carried by the same state object. The NotSubscribed
 * layout is a static card whose only interactive part is a subscribe button. The other layouts
 * make the whole card clickable. Every tap is reported through the single onShieldClick callback,
 * and all colors, labels and tints are derived from the state again on each recomposition, with
 * nothing remembered between calls.
 */
package com.app.adTranquilityPro.presentation.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.presentation.components.StandardButton
import com.app.adTranquilityPro.presentation.ui.AppTypography
import com.app.adTranquilityPro.presentation.ui.Neutral200
import com.app.adTranquilityPro.presentation.ui.Neutral50
import com.app.adTranquilityPro.presentation.ui.Neutral500
import com.app.adTranquilityPro.presentation.ui.OnSurface
import com.app.adTranquilityPro.presentation.ui.ErrorDark
import com.app.adTranquilityPro.presentation.ui.PrimaryContainerDark
import com.app.adTranquilityPro.presentation.ui.Primary
import com.app.adTranquilityPro.presentation.ui.SecondaryContainer
import com.app.adTranquilityPro.presentation.ui.Surface
import com.app.adTranquilityPro.presentation.ui.TertiaryContainer
import com.app.adTranquilityPro.presentation.ui.TitleMediumStyle

/**
 * Stateless: the caller owns the state and must pass a new ShieldUIState to change what is shown.
 * The enabled flag is passed on only to the subscribe button in the NotSubscribed branch.
 */
@Composable
fun ShieldButton(
    state: HomeContract.ShieldUIState,
    onShieldClick: () -> Unit,
    enabled: Boolean,
) {
    // The outer card wraps whichever inner card the when picks, so every state is drawn as a card
    // inside a card, each with 12dp corners, a 4dp shadow and a 1dp neutral_50 border. The shadow
    // repeats the card's RoundedCornerShape so it follows the rounded outline rather than a square
    // box. Its ambient and spot colors are both Neutral500 at 20% alpha.
    OutlinedCard(
        modifier = Modifier.shadow(
            elevation = 4.dp,
            shape = RoundedCornerShape(12.dp),
            ambientColor = Neutral500.copy(alpha = 0.2f),
            spotColor = Neutral500.copy(alpha = 0.2f)
        ),
        shape = RoundedCornerShape(12.dp),
        border = BorderStroke(1.dp, colorResource(id = R.color.neutral_50)),
    ) {
        // The branches split by interactivity: NotSubscribed gets a non-clickable card with a
        // button, while Enabled and the three remaining states get clickable cards that differ in
        // icon tint and badge.
        when (state.state) {
            HomeContract.ShieldState.NotSubscribed -> {
                // This OutlinedCard has no onClick, so taps on the card body do nothing; only the
                // StandardButton below calls onShieldClick.
                OutlinedCard(
                    modifier = Modifier.shadow(
                        elevation = 4.dp,
                        shape = RoundedCornerShape(12.dp),
                        ambientColor = Neutral500.copy(alpha = 0.2f),
                        spotColor = Neutral500.copy(alpha = 0.2f)
                    ),
                    shape = RoundedCornerShape(12.dp),
                    border = BorderStroke(1.dp, colorResource(id = R.color.neutral_50)),
                ) {
                    // The Neutral50 background fills the whole column behind both the header row
                    // and the subtitle, giving this state a tinted body.
                    Column(
                        modifier = Modifier
                            .background(
                                Neutral50, RectangleShape
                            ),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {

                        // The header row uses 12dp side padding, 16dp top and 8dp bottom, and
                        // centres its children vertically so the icon, title and trailing control
                        // sit on one line.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(start = 12.dp, top = 16.dp, end = 12.dp, bottom = 8.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // The Neutral500 tint greys the icon. A null contentDescription marks
                            // it as decorative, because the title beside it carries the meaning.
                            Icon(
                                painter = painterResource(state.iconRes),
                                contentDescription = null,
                                tint = Neutral500
                            )
                            Spacer(modifier = Modifier.width(8.dp))
                            // weight(1f) gives the title all the width left after the icon,
                            // spacers and button are measured. A long title therefore wraps
                            // instead of pushing the button off the row.
                            Text(
                                modifier = Modifier.weight(1f),
                                text = stringResource(state.titleRes),
                                fontSize = 16.sp,
                                lineHeight = 24.sp,
                                color = colorResource(id = R.color.neutral_600)
                            )
                            Spacer(modifier = Modifier.width(8.dp))
                            // The label is fixed to home_cta_subscribe rather than taken from
                            // state. When enabled is false, the button blocks the subscribe tap
                            // while the rest of the card stays visible.
                            StandardButton(
                                enabled = enabled,
                                textRes = R.string.home_cta_subscribe,
                                height = 40.dp,
                                horizontalPadding = 32.dp,
                                textStyle = TitleMediumStyle,
                                onClick = { onShieldClick() }
                            )
                        }
                        // The subtitle sits outside the row, so it can span the width under both
                        // the title and the button.
                        Column(
                        ) {
                            // The 44dp start padding is the 12dp row padding plus 8dp of spacer
                            // plus 24dp. This lines the subtitle up under the title text when the
                            // icon is drawn 24dp wide.
                            Text(
                                modifier = Modifier.padding(start = 44.dp, end = 12.dp),
                                text = stringResource(state.subtitleRes),
                                style = AppTypography.bodyMedium,
                            )
                            // This leaves 16dp of tinted space under the subtitle before the card
                            // edge.
                            Spacer(modifier = Modifier.height(16.dp))
                        }
                    }
                }
            }

            // The active shield tints its icon Primary instead of Neutral500; otherwise it uses
            // the same layout as the Disabled, Exceeded and Inactive branch.
            HomeContract.ShieldState.Enabled -> {
                // onClick makes the whole card one tap target, and any tap on it is forwarded to
                // onShieldClick.
                OutlinedCard(
                    onClick = { onShieldClick() },
                    shape = RoundedCornerShape(12.dp),
                    modifier = Modifier.shadow(
                        elevation = 4.dp,
                        shape = RoundedCornerShape(12.dp),
                        ambientColor = Neutral500.copy(alpha = 0.2f),
                        spotColor = Neutral500.copy(alpha = 0.2f)
                    ),
                    border = BorderStroke(1.dp, colorResource(id = R.color.neutral_50))
                ) {
                    // This column has no background modifier, so it shows the card's own container
                    // color rather than the Neutral50 fill used for NotSubscribed.
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {

                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(start = 12.dp, top = 16.dp, end = 12.dp, bottom = 8.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Icon(
                                painter = painterResource(state.iconRes),
                                contentDescription = null,
                                tint = Primary
                            )
                            Spacer(modifier = Modifier.width(8.dp))
                            Text(
                                modifier = Modifier.weight(1f),
                                text = stringResource(state.titleRes),
                                fontSize = 16.sp,
                                lineHeight = 24.sp,
                                color = colorResource(id = R.color.neutral_600)
                            )
                            Spacer(modifier = Modifier.width(8.dp))
                            // The badge fill is chosen from state.state. For Enabled this yields
                            // PrimaryContainerDark, which is paired below with SecondaryContainer
                            // text and the home_shield_active label.
                            val color = when (state.state) {
                                HomeContract.ShieldState.Disabled -> Surface
                                HomeContract.ShieldState.Enabled -> PrimaryContainerDark
                                HomeContract.ShieldState.Exceeded, HomeContract.ShieldState.Inactive -> TertiaryContainer
                                HomeContract.ShieldState.NotSubscribed -> Neutral200
                            }
                            // The when is used as an expression, so it must cover every
                            // ShieldState; NotSubscribed maps to an empty string.
                            val text = when (state.state) {
                                HomeContract.ShieldState.Disabled -> stringResource(id = R.string.home_shield_disabled)
                                HomeContract.ShieldState.Enabled -> stringResource(id = R.string.home_shield_active)
                                HomeContract.ShieldState.Exceeded -> stringResource(id = R.string.home_shield_exceeded)
                                HomeContract.ShieldState.Inactive -> stringResource(id = R.string.home_shield_inactive)
                                HomeContract.ShieldState.NotSubscribed -> ""
                            }
                            val textColor = when (state.state) {
                                HomeContract.ShieldState.Disabled -> OnSurface
                                HomeContract.ShieldState.Enabled -> SecondaryContainer
                                HomeContract.ShieldState.Exceeded, HomeContract.ShieldState.Inactive -> ErrorDark
                                HomeContract.ShieldState.NotSubscribed -> OnSurface
                            }
                            // Modifier order matters here. clip comes first so the background is
                            // cut to 4dp rounded corners, and padding comes after background so
                            // the 8dp by 4dp inset lies inside the colored pill instead of around
                            // it.
                            Text(
                                modifier = Modifier
                                    .clip(RoundedCornerShape(4.dp))
                                    .background(color, RectangleShape)
                                    .padding(horizontal = 8.dp, vertical = 4.dp),
                                text = text,
                                fontSize = 12.sp,
                                lineHeight = 16.sp,
                                fontWeight = FontWeight.Medium,
                                color = textColor
                            )
                            Spacer(modifier = Modifier.width(4.dp))
                            // The trailing ic_arrows_n image sits 4dp after the badge. Its null
                            // description leaves it out of accessibility output.
                            Image(painterResource(R.drawable.ic_arrows_n), null)
                        }
                        // This 8dp spacer, added to the row's 8dp bottom padding, leaves 16dp
                        // below the header row.
                        Spacer(modifier = Modifier.height(8.dp))
                    }
                }
            }

            // Disabled, Exceeded and Inactive share one layout; only the badge built below tells
            // them apart.
            HomeContract.ShieldState.Disabled,
            HomeContract.ShieldState.Exceeded,
            HomeContract.ShieldState.Inactive -> {
                OutlinedCard(
                    onClick = { onShieldClick() },
                    shape = RoundedCornerShape(12.dp),
                    modifier = Modifier.shadow(
                        elevation = 4.dp,
                        shape = RoundedCornerShape(12.dp),
                        ambientColor = Neutral500.copy(alpha = 0.2f),
                        spotColor = Neutral500.copy(alpha = 0.2f)
                    ),
                    border = BorderStroke(1.dp, colorResource(id = R.color.neutral_50))
                ) {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {

                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(start = 12.dp, top = 16.dp, end = 12.dp, bottom = 8.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // The icon uses the same Neutral500 grey as NotSubscribed, unlike the
                            // Primary tint of the Enabled card.
                            Icon(
                                painter = painterResource(state.iconRes),
                                contentDescription = null,
                                tint = Neutral500
                            )
                            Spacer(modifier = Modifier.width(8.dp))
                            Text(
                                modifier = Modifier.weight(1f),
                                text = stringResource(state.titleRes),
                                fontSize = 16.sp,
                                lineHeight = 24.sp,
                                color = colorResource(id = R.color.neutral_600)
                            )
                            Spacer(modifier = Modifier.width(8.dp))
                            // This uses the same color mapping as the Enabled branch. Exceeded
                            // gives a TertiaryContainer fill, and Inactive shares that fill.
                            // Disabled gets Surface.
                            val color = when (state.state) {
                                HomeContract.ShieldState.Disabled -> Surface
                                HomeContract.ShieldState.Enabled -> PrimaryContainerDark
                                HomeContract.ShieldState.Exceeded, HomeContract.ShieldState.Inactive -> TertiaryContainer
                                HomeContract.ShieldState.NotSubscribed -> Neutral200
                            }
                            // The badge label follows the same mapping: Exceeded shows
                            // home_shield_exceeded, Inactive shows home_shield_inactive and
                            // Disabled shows home_shield_disabled.
                            val text = when (state.state) {
                                HomeContract.ShieldState.Disabled -> stringResource(id = R.string.home_shield_disabled)
                                HomeContract.ShieldState.Enabled -> stringResource(id = R.string.home_shield_active)
                                HomeContract.ShieldState.Exceeded -> stringResource(id = R.string.home_shield_exceeded)
                                HomeContract.ShieldState.Inactive -> stringResource(id = R.string.home_shield_inactive)
                                HomeContract.ShieldState.NotSubscribed -> ""
                            }
                            // Exceeded and Inactive both draw their label in ErrorDark, while
                            // Disabled uses OnSurface on its Surface fill.
                            val textColor = when (state.state) {
                                HomeContract.ShieldState.Disabled -> OnSurface
                                HomeContract.ShieldState.Enabled -> SecondaryContainer
                                HomeContract.ShieldState.Exceeded, HomeContract.ShieldState.Inactive -> ErrorDark
                                HomeContract.ShieldState.NotSubscribed -> OnSurface
                            }
                            // The badge is sized to its label and sits between the weighted title
                            // and the arrow. It is clipped and padded in the same order as the
                            // Enabled badge so the pill shapes match.
                            Text(
                                modifier = Modifier
                                    .clip(RoundedCornerShape(4.dp))
                                    .background(color, RectangleShape)
                                    .padding(horizontal = 8.dp, vertical = 4.dp),
                                text = text,
                                fontSize = 12.sp,
                                lineHeight = 16.sp,
                                fontWeight = FontWeight.Medium,
                                color = textColor
                            )
                            Spacer(modifier = Modifier.width(4.dp))
                            Image(painterResource(R.drawable.ic_arrows_n), null)
                        }
                        // This gives the same 16dp gap under the header row as the Enabled card.
                        Spacer(modifier = Modifier.height(8.dp))
                    }
                }
            }
        }
    }
}
