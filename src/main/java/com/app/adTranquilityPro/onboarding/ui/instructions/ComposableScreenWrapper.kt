package com.app.adTranquilityPro.onboarding.ui.instructions

import androidx.compose.runtime.Composable
import com.app.adTranquilityPro.presentation.nointernet.GetHelpScreen

// @Composable lambda wrappers for the video player and the get-help screen
internal class ComposableScreenWrapper(private val kind: Int, private val onExit: () -> Unit) : @Composable () -> Unit {
  @Composable
  override fun invoke() =
    when (kind) {
      0 -> ExoPlayerView(onExit)
      else -> GetHelpScreen(onExit)
    }
}
