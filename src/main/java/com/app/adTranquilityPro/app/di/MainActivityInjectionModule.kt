package com.app.adTranquilityPro.app.di

import com.app.adTranquilityPro.app.ui.RootViewModel
import com.app.adTranquilityPro.presentation.home.HomeViewModel
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.dsl.module

/**
 * viewModelOf fills each constructor parameter from the graph, so those types must be bound in a
 * loaded module.
 */
val mainActivityModule = module {
    viewModelOf(::RootViewModel)
    viewModelOf(::HomeViewModel)
}
