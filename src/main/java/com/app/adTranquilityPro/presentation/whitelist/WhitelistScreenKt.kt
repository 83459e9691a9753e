/*
 * Renders the whitelist screen: a top bar, then either an empty-state prompt or a searchable list
 * of whitelisted websites. WhitelistScreen draws only from the UiState it receives and sends user
 * intents back through onAction. SearchBar reports each edit as OnSearchFieldChanged, and the
 * state's searchFieldValue and filteredWhitelist then decide which rows appear, what is bolded in
 * them and whether the no-results message shows. Each row is a WhitelistItem whose bin icon sends
 * a delete action. One-shot side effects are collected while the screen is composed, and both
 * add-website buttons call onRefresh.
 */
package com.app.adTranquilityPro.presentation.whitelist

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.presentation.components.PrimaryButton
import com.app.adTranquilityPro.presentation.components.SmallButton
import com.app.adTranquilityPro.presentation.ui.AccentColor
import com.app.adTranquilityPro.presentation.ui.AppFontFamily
import com.app.adTranquilityPro.presentation.ui.DeleteIcon
import com.app.adTranquilityPro.presentation.ui.DividerColor
import com.app.adTranquilityPro.presentation.ui.HintText
import com.app.adTranquilityPro.presentation.ui.PrimaryText
import com.app.adTranquilityPro.presentation.ui.ScreenBackground
import com.app.adTranquilityPro.presentation.ui.SearchBorder
import com.app.adTranquilityPro.presentation.ui.SecondaryIcon
import com.app.adTranquilityPro.presentation.ui.TopBarBackground
import com.app.adTranquilityPro.settingsmain.db.whitelist.WhitelistWebsiteEntity
import com.gigamole.composeshadowsplus.rsblur.rsBlurShadow
import kotlinx.coroutines.flow.Flow

/**
 * A search field that owns its text. The modifier parameter is applied to the text field, the
 * clear box and the clear icon, never to the outer Row. The shape parameter only shapes the
 * background, while the border and glow always use a fixed 8dp rounded shape.
 */
@Composable
fun SearchBar(
    hint: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    height: Dp = 48.dp,
    elevation: Dp = 3.dp,
    shape: Shape = RoundedCornerShape(8.dp),
    color: Color = Color.White,
    onSearch: () -> Unit = {},
    onTextChanged: (String) -> Unit = {},
) {
    // Set from the text field's focus events and read by the border colour and the glow radius. It
    // is plain remembered state, so it starts as false again after recreation.
    var mIsFocused by remember { mutableStateOf(false) }
    // The text lives only in this composable and reaches the caller solely through onTextChanged.
    // Nothing from outside can set or clear it. It is kept in saved state, so it survives
    // configuration changes and this call leaving and re-entering composition.
    var mSearchText by rememberSaveable(stateSaver = TextFieldValue.Saver) { mutableStateOf(TextFieldValue()) }

    // The row builds its own Modifier chain, so a caller's modifier cannot change its size. The
    // height comes from the height parameter, and the row always fills the parent's width.
    Row(
        modifier = Modifier
            .height(height)
            .fillMaxWidth()
            .border(1.dp, if (mIsFocused) AccentColor else SearchBorder, shape = RoundedCornerShape(8.dp))
            // Glow spreads only while the field is focused
            .rsBlurShadow(
                0.dp,
                AccentColor.copy(alpha = 0.15f),
                RoundedCornerShape(8.dp),
                if (mIsFocused) 3.dp else 0.dp,
                DpOffset(0.dp, 0.dp)
            )
            .background(color, shape = shape),
        verticalAlignment = Alignment.CenterVertically

    ) {
        // A fixed 16dp inset comes before the decorative search icon, which has no content
        // description.
        Spacer(modifier = Modifier.width(16.dp))
        Box(modifier = Modifier.background(Color.Transparent, shape = RoundedCornerShape(8.dp))) {
            Icon(
                modifier = Modifier.size(24.dp),
                painter = painterResource(id = R.drawable.ic_search),
                contentDescription = null,
                tint = SecondaryIcon
            )
        }

        // When the clear box is shown, the field and that box split the row's leftover width by
        // weight, 5 to 1. When the box is absent, the field takes all of it.
        BasicTextField(
            modifier = modifier
                .weight(5f, true)
                .fillMaxWidth()
                .padding(horizontal = 8.dp)
                .onFocusEvent {
                    // Reports true only while this field holds input focus. Moving focus elsewhere
                    // switches the border back to SearchBorder and shrinks the glow to 0dp.
                    mIsFocused = it.isFocused
                },
            value = mSearchText,
            singleLine = true,
            textStyle = TextStyle(
                color = PrimaryText,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
            ),
            onValueChange = {
                mSearchText = it
                onTextChanged(it.text)
            },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Search),
            keyboardActions = KeyboardActions(onSearch = { onSearch() }),
            enabled = enabled,
            decorationBox = { innerTextField ->
                if (mSearchText.text.isEmpty()) {
                    // The hint shows only while the local text is empty and vanishes with the
                    // first typed character. It is never sent through onTextChanged.
                    Text(
                        text = hint,
                        color = HintText,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = AppFontFamily,
                    )
                }
                innerTextField.invoke()
            },

            )
        // The clear control exists only while there is text, so an empty field gives the text
        // field the whole weighted width.
        if (mSearchText.text.isNotEmpty()) {
            Box(
                modifier = modifier
                    .weight(1f, true)
                    .size(40.dp)
                    .background(Color.Transparent, shape = RoundedCornerShape(8.dp))
            ) {
                // Resets the local value and also reports "" to the caller. Without that call, the
                // caller's search value would keep the old term and the list would stay filtered.
                IconButton(
                    onClick = {
                        mSearchText = TextFieldValue("")
                        onTextChanged("")
                    },

                    ) {
                    // Fills the 40dp box, with a 10dp inset on every side around the clear glyph.
                    Icon(
                        modifier = modifier
                            .fillMaxSize()
                            .padding(10.dp),
                        painter = painterResource(id = R.drawable.ic_clear_search),
                        contentDescription = null,
                        tint = SecondaryIcon
                    )
                }
            }
        }
    }
}


