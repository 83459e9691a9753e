/*
 * Loads the bundled Inter and Poppins font resources and builds a Material 3 Typography plus
 * standalone TextStyles that screens read directly. Most styles fix a palette color, so that text
 * does not follow the color scheme unless the caller passes its own color. AppTypography goes to
 * MaterialTheme in AdTranquilityProTheme. Several later vals are aliases or copies of earlier
 * styles, so editing the source changes them too.
 */
package com.app.adTranquilityPro.presentation.ui

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

import com.app.AdTranquilityPro.R

/**
 * Each Font is tied to a weight, so a style asking for FontWeight.SemiBold resolves to
 * font_inter_semibold. Weights with no file are matched to the nearest one provided.
 */
val InterFontFamily =
    FontFamily(
        Font(resId = R.font.font_inter_regular, weight = FontWeight.Normal),
        Font(resId = R.font.font_inter_medium, weight = FontWeight.Medium),
        Font(resId = R.font.font_inter_semibold, weight = FontWeight.SemiBold),
        Font(resId = R.font.font_inter_bold, weight = FontWeight.Bold),
    )
/**
 * Only a Normal-weight file is bundled, so every weight requested from this family is served from
 * that one resource.
 */
val PoppinsFontFamily =
    FontFamily(
        Font(resId = R.font.font_poppins_regular, weight = FontWeight.Normal)
    )
/**
 * Line heights are font size times the noted ratio, for example titleLarge 18sp × 1.4 = 25.2sp.
 * Letter spacing is size times a percentage, for example titleSmall 12sp × 0.03 = 0.36sp.
 * bodySmall and labelMedium also center their text. labelSmall sets no color, so it takes whatever
 * color the caller or content color provides.
 */
val AppTypography = Typography(
    titleLarge = TextStyle(
        color = Neutral700,
        fontSize = 18.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = InterFontFamily,
        lineHeight = 25.2.sp, // 140%
    ),
    // Title
    titleMedium = TextStyle(
        color = Neutral700,
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = InterFontFamily,
        lineHeight = 24.sp, // 150%
    ),
    titleSmall = TextStyle(
        color = Neutral600,
        fontSize = 12.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = InterFontFamily,
        letterSpacing = 0.36.sp, // 3%
        lineHeight = 15.6.sp, // 130%
    ),
    bodyLarge = TextStyle(
        color = Neutral700,
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = InterFontFamily,
        letterSpacing = 0.16.sp, // 1%
        lineHeight = 24.sp, // 150%
    ),
    bodyMedium = TextStyle(
        color = Neutral600,
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = InterFontFamily,
        letterSpacing = 0.28.sp, // 2%
        lineHeight = 19.6.sp, // 140%
    ),
    bodySmall = TextStyle(
        color = Neutral600,
        fontSize = 12.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = InterFontFamily,
        letterSpacing = 0.36.sp, // 3%
        textAlign = TextAlign.Center,
        lineHeight = 15.6.sp, // 130%
    ),
    labelLarge = TextStyle(
        color = Neutral700,
        fontSize = 14.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = InterFontFamily,
        letterSpacing = 0.14.sp, // 1%
        lineHeight = 19.6.sp, // 140%
    ),
    labelMedium = TextStyle(
        color = Neutral700,
        fontSize = 12.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = InterFontFamily,
        letterSpacing = 0.24.sp, // 2%
        textAlign = TextAlign.Center,
        lineHeight = 15.6.sp, // 130%
    ),
    // Label Small
    labelSmall = TextStyle(
        fontSize = 11.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = InterFontFamily,
        lineHeight = 16.sp // 145%
    ),
)


/**
 * 22sp × 1.35 gives the 29.7sp line height.
 */
val HeadlineSmallStyle = TextStyle(
    color = Neutral700,
    fontSize = 22.sp,
    fontWeight = FontWeight.SemiBold,
    fontFamily = InterFontFamily,
    lineHeight = 29.7.sp
)
/**
 * 28sp × 1.3 gives the 36.4sp line height.
 */
val DisplaySmallStyle = TextStyle(
    color = Neutral700,
    fontSize = 28.sp,
    fontWeight = FontWeight.SemiBold,
    fontFamily = InterFontFamily,
    lineHeight = 36.4.sp
)
/**
 * Same metrics as bodyMedium in AppTypography, but in Neutral500 instead of Neutral600.
 */
val BodyMediumStyle = TextStyle(
    color = Neutral500,
    fontSize = 14.sp,
    fontWeight = FontWeight.Normal,
    fontFamily = InterFontFamily,
    letterSpacing = 0.28.sp,
    lineHeight = 19.6.sp
)
/**
 * Despite the name, this is 16sp white text, not the 18sp Neutral700 titleLarge in AppTypography.
 */
val TitleLargeStyle = TextStyle(
    color = White,
    fontSize = 16.sp,
    fontWeight = FontWeight.SemiBold,
    fontFamily = InterFontFamily,
    lineHeight = 24.sp
)

/**
 * The 16sp line height on 14sp text is about 114%, tighter than the ratios used elsewhere.
 */
val TitleMediumStyle = TextStyle(
    color = White,
    fontSize = 14.sp,
    fontWeight = FontWeight.SemiBold,
    fontFamily = InterFontFamily,
    lineHeight = 16.sp
)


/**
 * LabelLargeStyle and LabelMediumStyle share the same size, weight and line height and differ only
 * in color, Primary against Error.
 */
val LabelLargeStyle = TextStyle(
    color = Primary,
    fontSize = 16.sp,
    fontWeight = FontWeight.SemiBold,
    fontFamily = InterFontFamily,
    lineHeight = 24.sp
)
val LabelMediumStyle = TextStyle(
    color = Error,
    fontSize = 16.sp,
    fontWeight = FontWeight.SemiBold,
    fontFamily = InterFontFamily,
    lineHeight = 24.sp
)
/**
 * Uses Normal weight in Neutral600, unlike the SemiBold label styles.
 */
val ButtonStyle = TextStyle(
    color = Neutral600,
    fontSize = 16.sp,
    fontWeight = FontWeight.Normal,
    fontFamily = InterFontFamily,
    lineHeight = 24.sp
)

/**
 * This is the same FontFamily instance, so it changes with InterFontFamily.
 */
val AppFontFamily = InterFontFamily

/**
 * Screens that ask for LatoTypography get the app's type scale.
 */
val LatoTypography = AppTypography

/**
 * copy keeps the color, weight and family of HeadlineSmallStyle and sets 18sp with a 25.2sp line
 * height, the same metrics as titleLarge.
 */
val HeadlineH4 = HeadlineSmallStyle.copy(fontSize = 18.sp, lineHeight = 25.2.sp)

/**
 * Refers to the same style value, so changes to HeadlineSmallStyle apply here as well.
 */
val TitleTextStyle = HeadlineSmallStyle

/**
 * No color is set, so the Text's own color argument or the current content color decides how it
 * renders.
 */
val SubtitleTextStyle = TextStyle(
    fontSize = 16.sp,
    fontWeight = FontWeight.SemiBold,
    fontFamily = InterFontFamily,
    lineHeight = 24.sp
)
