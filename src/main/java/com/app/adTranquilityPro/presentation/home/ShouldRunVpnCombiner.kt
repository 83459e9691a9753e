/*
 * True only when both inputs are true; (false, true) gives false.
 */
package com.app.adTranquilityPro.presentation.home

internal fun combineShouldRunVpn(a: Boolean, b: Boolean): Boolean = a && b
