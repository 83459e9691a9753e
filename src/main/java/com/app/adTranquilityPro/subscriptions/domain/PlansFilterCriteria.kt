package com.app.adTranquilityPro.subscriptions.domain

/**
 * Which store products GetPlansUseCase keeps: all of them, only the retain products, or only the
 * regular (non-retain) ones. GetPlansUseCase reads the ordinal, so the order matters.
 */
enum class PlansFilterCriteria {
    ALL,
    RETAIN,
    REGULAR,
}
