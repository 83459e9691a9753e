/*
 * Holds the website pattern AddWhitelistViewModel checks entered addresses against.
 */
@file:JvmName("AddWhitelistViewModelKt")

package com.app.adTranquilityPro.presentation.whitelist.addwebsite

public const val REGEX_WEBSITE: String = "^((http|https)://)?[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}(/\\S*)?$"