/**
 * A single whitelist row showing the site name with the search match bolded and a delete icon. It
 * holds no state of its own and passes the entity unchanged into the delete action.
 */
@Composable
fun WhitelistItem(
    entity: WhitelistWebsiteEntity,
    searchTerm: String,
    handleActions: (WhitelistContract.UiAction) -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1 with fill lets the name take the width left after the bin icon and its spacer.
        // Long names are cut to one line with an ellipsis, so the icon keeps its room.
        Text(
            text = buildAnnotatedString {
                // Finds only the first case-insensitive occurrence. For example, name
                // "Example.com" with term "AMP" gives index 2, which renders "Ex", then bold
                // "amp", then "le.com". The bolded part keeps the name's own casing because it is
                // cut from siteName.
                val searchIndex = entity.name.indexOf(searchTerm, ignoreCase = true)
                val siteName = entity.name
                // indexOf returns 0 for an empty term, so the isNotEmpty check is what sends an
                // empty search to the plain branch instead of splitting around a zero-length bold
                // span. A term that is not found gives -1 and also lands in the plain branch.
                if (searchIndex >= 0 && searchTerm.isNotEmpty()) {
                    append(siteName.substring(0, searchIndex))
                    withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                        append(siteName.substring(searchIndex, searchIndex + searchTerm.length))
                    }
                    append(siteName.substring(searchIndex + searchTerm.length))
                } else {
                    append(siteName)
                }
            },
            modifier = Modifier
                .padding(vertical = 16.dp)
                .weight(1f, fill = true),
            fontSize = 16.sp,
            fontFamily = AppFontFamily,
            color = PrimaryText,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )

        Spacer(modifier = Modifier.width(16.dp))

        // The whole icon is the tap target. A tap sends OnDeleteWhitelistWebsite carrying this
        // entity, with no confirmation step in this composable.
        Icon(
            painter = painterResource(id = R.drawable.ic_bin),
            modifier = Modifier.clickable { handleActions.invoke(WhitelistContract.UiAction.OnDeleteWhitelistWebsite(entity)) },
            contentDescription = null,
            tint = DeleteIcon
        )
    }
}

