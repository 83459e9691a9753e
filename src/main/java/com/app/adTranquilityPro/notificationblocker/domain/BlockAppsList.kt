package com.app.adTranquilityPro.notificationblocker.domain

/**
 * The apps whose notifications the blocker handles: browsers, which show the sites' web-push
 * notifications. Their own download and media channels are left alone by the listener.
 */
enum class BlockAppsList(val packageName: String) {
    CHROME("com.android.chrome"),
    CHROME_BETA("com.chrome.beta"),
    SAMSUNG_INTERNET("com.sec.android.app.sbrowser"),
    FIREFOX("org.mozilla.firefox"),
    OPERA("com.opera.browser"),
    EDGE("com.microsoft.emmx"),
    BRAVE("com.brave.browser"),
    YANDEX("com.yandex.browser"),
}
