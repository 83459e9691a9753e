/*
 * Click callback that passes the negated checked value to onCheckedChange, which toggles the
 * checkbox.
 */
package com.app.adTranquilityPro.presentation.blockedspam

internal class CheckedChangeAction(
  private val onCheckedChange: (Boolean) -> Unit,
  private val checked: Boolean
) : Function0<Unit> {
  public override operator fun invoke() {
    onCheckedChange(!checked)
  }
}
