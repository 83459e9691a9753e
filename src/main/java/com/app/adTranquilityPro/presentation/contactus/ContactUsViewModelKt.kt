/*
 * Uppercases a string's first character, returning empty input and already-capitalized strings
 * unchanged.
 */
package com.app.adTranquilityPro.presentation.contactus

fun String.capitalizeFirst() =
    if (isEmpty()) "" else this[0].let { first ->
        if (first.isUpperCase()) {
            this
        } else {
            first.uppercaseChar() + substring(1)
        }
    }
