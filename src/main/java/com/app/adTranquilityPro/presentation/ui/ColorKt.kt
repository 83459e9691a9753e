/*
 * Defines the app's fixed palette as top-level Compose Color constants: tonal ramps per hue, then
 * role names that point back at ramp entries. Each literal is read as 0xAARRGGBB with an FF alpha
 * byte, so every color here is fully opaque. Theme and typography code read these constants
 * directly, so editing a ramp entry changes every role name bound to it.
 */
package com.app.adTranquilityPro.presentation.ui

import androidx.compose.ui.graphics.Color

/**
 * White also backs CardBackground, FooterBackgroundColor, KeepButtonContentPressed, both theme
 * surfaces and the white title styles, so changing it reaches all of those.
 */
val White = Color(0xFFFFFFFF)
val Neutral50 = Color(0xFFFCFCFD)
val Neutral100 = Color(0xFFE8EAED)
val Neutral200 = Color(0xFFD2D4DB)
val Neutral300 = Color(0xFFBABFC8)
val Neutral400 = Color(0xFFA2A9B6)
val Neutral500 = Color(0xFF747E92)
val Neutral600 = Color(0xFF616A7A)
val Neutral700 = Color(0xFF3D434E)
val Neutral800 = Color(0xFF25282F)
val Neutral900 = Color(0xFF181B1F)
val Neutral950 = Color(0xFFE2E9F8)

val Blue100 = Color(0xFFC5D4EF)
val Blue200 = Color(0xFFA9BEE9)
val Blue300 = Color(0xFF8BA8E1)
val Blue400 = Color(0xFF537DD2)
/**
 * Primary is the primary and tertiary role in both theme schemes and the text color of
 * LabelLargeStyle. BrandPrimary, AccentColor, Violet, SelectedTint, TextLinkColor and
 * KeepButtonPressed are all bound to it.
 */
val Primary = Color(0xFF3467CB)
val PrimaryDark = Color(0xFF274A91)
val Blue700 = Color(0xFF172C57)
val Blue800 = Color(0xFF0F1E3A)

val PrimaryContainer = Color(0xFFF1F9FF)
val PrimaryContainerDark = Color(0xFFE4F3FE)
val Sky200 = Color(0xFFC9E9FC)
val Sky300 = Color(0xFFAEDFFB)
val Secondary = Color(0xFF93D4F9)
val Sky500 = Color(0xFF5DBEF6)
val SecondaryDark = Color(0xFF43B4F5)
val Sky700 = Color(0xFF0C9FF2)
val SecondaryContainer = Color(0xFF0972AA)
val Sky900 = Color(0xFF044364)

val Cyan50 = Color(0xFFE4FBFD)
val Cyan100 = Color(0xFFC7F7FB)
val Cyan200 = Color(0xFFABF4F9)
val Cyan300 = Color(0xFF8FF0F7)
val Cyan400 = Color(0xFF58E8F2)
val Cyan500 = Color(0xFF3CE4F0)
val Cyan600 = Color(0xFF0ECFDD)
val SecondaryContainerDark = Color(0xFF0A7C85)
val Cyan800 = Color(0xFF075358)

val Pink50 = Color(0xFFFFF7FC)
val Tertiary = Color(0xFFFEE7F6)
val Pink200 = Color(0xFFFDD6F0)
val Pink300 = Color(0xFFFCB2E8)
val Pink400 = Color(0xFFFBABDF)
val Pink500 = Color(0xFFF990D5)
val Pink600 = Color(0xFFF76EC7)
val Pink700 = Color(0xFFF435B1)
val Pink800 = Color(0xFFCD0A89)
val Pink900 = Color(0xFF7B0753)

val TertiaryDark = Color(0xFFFFF8F9)
val TertiaryContainer = Color(0xFFFEE8EC)
val Red200 = Color(0xFFFDD8DD)
val TertiaryContainerDark = Color(0xFFFCC5CD)
val Red400 = Color(0xFFFB80BB)
val Red500 = Color(0xFFF897A5)
val Red600 = Color(0xFFF8778A)
val Red700 = Color(0xFFF54861)
/**
 * Error feeds ErrorColor, ErrorRed, DeleteIcon and LabelMediumStyle, and ErrorDark feeds
 * DisableButtonContentPressed.
 */
val Error = Color(0xFFD80C2A)
val ErrorDark = Color(0xFF820819)

val Yellow50 = Color(0xFFFCF6E3)
val Surface = Color(0xFFF9EDC8) // 100
val Yellow200 = Color(0xFFF6E5AC)
val Yellow300 = Color(0xFFF3DC91)
val Yellow400 = Color(0xFFEDCA5A)
/**
 * SurfaceVariant is what RatingStarColor resolves to.
 */
val SurfaceVariant = Color(0xFFEAC23E)
val Outline = Color(0xFFD2A517)
val Yellow700 = Color(0xFF7E630E)
val OnSurface = Color(0xFF544209)

val Green50 = Color(0xFFECFEF2)
val Green100 = Color(0xFFBEFCD4)
val Green200 = Color(0xFF83F8AC)
val Green300 = Color(0xFF1DF365)
val Background = Color(0xFF0CE257)
val Green500 = Color(0xFF09CE50)
val OnBackground = Color(0xFF0FB848)

val OnPrimary = Color(0xFF089E3C)
val OnSecondary = Color(0xFF077D31)
val OnTertiary = Color(0xFF034A1B)
val Azure = Color(0xFF006FDE)

/**
 * Role names that screens and dialogs use, each bound to a value of the ramps above.
 */
val Black = Neutral900
/**
 * Each role name is its own val holding the same Color value as its source, so sibling names such
 * as TextPrimary, PrimaryText and TitleColor do not follow one another. Editing one alias leaves
 * the others unchanged, so change the ramp entry to move them together.
 */
val Grey = Neutral600
val TextPrimary = Neutral700
val PrimaryText = Neutral700
val TextSecondary = Neutral500
val TitleColor = Neutral700
val SectionTitleColor = Neutral600
val HintText = Neutral400
val HintColor = Neutral400
val HelperTextColor = Neutral500
val OnSurfaceVariant = Neutral500
val OutlineVariant = Neutral200
val BorderColor = Neutral200
val SearchBorder = Neutral200
val DividerColor = Neutral100
val Divider = Neutral100
val SecondaryIcon = Neutral500
val ShadowColor = Neutral900
val LightGreyShadow = Neutral400
val ScreenBackground = Neutral50
val CardBackground = White
val FooterBackgroundColor = White
val TopBarBackground = Neutral50
val TopBarColor = Neutral50
val TopBarContent = Neutral700
val BrandPrimary = Primary
val AccentColor = Primary
val Violet = Primary
val SelectedTint = Primary
val TextLinkColor = Primary
val ErrorColor = Error
val ErrorRed = Error
val DeleteIcon = Error
val RatingStarColor = SurfaceVariant
val RateDialogTextColor = Neutral700
val DialogTitleColor = Neutral700
val DialogTextColor = Neutral700
val DialogDescriptionColor = Neutral600
val ButtonContentDefault = Neutral700
val DisableButtonDefault = Neutral100
/**
 * The button colors come in pairs. The keep entries go from PrimaryContainerDark to Primary with
 * White content. The disable entries go from Neutral100 to TertiaryContainerDark with ErrorDark
 * content.
 */
val DisableButtonPressed = TertiaryContainerDark
val DisableButtonContentPressed = ErrorDark
val KeepButtonDefault = PrimaryContainerDark
val KeepButtonPressed = Primary
val KeepButtonContentPressed = White
