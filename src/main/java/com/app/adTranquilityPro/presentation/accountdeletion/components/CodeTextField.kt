/*
 * Draws a fixed number of square boxes, one per character, over a hidden BasicTextField that still
 * holds focus and takes keyboard input. Each edit goes through MaxLengthFilter, so the caller's
 * onValueChange only gets strings no longer than length, and the caller passes the new text back
 * in as value. The boxes are rebuilt from value and a remembered focus flag. Filled slots show
 * their character, empty ones show a grey "0", and the slot at the next input position is
 * highlighted while the field is focused.
 */
package com.app.adTranquilityPro.presentation.accountdeletion.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.app.adTranquilityPro.app.ui.util.Keyboard
import com.app.adTranquilityPro.app.ui.util.keyboardAsState
import com.app.adTranquilityPro.presentation.ui.Error
import com.app.adTranquilityPro.presentation.ui.InterFontFamily
import com.app.adTranquilityPro.presentation.ui.Neutral300
import com.app.adTranquilityPro.presentation.ui.Neutral400
import com.app.adTranquilityPro.presentation.ui.Neutral700
import com.app.adTranquilityPro.presentation.ui.Primary
import com.app.adTranquilityPro.presentation.ui.White
import com.gigamole.composeshadowsplus.rsblur.rsBlurShadow

/**
 * The field is controlled: it shows only value, so the caller must store what onValueChange hands
 * it, or typing has no visible effect.
 */
@Composable
fun CodeTextField(
    value: String,
    length: Int,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    keyboardOptions: KeyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
    keyboardActions: KeyboardActions = KeyboardActions(),
    onValueChange: (String) -> Unit,
    isError: Boolean = false

) {
    val focusManager = LocalFocusManager.current
    // Set by onFocusChanged below and read by each box to decide whether it carries the cursor
    // highlight.
    val isFocused = remember { mutableStateOf(false) }
    val keyboard by keyboardAsState()
    val focusRequester = remember { FocusRequester() }
    // Runs again each time the keyboard state changes. On Closed it clears focus without forcing
    // it, so dismissing the keyboard also drops the highlighted slot. Opened leaves focus as it
    // is.
    LaunchedEffect(keyboard) {
        when (keyboard) {
            Keyboard.Opened -> Unit
            Keyboard.Closed -> focusManager.clearFocus(false)
        }
    }
    // The filter is remembered on length and onValueChange, so a new one wraps them when either
    // changes. Over-long input is dropped whole, not cut: with length 4 and value "123", a pasted
    // "12345" is ignored and the field stays "123".
    BasicTextField(
        value = value,
        onValueChange = remember(length, onValueChange) { MaxLengthFilter(length, onValueChange) },
        modifier = modifier
            .focusRequester(focusRequester)
            .onFocusChanged { isFocused.value = it.isFocused },
        enabled = enabled,
        readOnly = false,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = true,
        decorationBox = {
            Box {
                // Hides text selection highlight and handles
                CompositionLocalProvider(
                    LocalTextSelectionColors provides TextSelectionColors(
                        handleColor = Color.Transparent,
                        backgroundColor = Color.Transparent
                    )
                ) {
                    // The empty draw block keeps the real text field, with its own text and
                    // cursor, invisible while it still receives taps and key input. The Row below
                    // is drawn over the same area instead.
                    Box(modifier = Modifier.drawWithContent { /*DO NOT DRAW DEFAULT TEXT FIELD*/ }) {
                        it()
                    }
                }

                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Slots come from value, not from the field's internal text, so any characters
                    // past length are never shown.
                    repeat(length) { index ->
                        val char = value.getOrNull(index)
                        // The highlight goes on the first empty slot. With length 4 and value
                        // "12", slot 2 gets it. Once value has 4 characters, no index equals its
                        // length, so no slot is highlighted.
                        val isCursorVisible = value.length == index && isFocused.value
                        // The order sets priority: the error colour wins over the focus colour,
                        // which wins over the neutral border.
                        val borderColor = when {
                            isError -> Error
                            isCursorVisible -> Primary
                            else -> Neutral300
                        }
                        // The glow shadow spreads 3dp only on the highlighted slot and is turned
                        // off while isError is set.
                        Box(
                            modifier = Modifier
                                .size(56.dp)
                                .border(1.dp, borderColor, RoundedCornerShape(8.dp))
                                .rsBlurShadow(
                                    radius = 0.dp,
                                    color = Primary.copy(alpha = 0.15f),
                                    shape = RoundedCornerShape(10.dp),
                                    if (isCursorVisible && !isError) 3.dp else 0.dp,
                                    DpOffset(0.dp, 0.dp)
                                )
                                .background(White, RoundedCornerShape(8.dp)),
                            contentAlignment = Alignment.Center,

                            ) {
                            if (char != null) {
                                Text(
                                    text = char.toString(),
                                    modifier = Modifier,
                                    color = Neutral700,
                                    fontSize = 22.sp,
                                    fontWeight = FontWeight.SemiBold,
                                    fontFamily = InterFontFamily,
                                    lineHeight = 30.sp,
                                    textAlign = TextAlign.Center
                                )
                            }
                            // An empty slot shows a placeholder "0" in the same style as a typed
                            // digit, differing only in colour.
                            if (char == null) {
                                Text(
                                    text = "0",
                                    modifier = Modifier,
                                    color = Neutral400,
                                    fontSize = 22.sp,
                                    fontWeight = FontWeight.SemiBold,
                                    fontFamily = InterFontFamily,
                                    lineHeight = 30.sp,
                                    textAlign = TextAlign.Center
                                )
                            }
                        }
                    }
                }
            }
        }
    )
}
