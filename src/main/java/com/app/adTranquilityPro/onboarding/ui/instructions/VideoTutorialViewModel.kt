/*
 * Drives the video tutorial screen through an MVI delegate that holds state, actions and side
 * effects. On creation it logs an onboarding-opened event and loads the stored email into state.
 * Actions send the quick-start guide by email while showing a loading flag, log a video play, or
 * pick where back navigation leads by emitting a side effect for the screen to act on.
 */
package com.app.adTranquilityPro.onboarding.ui.instructions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.adTranquilityPro.analytics.domain.AnalyticsEventTrackerInteractor
import com.app.adTranquilityPro.app.repository.AppDataRepository
import com.app.adTranquilityPro.common.mvi.MVI
import com.app.adTranquilityPro.common.mvi.MVIDelegate
import com.app.adTranquilityPro.onboarding.usecase.SendGuideUseCase
import com.app.adTranquilityPro.subscriptions.domain.SubscriptionInteractor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VideoTutorialViewModel(
  private val analyticsInteractor: AnalyticsEventTrackerInteractor,
  val subscriptionInteractor: SubscriptionInteractor,
  private val sendGuideUseCase: SendGuideUseCase,
  private val appDataRepository: AppDataRepository,
) : ViewModel(),
  MVI<VideoTutorialContract.UiState, VideoTutorialContract.UiAction, VideoTutorialContract.SideEffect> by MVIDelegate(VideoTutorialContract.UiState(userEmail = "", isLoading = false)) {

  init {
    analyticsInteractor.sendOnboardingOpenedEvent()
    val userEmail = appDataRepository.getEmail()
    updateState { copy(userEmail = userEmail) }
  }

  override fun handleAction(uiAction: VideoTutorialContract.UiAction) {
    when (uiAction) {
      VideoTutorialContract.UiAction.OnSendGuideClick -> {
        analyticsInteractor.sendQuickStartGuideEvent()
        viewModelScope.launch {
          // Ignore repeated clicks while a send is in progress
          if (state.value.isLoading) return@launch
          // The flag is set before the IO call, so a second click that arrives meanwhile sees it
          // and returns.
          updateState { copy(isLoading = true) }
          // The email is read again from the repository here rather than taken from state, and the
          // call runs on the IO dispatcher.
          val result = withContext(Dispatchers.IO) { sendGuideUseCase(appDataRepository.getEmail()) }
          if (result.isSuccess) {
            updateState { copy(isLoading = false) }
            emitSideEffect(VideoTutorialContract.SideEffect.OnGuideSuccessSend)
          }
          // A failure only clears the loading flag; no side effect is emitted, so the screen gets
          // no error signal from here.
          if (result.exceptionOrNull() != null) {
            updateState { copy(isLoading = false) }
          }
        }
      }

      VideoTutorialContract.UiAction.OnVideoClick -> analyticsInteractor.sendPlayVideoEvent()

      VideoTutorialContract.UiAction.HandleBackClick -> {
        viewModelScope.launch {
          // Completed setup (a plan stored at sign-in) leads on through the permission route,
          // which itself goes home once the plan's permissions are granted; otherwise home.
          if (appDataRepository.isSetupComplete()) emitSideEffect(VideoTutorialContract.SideEffect.NavigateToPermission)
          else emitSideEffect(VideoTutorialContract.SideEffect.NavigateToHome)
        }
      }
    }
  }
}
