/*
 * Holds the report-an-issue screen state and turns UI actions into state updates, with feedback
 * text validation kept in updateFeedbackText. Submitting runs on an IO coroutine: it re-validates
 * the text, stops if the last variant is chosen without valid text, then sends analytics, records
 * a bad rating, builds an EmailSupportRequest and sends it while toggling isLoading. Only a
 * successful send emits OnSubmitSuccess.
 */
package com.app.adTranquilityPro.presentation.report

import android.os.Build
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.analytics.api.request.EmailSupportRequest
import com.app.adTranquilityPro.analytics.domain.AnalyticsEventTrackerInteractor
import com.app.adTranquilityPro.analytics.domain.EmailDataInteractor
import com.app.adTranquilityPro.app.repository.AppDataRepository
import com.app.adTranquilityPro.common.ResourceProvider
import com.app.adTranquilityPro.common.mvi.MVI
import com.app.adTranquilityPro.common.mvi.MVIDelegate
import com.app.adTranquilityPro.presentation.report.ReportContract.SideEffect
import com.app.adTranquilityPro.presentation.report.ReportContract.UiAction
import com.app.adTranquilityPro.presentation.report.ReportContract.UiState
import com.app.adTranquilityPro.presentation.ui.OnSecondary
import com.app.adTranquilityPro.presentation.ui.Outline
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.UUID

/**
 * The last entry of listOfVariant is the free-text option; the submit code identifies it by
 * lastIndex, so it must stay last.
 */
class ReportViewModel(
    private val appDataRepository: AppDataRepository,
    private val emailDataInteractor: EmailDataInteractor,
    private val resourceProvider: ResourceProvider,
    private val analyticsEventTrackerInteractor: AnalyticsEventTrackerInteractor,
) : ViewModel(),
    MVI<UiState, UiAction, SideEffect> by MVIDelegate(
        UiState(
            isLoading = false,
            listOfVariant = listOf(
                R.string.report_an_issue_spam_blocker_not_working,
                R.string.report_an_issue_app_crash_or_reactivation_needed,
                R.string.report_an_issue_device_performance_battery_issues,
                R.string.report_an_issue_vpn_connection_drops,
                R.string.report_an_issue_vpn_slow_internet_speed,
                R.string.report_an_issue_other,
            ),
            selectedReviewOption = 0,
            isValid = true,
            textFromInput = "",
            textInputLabel = R.string.rate_the_app_feedback_error_validation,
            progressColor = Outline,
            progressPercentage = 0f,
        ),
    ) {
    companion object {
        /**
         * Uppercases only the first character and leaves an empty string unchanged, so "maker"
         * becomes "Maker".
         */
        private fun String.capitalize(): String = replaceFirstChar { if (it.isUpperCase()) it else it.uppercaseChar() }
    }

    /**
     * Derives validity, label, color and progress from the raw length, and stores the text cut to
     * 500 characters.
     */
    private fun updateFeedbackText(feedbackText: String) {
        val length = feedbackText.length
        val isButtonVisible = length >= 50
        // For example, 49 characters give the validation error label, 120 the normal-length label,
        // and 500 or more the maximum-length label.
        val errorRes =
            when {
                length < 50 -> R.string.report_an_issue_feedback_error_validation
                length < 500 -> R.string.report_an_issue_feedback_normal_length
                else -> R.string.report_an_issue_feedback_max_length
            }
        val errorColor =
            if (length < 50) {
                Outline
            } else {
                OnSecondary
            }
        // Uses the length before truncation; 250 characters give 0.5.
        val progress = (feedbackText.length.toFloat() / 500).toFloat()
        val text =
            if (feedbackText.length > 500) {
                feedbackText.substring(0, 500)
            } else {
                feedbackText
            }
        updateState { copy(isValid = isButtonVisible, textFromInput = text, textInputLabel = errorRes, progressColor = errorColor, progressPercentage = progress) }
    }

    override fun handleAction(uiAction: UiAction) {
        when (uiAction) {
            is UiAction.SelectVariant -> {
                // Label, color and progress keep their previous values until the next text update.
                updateState {
                    copy(
                        selectedReviewOption = uiAction.variant,
                        isValid = true,
                        textFromInput = "",
                    )
                }
            }

            is UiAction.OnSubmit -> {
                // Each read of state.value below sees the latest state, including what
                // updateFeedbackText just wrote.
                viewModelScope.launch(Dispatchers.IO) {
                    updateFeedbackText(state.value.textFromInput)
                    // With the last variant chosen, fewer than 50 characters or blank text ends
                    // the submit; any other variant skips this check and ignores the typed text.
                    if (state.value.selectedReviewOption == state.value.listOfVariant.lastIndex &&
                        (!state.value.isValid || state.value.textFromInput.isBlank())
                    ) {
                        return@launch
                    }
                    analyticsEventTrackerInteractor.sendSubmitClickEvent()
                    // If the resource lookup or the list indexing throws, an empty message is sent
                    // instead.
                    val message =
                        runCatching {
                            if (state.value.selectedReviewOption == state.value.listOfVariant.lastIndex) {
                                state.value.textFromInput
                            } else {
                                resourceProvider.getString(state.value.listOfVariant[state.value.selectedReviewOption])
                            }
                        }.getOrElse { "" }
                    // Set before sending, so it stays true even if the request fails.
                    appDataRepository.setUserBadRating(true)
                    // Each submission gets a fresh random ticket id; the email field carries the
                    // installation id.
                    val items =
                        EmailSupportRequest(
                            email = appDataRepository.appSharedPreferences.getInstallationId(),
                            ticketId = UUID.randomUUID().toString(),
                            appVersion = "2.0.4",
                            model =
                                run {
                                    val manufacturer = Build.MANUFACTURER
                                    val model = Build.MODEL
                                    // The case-insensitive check avoids repeating the maker: model
                                    // "Maker X1" gives "Maker X1", while manufacturer "maker" with
                                    // model "X1" gives "Maker X1".
                                    if (model.lowercase().contains(manufacturer.lowercase())) {
                                        model.capitalize()
                                    } else {
                                        manufacturer.capitalize() + " " + model
                                    }
                                },
                            osVersion = Build.VERSION.RELEASE,
                            content = message,
                            operatingSystem = "Android",
                        )
                    // isLoading is raised only after the guard, so an early return never leaves
                    // the loading state on.
                    updateState { copy(isLoading = true) }
                    val emailSupportResult = emailDataInteractor.updateEmailSupport(items)
                    // Both outcomes clear isLoading; a failure emits no side effect.
                    if (emailSupportResult.isSuccess) {
                        updateState { copy(isLoading = false) }
                        emitSideEffect(SideEffect.OnSubmitSuccess)
                    }
                    if (emailSupportResult.isFailure) {
                        updateState { copy(isLoading = false) }
                    }
                }
            }

            is UiAction.InputTextChanged -> {
                updateFeedbackText(uiAction.text)
            }

            is UiAction.OnFieldFocus -> {
                // Validating the empty text on focus flips isValid to false and shows the report
                // validation label instead of the initial rating label.
                if (state.value.textFromInput.isEmpty()) {
                    updateFeedbackText(state.value.textFromInput)
                }
            }
        }
    }
}
