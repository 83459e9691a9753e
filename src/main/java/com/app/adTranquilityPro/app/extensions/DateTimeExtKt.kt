/*
 * Turns an epoch-millisecond time into uppercased text with a given pattern, in the default locale
 * and time zone.
 */
package com.app.adTranquilityPro.app.extensions

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

fun formatDate(formatPattern: String, timeInMillis: Long): String {
	// Any failure, such as an invalid pattern, yields an empty string.
	return try {
		val simpleDateFormat = SimpleDateFormat(formatPattern)

		val calendar = Calendar.getInstance()
		calendar.timeInMillis = timeInMillis

		simpleDateFormat.format(calendar.time)
			.uppercase(Locale.ROOT)
	} catch (pr: Exception) {
		""
	}
}
