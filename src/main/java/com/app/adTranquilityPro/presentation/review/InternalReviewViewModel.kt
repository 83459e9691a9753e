/*
 * Runs the feedback form for a rating passed through navigation: it tracks the chosen issue
 * option, the typed text and its validation, and submits them as an email-data request. Every
 * action enters through handleAction. Text changes and focus go through updateFeedbackText, which
 * recomputes validity, label, color and progress in one state update. Submit launches a coroutine
 * on the IO dispatcher that validates, marks the user as having given a bad rating and builds the
 * request with device details and a random ticket id. On success it clears loading, logs an
 * analytics event and emits OnSubmitSuccess.
 */
package com.app.adTranquilityPro.presentation.review

import android.os.Build
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.analytics.api.request.EmailDataRequest
import com.app.adTranquilityPro.analytics.domain.AnalyticsEventTrackerInteractor
import com.app.adTranquilityPro.analytics.domain.EmailDataInteractor
import com.app.adTranquilityPro.app.repository.AppDataRepository
import com.app.adTranquilityPro.common.ResourceProvider
import com.app.adTranquilityPro.common.mvi.MVI
import com.app.adTranquilityPro.common.mvi.MVIDelegate
import com.app.adTranquilityPro.presentation.ui.OnSecondary
import com.app.adTranquilityPro.presentation.ui.Outline
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.UUID

class InternalReviewViewModel(
    savedStateHandle: SavedStateHandle,
    private val appDataRepository: AppDataRepository,
    private val emailDataInteractor: EmailDataInteractor,
    private val resourceProvider: ResourceProvider,
    private val analyticsEventTrackerInteractor: AnalyticsEventTrackerInteractor,
) : ViewModel(),
    MVI<InternalReviewContract.UiState, InternalReviewContract.UiAction, InternalReviewContract.SideEffect> by MVIDelegate(
        InternalReviewContract.UiState(
            isLoading = false,
            selectedReviewOption = 0,
            listOfVariant = listOf(
                R.string.rate_the_app_issue_spam_blocker,
                R.string.rate_the_app_issue_crashes,
                R.string.rate_the_app_issue_performance_battery,
                R.string.rate_the_app_issue_slow_internet,
                R.string.rate_the_app_issue_difficult_menus,
                R.string.rate_the_app_issue_expensive_subscription,
                R.string.rate_the_app_issue_other,
            ),
            isValid = true,
            textFromInput = "",
            textInputLabel = R.string.rate_the_app_feedback_error_validation,
            progressColor = Outline,
            progressPercentage = 0f
        )
    ) {

    /**
     * A missing key or any exception while reading falls back to 0, which is later sent as rating
     * 0.0.
     */
    private val initialRating = runCatching {
        savedStateHandle.get<Int>(
            key = "user_rating_extras_key",
        ) ?: 0
    }.getOrDefault(0)

    // Feedback must be at least 50 characters long and is cut to 500.
    private fun updateFeedbackText(text: String) {
        // For 120 characters the text is valid and gets the normal-length label, OnSecondary color
        // and progress 0.24; at exactly 500 characters the max-length label already shows.
        val isValid = text.length >= 50
        val textInputLabel = if (text.length < 50) {
            R.string.rate_the_app_feedback_error_validation
        } else if (text.length < 500) {
            R.string.rate_the_app_feedback_normal_length
        } else {
            R.string.rate_the_app_feedback_max_length
        }
        val progressColor = if (text.length < 50) Outline else OnSecondary
        // Progress uses the uncut length, so 600 characters give 1.2 while the stored text is cut
        // to 500.
        val progressPercentage = text.length.toFloat() / 500

        updateState {
            copy(
                isValid = isValid,
                textFromInput = if (text.length > 500) text.substring(0, 500) else text,
                textInputLabel = textInputLabel,
                progressColor = progressColor,
                progressPercentage = progressPercentage
            )
        }
    }

    override fun handleAction(uiAction: InternalReviewContract.UiAction) {
        when (uiAction) {
            is InternalReviewContract.UiAction.SelectVariant -> updateState { copy(selectedReviewOption = uiAction.variant) }

            is InternalReviewContract.UiAction.InputTextChanged -> updateFeedbackText(uiAction.text)

            // Focusing an empty field validates the empty string, which turns the initial isValid
            // true into false with the error label and zero progress.
            InternalReviewContract.UiAction.OnFieldFocus -> if (state.value.textFromInput.isEmpty()) {
                updateFeedbackText(state.value.textFromInput)
            }

            InternalReviewContract.UiAction.OnSubmit -> viewModelScope.launch(Dispatchers.IO) {
                // Validation is rerun first so the checks below read fresh flags.
                updateFeedbackText(state.value.textFromInput)
                // The last option ("other") needs a valid free-text feedback.
                if (state.value.selectedReviewOption == state.value.listOfVariant.lastIndex) {
                    if (!state.value.isValid) return@launch
                    // Fifty spaces pass the length check but are stopped here as blank.
                    if (state.value.textFromInput.isBlank()) return@launch
                }

                // Loading is set only after the checks pass, so early returns never leave it on.
                updateState { copy(isLoading = true) }
                // The free-text option sends the typed text and any other option sends its
                // resolved string; a failed lookup sends an empty string.
                val feedbackText = runCatching {
                    if (state.value.selectedReviewOption == state.value.listOfVariant.lastIndex) {
                        state.value.textFromInput
                    } else {
                        resourceProvider.getString(state.value.listOfVariant[state.value.selectedReviewOption])
                    }
                }.getOrNull().orEmpty()

                val rating = initialRating.toFloat()

                appDataRepository.apply {
                    // The flag is set before the request, so it stays set even when sending fails.
                    setUserBadRating(value = true)

                    val email = appSharedPreferences.getUserEmail()
                    val request = EmailDataRequest(
                        email = email,
                        ticketId = UUID.randomUUID().toString(),
                        appVersion = "2.0.4",
                        model = Build.MANUFACTURER.let { deviceModel ->
                            val model = Build.MODEL.lowercase()
                            // Manufacturer foo with model X1 gives Foo X1; model foo-x1 already
                            // contains foo case-insensitively, so it is used alone as Foo-x1.
                            val modelManufacturer = deviceModel.lowercase()
                            val isContain =
                                model.contains(modelManufacturer).not()

                            (if (isContain) {
                                "$deviceModel ${Build.MODEL}"
                            } else {
                                Build.MODEL
                            }).capitalizeFirst()
                        },
                        osVersion = Build.VERSION.RELEASE,
                        feedback = feedbackText,
                        rating = rating,
                        operatingSystem = "Android"
                    )

                    emailDataInteractor.updateEmailData(
                        emailProfileRequest = request
                    ).onFailure {
                        // On failure only loading is cleared; no analytics event or side effect
                        // follows.
                        updateState { copy(isLoading = false) }
                    }.onSuccess {
                        updateState { copy(isLoading = false) }
                        analyticsEventTrackerInteractor.sendRate3orLessStarsEvent(feedbackText)
                        this@launch.emitSideEffect(
                            InternalReviewContract.SideEffect.OnSubmitSuccess
                        )
                    }
                }
            }
        }
    }

    /**
     * Uppercases only the first character and leaves an empty string empty.
     */
    private fun String.capitalizeFirst(): String {
        if (isEmpty()) return ""
        return replaceFirstChar { if (it.isUpperCase()) it else it.uppercaseChar() }
    }
}
