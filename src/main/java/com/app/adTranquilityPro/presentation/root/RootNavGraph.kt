/*
 * Lists the root host's route types for type-safe navigation, serialized with
 * kotlinx.serialization. Data objects need no arguments. Data class properties become route
 * arguments, and properties with defaults become optional arguments. Renaming a property changes
 * the argument name unless a SerialName pins it.
 */
package com.app.adTranquilityPro.presentation.root

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Destinations of the root navigation host. Singletons carry no arguments; the plans,
 * cancel-confirmation, internal-review and last-chance screens carry theirs as route arguments, read back with
 * SavedStateHandle.toRoute().
 */
@Serializable
sealed class RootNavGraph {
    /**
     * Each data object is a single instance, so routes compare by type.
     */
    @Serializable data object AccountDeletionScreen : RootNavGraph()
    @Serializable data object AddWebsiteToWhitelistScreen : RootNavGraph()
    @Serializable data object BlockedSpamScreen : RootNavGraph()
    @Serializable data object CancelRefundScreen : RootNavGraph()
    @Serializable data object ChangeLocationScreen : RootNavGraph()
    @Serializable data object ContactUsScreen : RootNavGraph()
    @Serializable data object Home : RootNavGraph()
    /** The rating goes in as the argument that the review view model reads by its key. */
    @Serializable
    data class InternalReviewScreen(@SerialName("user_rating_extras_key") val rating: Int = 0) : RootNavGraph() {
        companion object {
            /**
             * INSTANCE is one shared route with rating 0, exposed as a static field for Java
             * callers.
             */
            @JvmField val INSTANCE = InternalReviewScreen()
        }
    }
    @Serializable data object NetworkConnectionHelp : RootNavGraph()
    @Serializable data object PermissionsScreen : RootNavGraph()
    @Serializable data object PlanDetailsScreen : RootNavGraph()
    @Serializable data object PrivacyShieldScreen : RootNavGraph()
    @Serializable data object RefundScreen : RootNavGraph()
    @Serializable data object ReportScreen : RootNavGraph()
    @Serializable data object SignInScreen : RootNavGraph()
    @Serializable data object SpamShieldScreen : RootNavGraph()
    @Serializable data object SubscriptionCancellationScreen : RootNavGraph()
    @Serializable data object VideoTutorialScreen : RootNavGraph()
    @Serializable data object WhitelistScreen : RootNavGraph()

    /**
     * The default lets this route be built with no arguments, as in PurchaseSubscriptionScreen().
     */
    @Serializable
    data class PurchaseSubscriptionScreen(val deepLinkEmail: String = "") : RootNavGraph()

    /**
     * The type is nullable, so null is a separate argument value from the default.
     */
    @Serializable
    data class UpdateSubscriptionScreen(val deepLinkEmail: String? = "") : RootNavGraph()

    @Serializable
    data class RetainSubscriptionScreen(val deepLinkEmail: String = "") : RootNavGraph()

    /**
     * All three arguments have defaults, so callers set only the ones they need by name.
     */
    @Serializable
    data class CancelConfirmationScreen(
        val deepLinkEmail: String = "",
        val isRetain: Boolean = false,
        val isUpgrade: Boolean = false,
    ) : RootNavGraph()

    /**
     * withinRefundPeriod has no default, so every navigation to this route must supply it.
     */
    @Serializable
    data class LastChanceOfferScreen(val withinRefundPeriod: Boolean) : RootNavGraph()
}
