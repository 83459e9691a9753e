package com.app.adTranquilityPro.common

/**
 * The app's main activity (app/ui/MainActivityNew), named here so that the services and domain
 * classes that open it from a notification compile apart from the screens it hosts.
 */
const val MAIN_ACTIVITY_CLASS = "com.app.adTranquilityPro.app.ui.MainActivityNew"
