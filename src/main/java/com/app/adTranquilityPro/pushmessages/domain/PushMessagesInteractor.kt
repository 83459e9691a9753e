/*
 * Registers the device's Firebase messaging token with the server under the email stored in shared
 * preferences, doing the work on Dispatchers.IO. updateToken fetches the current token and passes
 * it to sendToken, logging failures from either step instead of rethrowing them. sendToken can
 * also take a token directly and yields success with no server call when no email is stored.
 */
package com.app.adTranquilityPro.pushmessages.domain

import com.app.adTranquilityPro.app.repository.AppDataRepository
import com.app.adTranquilityPro.pushmessages.repository.PushTokenRepository
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import timber.log.Timber

class PushMessagesInteractor(
    private val repository: PushTokenRepository,
    private val appDataRepository: AppDataRepository
) {

    suspend fun sendToken(newToken: String): Result<Unit> =
        withContext(Dispatchers.IO) {
            val email = appDataRepository.appSharedPreferences.getUserEmail()
            Timber.tag("FCM").d("start sendToken()")
            Timber.tag("FCM").d("sendToken() token = ***")
            Timber.tag("FCM").d("sendToken() email = $email")
            // Without a signed-in user there is nothing to send
            if (email.isEmpty()) {
                return@withContext Result.success(Unit)
            }
            repository.sentTokenToServer(newToken, email)
        }

    suspend fun updateToken() {
        withContext(Dispatchers.IO) {
            Timber.tag("FCM").d("updateToken()")
            try {
                // await throws when the Firebase task fails, which the catch below logs.
                val newToken = FirebaseMessaging.getInstance().token.await()
                Timber.tag("FCM").d("Got token: ***")
                sendToken(newToken).onFailure { Timber.e(it) }
            } catch (e: Exception) {
                Timber.tag("FCM").d(e, "Failed to get FCM token")
            }
        }
    }
}
