package com.app.adTranquilityPro.app.di

import org.koin.dsl.module

/**
 * Holds no definitions; including it leaves the graph unchanged.
 */
val debugMenuModule = module {
}
