/*
 * A closed set of user states, which lets a `when` over UserStatus be exhaustive without an else
 * branch.
 */
package com.app.adTranquilityPro.app.ui.splash

sealed class UserStatus {

    data object UnknownUser : UserStatus()

    data object LoggedInUser : UserStatus()

    data object SubscriptionEnded : UserStatus()

    data object NoNotificationPermissions : UserStatus()
}
