/*
 * Resolves the promo view model from Koin into a store chosen by the supplied owner provider.
 * Extras come from the optional provider or the fragment's defaults, and an optional parameters
 * provider is passed through for Koin to use when it has to construct a new instance.
 */
package com.raldeno.productslice.fragments

import org.koin.core.annotation.KoinInternalApi
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.raldeno.pandakit.promotion.PromoSharedViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

private class ProductDetailPromoViewModelResolver(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val storeOwnerProvider: Function0<ViewModelStoreOwner>,
    private val extrasProvider: Function0<CreationExtras>?,
    private val parametersProvider: Function0<ParametersHolder>?
) : Function0<PromoSharedViewModel> {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): PromoSharedViewModel {
        val owner = storeOwnerProvider.invoke()
        val vmStore = owner.viewModelStore
        val creationExtras = extrasProvider?.invoke() ?: fragment.defaultViewModelCreationExtras
        val koinScope = fragment.getKoinScope()
        // No key is passed, so the instance is keyed by its class and qualifier within the store
        // and reused across calls.
        return resolveViewModel(
            PromoSharedViewModel::class,
            vmStore,
            null,
            creationExtras,
            qualifier,
            koinScope,
            parametersProvider
        )
    }
}
