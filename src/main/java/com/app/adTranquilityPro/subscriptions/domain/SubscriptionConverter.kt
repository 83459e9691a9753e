/*
 * Declares a class with no members, constructor parameters or behavior.
 */
package com.app.adTranquilityPro.subscriptions.domain

class SubscriptionConverter
