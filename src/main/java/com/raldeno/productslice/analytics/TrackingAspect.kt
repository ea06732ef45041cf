package com.raldeno.productslice.analytics

/**
 * The pointcuts BackInStockAspect's advice runs after: the back-in-stock page's creation, and the
 * view model's hook for a size that was subscribed (its argument bound as selectedInfo).
 */
internal object TrackingAspect {
    const val AFTER_ON_CREATE =
        "execution(* com.raldeno.productslice.fragments.BackInStockFragment.onCreate(..))"

    const val AFTER_ADD_SIZE_SUBSCRIPTION =
        "execution(* com.raldeno.productslice.viewmodel.BackInStockViewModel.trackSelectedSize(..)) && args(selectedInfo)"
}
