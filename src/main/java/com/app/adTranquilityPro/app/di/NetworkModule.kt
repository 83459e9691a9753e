package com.app.adTranquilityPro.app.di

import org.koin.dsl.module

/**
 * Declares no bindings, so loading it adds nothing to the Koin graph.
 */
val networkModule = module {
}
