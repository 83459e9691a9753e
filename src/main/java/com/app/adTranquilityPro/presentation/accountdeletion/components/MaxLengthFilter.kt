/*
 * Passes an edit on to onValueChange only when it is at most maxLength characters long.
 */
package com.app.adTranquilityPro.presentation.accountdeletion.components

class MaxLengthFilter(
    private val maxLength: Int,
    private val onValueChange: (String) -> Unit
) : (String) -> Unit {
    override fun invoke(input: String) {
        if (input.length <= maxLength) {
            onValueChange(input)
        }
    }
}
