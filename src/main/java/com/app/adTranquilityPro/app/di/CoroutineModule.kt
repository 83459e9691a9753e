package com.app.adTranquilityPro.app.di

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.koin.dsl.module

val coroutineModule = module {
    // SupervisorJob keeps one failed child from cancelling the scope's other coroutines; work runs
    // on the IO pool.
    single { CoroutineScope(Dispatchers.IO + SupervisorJob()) }
    single {
        CoroutineScope(
            Dispatchers.IO + SupervisorJob(),
        )
    }
}
