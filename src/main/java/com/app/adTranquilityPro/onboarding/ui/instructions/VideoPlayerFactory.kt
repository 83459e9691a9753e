/*
 * One function object serves three jobs, chosen by kind: registering the player's release on
 * dispose, building a player view, or copying an email into tutorial state.
 */
package com.app.adTranquilityPro.onboarding.ui.instructions

import android.content.Context
import androidx.compose.runtime.DisposableEffectScope
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView

// Shared lambdas for DisposableEffect & AndroidView in VideoTutorialScreen and the email state update
internal class VideoPlayerFactory(private val kind: Int, private val captured: Any) : (Any) -> Any {
  override fun invoke(p0: Any): Any =
    when (kind) {
      0 -> {
        val player = captured as ExoPlayer
        val scope = p0 as DisposableEffectScope
        // Releases the player when the effect leaves composition; the dispose handle is what this
        // branch returns.
        scope.onDispose { player.release() }
      }
      1 -> {
        val player = captured as ExoPlayer
        val ctx = p0 as Context
        PlayerView(ctx).apply {
          this.player = player
          // Hides the skip and track controls so only basic playback controls remain on the view.
          setShowFastForwardButton(false)
          setShowRewindButton(false)
          setShowPreviousButton(false)
          setShowNextButton(false)
          setShowVrButton(false)
          setShowPlayButtonIfPlaybackIsSuppressed(false)
        }
      }
      else -> {
        // Any kind other than 0 or 1 expects a String capture and a UiState argument.
        val email = captured as String
        val ps = p0 as VideoTutorialContract.UiState
        ps.copy(userEmail = email)
      }
    }
}
