/*
 * Holds a lazy-list item composable that emits a 100 dp square Spacer as fixed blank space;
 * SmallSpacerLambda gives the 10 dp version.
 */
package com.app.adTranquilityPro.presentation.blockedspam

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object `LargeSpacerLambda` {
  public val lambda: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.size(100.dp))
  }
}
