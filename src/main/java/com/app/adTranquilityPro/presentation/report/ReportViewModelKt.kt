/*
 * Declares the feedback length bounds of 500 and 50 characters privately.
 */
package com.app.adTranquilityPro.presentation.report

private const val UPPER_LIMIT_FEEDBACK = 500

private const val BOTTOM_LIMIT_FEEDBACK = 50
