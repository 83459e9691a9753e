package com.app.adTranquilityPro.app.di

import com.app.adTranquilityPro.app.domain.usecases.GetUserPlansUseCase
import com.app.adTranquilityPro.billing.domain.CancelGPSSubscriptionUseCase
import com.app.adTranquilityPro.billing.domain.CancelPaddleSubscriptionUseCase
import com.app.adTranquilityPro.billing.domain.CancelStripeSubscriptionUseCase
import com.app.adTranquilityPro.billing.domain.CompleteGpsFlowUseCase
import com.app.adTranquilityPro.subscriptions.domain.GetAndroidSubscriptionUseCase
import com.app.adTranquilityPro.subscriptions.domain.GetPaddleSubscriptionUseCase
import com.app.adTranquilityPro.subscriptions.domain.GetPanForCancelAndRefundUseCase
import com.app.adTranquilityPro.subscriptions.domain.GetStripeSubscriptionUseCase
import org.koin.core.module.Module
import org.koin.dsl.module

// Every dependency is resolved from the Koin scope, not from the call's parameters.
val useCaseModule: Module = module {
    // factory builds a new use case on every injection, so no state carries over between callers;
    // swapping to single would share one instance.
    factory<CancelPaddleSubscriptionUseCase> {
        CancelPaddleSubscriptionUseCase(
            get(),
            get()
        )
    }
    factory<CancelStripeSubscriptionUseCase> {
        CancelStripeSubscriptionUseCase(
            get()
        )
    }
    // Each get() is matched by its constructor parameter's type, so every one of these five types
    // needs a binding in the graph.
    factory<CancelGPSSubscriptionUseCase> {
        CancelGPSSubscriptionUseCase(
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
    factory<CompleteGpsFlowUseCase> {
        CompleteGpsFlowUseCase(
            get(),
            get()
        )
    }

    // With no explicit type argument, the binding's type is inferred from the constructed class.
    factory {
        GetUserPlansUseCase(
            get(),
            get(),
            get(),
            get()
        )
    }

    factory {
        GetAndroidSubscriptionUseCase(
            get()
        )
    }

    factory {
        GetStripeSubscriptionUseCase(
            get()
        )
    }

    factory {
        GetPaddleSubscriptionUseCase(
            get()
        )
    }

    factory {
        GetPanForCancelAndRefundUseCase(
            get(),
            get()
        )
    }
}
