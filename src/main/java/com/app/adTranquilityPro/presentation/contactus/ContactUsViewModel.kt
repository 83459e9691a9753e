/*
 * Turns the contact form's input into state and sends it as a support request. Each action reaches
 * handleAction, where validateInput recomputes the text, validity, helper label and progress. A
 * submit builds an EmailSupportRequest from the text and device details and sends it through
 * EmailDataInteractor. State and side effects are held by the MVIDelegate that this class
 * delegates MVI to.
 */
package com.app.adTranquilityPro.presentation.contactus

import android.os.Build
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.analytics.api.request.EmailSupportRequest
import com.app.adTranquilityPro.analytics.domain.AnalyticsEventTrackerInteractor
import com.app.adTranquilityPro.analytics.domain.EmailDataInteractor
import com.app.adTranquilityPro.app.repository.AppDataRepository
import com.app.adTranquilityPro.common.mvi.MVI
import com.app.adTranquilityPro.common.mvi.MVIDelegate
import com.app.adTranquilityPro.presentation.ui.OnSecondary
import com.app.adTranquilityPro.presentation.ui.Outline
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ContactUsViewModel(
    private val appDataRepository: AppDataRepository,
    private val emailDataInteractor: EmailDataInteractor,
    private val analyticsEventTrackerInteractor: AnalyticsEventTrackerInteractor
) : ViewModel(),
    MVI<ContactUsContract.UiState, ContactUsContract.UiAction, ContactUsContract.SideEffect> by MVIDelegate<ContactUsContract.UiState, ContactUsContract.UiAction, ContactUsContract.SideEffect>(
        initialState = ContactUsContract.UiState(
            isLoading = false,
            textFromInput = "",
            isValid = true,
            textInputLabel = R.string.rate_the_app_feedback_error_validation,
            progressColor = Outline,
            progressPercentage = 0F
        )
    ) {

    override fun handleAction(uiAction: ContactUsContract.UiAction) {
        when (uiAction) {
            is ContactUsContract.UiAction.InputTextChanged ->  validateInput(text = uiAction.text)
            // Only an empty field is validated on focus. That swaps the initial helper label for
            // the short-message one and marks the input invalid, while focusing on existing text
            // leaves its state as it is.
            ContactUsContract.UiAction.OnFieldFocus -> {
                if(state.value.textFromInput.isEmpty())
                    validateInput(state.value.textFromInput)
            }
            ContactUsContract.UiAction.OnSubmit -> {
               // Runs off the main thread, and validates first so that a submit re-checks the
               // current text's length.
               viewModelScope.launch(Dispatchers.Default) {
                   validateInput(state.value.textFromInput)
                   // Needs at least 50 characters: for example, 60 characters pass, while 49 only
                   // refresh the label and send nothing.
                   if(state.value.isValid && state.value.textFromInput.isNotBlank()) {

                       analyticsEventTrackerInteractor.sendSendMessageClickEvent()

                       val message = state.value.textFromInput
                       // The bad-rating flag is set before sending, so it stays set even if the
                       // request fails.
                       appDataRepository.setUserBadRating(true)
                       val installationId = appDataRepository.appSharedPreferences.getInstallationId()
                       val requestId = UUID.randomUUID().toString()
                       val build = Build.MANUFACTURER
                       val model = Build.MODEL
                       // Avoids repeating the maker: manufacturer "motorola" with model "motorola
                       // edge" gives "Motorola edge", while "samsung" with "SM-G991B" gives
                       // "Samsung SM-G991B".
                       val deviceName =
                           if(model.lowercase().contains(build.lowercase()))
                                model.capitalizeFirst()
                           else build.capitalizeFirst() + " " + model
                       val osVersion = Build.VERSION.RELEASE
                       val request = EmailSupportRequest(
                           email = installationId,
                           ticketId = requestId,
                           appVersion = "2.0.4",
                           model = deviceName,
                           osVersion = osVersion,
                           content = message,
                           operatingSystem = "Android"
                       )

                       updateState { copy(isLoading = true) }
                       val result = emailDataInteractor.updateEmailSupport(request)
                       if(result.isSuccess) {
                           updateState { copy(isLoading = false)   }
                           emitSideEffect(ContactUsContract.SideEffect.OnSubmitSuccess)
                       }
                       // A failure clears loading but emits nothing, so the state keeps the typed
                       // message.
                       if(result.isFailure) {
                           updateState { copy(isLoading = false)   }
                       }
                   }
               }
            }
        }
    }

    /**
     * Recomputes every input-derived field from the raw text, with 50 and 500 characters as the
     * limits. For 120 characters it gives valid, the normal label, the OnSecondary colour and
     * progress 0.24.
     */
    private fun validateInput(text: String) {
        val isEnabled = text.length >= 50
        val textLabel = when {
            text.length < 50 -> R.string.contact_us_input_validating_short_message
            text.length < 500 -> R.string.contact_us_input_validating_normal_message
            else -> R.string.contact_us_input_validating_max_length_message
        }
        val progressColor = if(text.length < 50) Outline else OnSecondary
        val progressPercentage = text.length.toFloat() / 500
        // Text beyond 500 characters is cut to its first 500, so the state never holds more.
        val textFromInput =
            if (text.length > 500) {
                text.substring(0, 500)
            } else text
        updateState {
            copy(
                textFromInput = textFromInput,
                isValid = isEnabled,
                textInputLabel = textLabel,
                progressColor = progressColor,
                progressPercentage = progressPercentage
            )
        }
    }
}
