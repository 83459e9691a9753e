/*
 * Contract for the two account deletion calls; both report their outcome as a Result.
 */
package com.app.adTranquilityPro.settingsmain.repository

import com.app.adTranquilityPro.settingsmain.api.request.AuthorizeAccountDeletionResponse

interface SettingsRepository {

    suspend fun authorizeAccountDeletion(authCode: Int): Result<AuthorizeAccountDeletionResponse>

    suspend fun requestAccountDeletion(): Result<Unit>
}
