/*
 * Nine definition lambdas, each building one new use case per call, with every dependency resolved
 * from the scope by its constructor parameter type. The declared result is Any, so the type Koin
 * indexes comes from each definition's registration, not from these classes. Values passed at get
 * time are never read, and arity is only stored.
 */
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
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// The factory definitions of useCaseModule (index 8), one use case each, built from the graph;
// [arity] is the arity of the definition lambda.

class UseCaseFactoryOf1(val arity: Int) : (Scope, ParametersHolder) -> Any {
    /**
     * Four dependencies. If any of them lacks a definition, the scope's get throws when this
     * lambda runs, not when the module loads.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any = GetUserPlansUseCase(scope.get(), scope.get(), scope.get(), scope.get())
}

class UseCaseFactoryOf2(val arity: Int) : (Scope, ParametersHolder) -> Any {
    /**
     * The Android, Stripe and Paddle subscription getters each take a single dependency.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any = GetAndroidSubscriptionUseCase(scope.get())
}

class UseCaseFactoryOf3(val arity: Int) : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, params: ParametersHolder): Any = GetStripeSubscriptionUseCase(scope.get())
}

class UseCaseFactoryOf4(val arity: Int) : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, params: ParametersHolder): Any = GetPaddleSubscriptionUseCase(scope.get())
}

class UseCaseFactoryOf5(val arity: Int) : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, params: ParametersHolder): Any = GetPanForCancelAndRefundUseCase(scope.get(), scope.get())
}

class UseCaseFactoryOf6(val arity: Int) : (Scope, ParametersHolder) -> Any {
    /**
     * Five dependencies, the most of these nine.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any = CancelGPSSubscriptionUseCase(scope.get(), scope.get(), scope.get(), scope.get(), scope.get())
}

class UseCaseFactoryOf7(val arity: Int) : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, params: ParametersHolder): Any = CancelStripeSubscriptionUseCase(scope.get())
}

class UseCaseFactoryOf8(val arity: Int) : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, params: ParametersHolder): Any = CancelPaddleSubscriptionUseCase(scope.get(), scope.get())
}

class UseCaseFactoryOf9(val arity: Int) : (Scope, ParametersHolder) -> Any {
    /**
     * Builds the use case that CancelConfirmationViewModel calls to complete a retain purchase.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any = CompleteGpsFlowUseCase(scope.get(), scope.get())
}
