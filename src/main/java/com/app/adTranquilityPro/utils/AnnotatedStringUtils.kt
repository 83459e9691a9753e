package com.app.adTranquilityPro.utils

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight

fun String.annotatedTextWithSingleStyle(color: Color, fontWeight: FontWeight, vararg phrases: String): AnnotatedString {
    val builder = AnnotatedString.Builder()
    builder.append(this)

    // Only the first occurrence of each phrase gets the style, since indexOf searches from the
    // start; repeating a phrase restyles that span. A phrase missing from the text is skipped.
    phrases.forEach { phrase ->
        val startIndex = this.indexOf(phrase)
        if (startIndex < 0) return@forEach
        builder.addStyle(
            SpanStyle(
                color = color,
                fontWeight = fontWeight
            ),
            start = startIndex,
            end = startIndex + phrase.length
        )
    }

    return builder.toAnnotatedString()
}
