package com.app.adTranquilityPro.subscriptions.di

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Declares no definitions, so loading it adds nothing to the Koin graph.
 */
val PlansModule: Module = module {

}
