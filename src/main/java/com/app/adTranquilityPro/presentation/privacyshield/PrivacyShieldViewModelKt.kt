package com.app.adTranquilityPro.presentation.privacyshield

/**
 * Declares no members, so it adds no behaviour of its own.
 */
public final class PrivacyShieldViewModelKt {
}