/**
 * Stateless screen: it takes the UiState and callbacks, and every change it asks for goes through
 * onAction, onBack, onRefresh or showDeletedPopup.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WhitelistScreen(
    screenState: WhitelistContract.UiState,
    sideEffect: Flow<WhitelistContract.SideEffect>,
    onAction: (WhitelistContract.UiAction) -> Unit,
    onBack: () -> Unit = {},
    onRefresh: () -> Unit = {},
    showDeletedPopup: () -> Unit
) {
    // Keyed on the flow instance, so collection restarts only when a different flow object is
    // passed in. It is cancelled when the screen leaves composition, and events emitted while
    // nothing is collecting are not seen by this block.
    LaunchedEffect(key1 = sideEffect) {
        sideEffect.collect {
            when (it) {
                // ShowDeletedToast is the only side effect handled here. It is forwarded to the
                // host through showDeletedPopup rather than shown by this screen.
                WhitelistContract.SideEffect.ShowDeletedToast -> showDeletedPopup()
            }
        }
    }


    // The Scaffold's content lambda receives the top bar's insets as paddings, and both content
    // branches apply them first so nothing draws under the bar.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        containerColor = ScreenBackground,
        topBar = {
            Column {
                TopAppBar(
                    title = {
                        Text(text = stringResource(R.string.whitelist_title))
                    },
                    navigationIcon = {
                        IconButton(
                            modifier = Modifier.padding(start = 8.dp),
                            onClick = onBack
                        ) {
                            Icon(
                                painter = painterResource(id = R.drawable.ic_back),
                                contentDescription = null
                            )
                        }
                    },
                    actions = {
                        if (!screenState.isListEmpty) {
                            // Shown only when the list is not empty. In the empty state the
                            // centred PrimaryButton takes its place, so only one add control is
                            // visible at a time, and both call onRefresh.
                            SmallButton(
                                modifier = Modifier,
                                textRes = R.string.whitelist_top_bar_cta_add_website,
                                isLoading = false,
                                horizontalPadding = 12.dp,
                                onClick = {
                                    onRefresh()
                                })
                            Spacer(modifier = Modifier.width(8.dp))
                        }

                    },
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = TopBarBackground,
                        titleContentColor = PrimaryText
                    )
                )
                // A 1dp divider sits under the app bar inside the topBar column, so it is counted
                // in the paddings given to the content.
                HorizontalDivider(
                    modifier = Modifier.fillMaxWidth(),
                    thickness = 1.dp,
                    color = DividerColor
                )
            }
        }) { paddings ->
        if (screenState.isListEmpty) {
            // The empty state fills the padded content area. The inner Box centres the icon, texts
            // and button both ways.
            Column(
                modifier = Modifier
                    .padding(paddings)
                    .padding(20.dp)
                    .fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(24.dp)
            ) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center

                ) {
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Icon(
                            modifier = Modifier.size(40.dp),
                            painter = painterResource(id = R.drawable.ic_whitelist),
                            contentDescription = null,
                            tint = HintText
                        )
                        Spacer(modifier = Modifier.height(12.dp))
                        Text(
                            text = stringResource(R.string.whitelist_empty_list_header),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Center,
                            color = PrimaryText
                        )
                        Spacer(modifier = Modifier.height(4.dp))
                        Text(
                            text = stringResource(R.string.whitelist_empty_list_sub_header),
                            textAlign = TextAlign.Center,
                            color = PrimaryText
                        )
                        Spacer(modifier = Modifier.height(16.dp))
                        PrimaryButton(
                            textRes = R.string.whitelist_cta_add_website,
                            onClick = { onRefresh() })
                    }
                }
            }
        } else {
            // Everything sits in one lazy item. The rows are built with forEach inside the card,
            // so every filtered entity is composed at once rather than lazily.
            LazyColumn(
                modifier = Modifier.padding(paddings),
                contentPadding = PaddingValues(20.dp),
            ) {
                item {
                    // The bar keeps its own text, and state is never pushed back into it.
                    // searchFieldValue only feeds the no-results check and the highlighting, so
                    // the two stay equal only through onTextChanged.
                    SearchBar(
                        modifier = Modifier.fillMaxWidth(),
                        hint = stringResource(R.string.whitelist_search_field_hint),
                        onTextChanged = {
                            onAction.invoke(WhitelistContract.UiAction.OnSearchFieldChanged(it))
                        }
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    // The no-results block appears only for a non-blank search with an empty
                    // filtered list. A whitespace-only term with an empty filtered list falls
                    // through to an empty card.
                    if (screenState.searchFieldValue.isNotBlank() && screenState.filteredWhitelist.isEmpty()) {
                        Column(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Spacer(modifier = Modifier.height(40.dp))
                            Icon(
                                painter = painterResource(id = R.drawable.ic_search),
                                contentDescription = null,
                                tint = SecondaryIcon
                            )
                            Spacer(modifier = Modifier.height(8.dp))
                            Text(
                                text = stringResource(R.string.whitelist_search_no_results),
                                color = SecondaryIcon,
                                fontSize = 16.sp,
                                fontFamily = AppFontFamily
                            )
                        }
                        Spacer(modifier = Modifier.height(16.dp))
                    } else {
                        // The shadow clips to the same 12dp rounded shape as the card border, so
                        // the content cannot draw past the corners.
                        OutlinedCard(
                            modifier = Modifier.shadow(
                                elevation = 4.dp,
                                shape = RoundedCornerShape(12.dp),
                                clip = true,
                                ambientColor = SecondaryIcon.copy(alpha = 0.4f),
                                spotColor = SecondaryIcon.copy(alpha = 0.4f)
                            ),
                            border = BorderStroke(1.dp, DividerColor),
                            shape = RoundedCornerShape(12.dp)
                        ) {
                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(
                                        horizontal = 16.dp,
                                        vertical = 8.dp
                                    ),
                                verticalArrangement = Arrangement.Top
                            ) {
                                // Each row gets the raw search value for bold matching and the
                                // screen's onAction for deletes.
                                screenState.filteredWhitelist.forEach { entity ->
                                    WhitelistItem(
                                        entity = entity,
                                        searchTerm = screenState.searchFieldValue,
                                        handleActions = onAction
                                    )
                                    // Draws a divider between rows and skips it after the last
                                    // one. The check is by equality, so an earlier entity equal to
                                    // the last one also gets no divider, and an empty list draws
                                    // neither rows nor dividers.
                                    if (entity != screenState.filteredWhitelist.lastOrNull()) {
                                        HorizontalDivider(
                                            modifier = Modifier.fillMaxWidth(),
                                            thickness = 1.dp,
                                            color = DividerColor
                                        )
                                    }
                                }

                            }

                        }
                    }
                }
            }
        }
    }
}
