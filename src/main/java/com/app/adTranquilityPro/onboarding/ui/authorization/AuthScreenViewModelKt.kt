/*
 * Email pattern checked with matches() when the sign-in form is submitted.
 */
package com.app.adTranquilityPro.onboarding.ui.authorization

internal const val EMAIL_REGEXP = "^[A-Za-z](.*)([@]{1})(.{1,})(\\.)(.{1,})"
