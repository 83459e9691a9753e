package com.app.adTranquilityPro.presentation.subscription.update

/**
 * Which plans flow a deep link asked for; NO_DEEP_LINK when the app was opened normally.
 */
enum class DeepLinkType {
    NO_DEEP_LINK,
    PURCHASE,
    UPGRADE,
    RETAIN,
}
