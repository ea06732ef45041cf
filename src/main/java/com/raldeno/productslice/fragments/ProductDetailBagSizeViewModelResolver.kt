/*
 * Builds the bag-size view model for a fragment each time it is invoked, by handing Koin a view
 * model store, creation extras, a scope and optional parameters. The store comes from the owner
 * provider, so that owner, not the fragment, decides how long the instance lives and who shares
 * it.
 */
package com.raldeno.productslice.fragments

import org.koin.core.annotation.KoinInternalApi
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.raldeno.productslice.viewmodel.BagSizeViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

private class ProductDetailBagSizeViewModelResolver(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val storeOwnerProvider: Function0<ViewModelStoreOwner>,
    private val extrasProvider: Function0<CreationExtras>?,
    private val parametersProvider: Function0<ParametersHolder>?
) : Function0<BagSizeViewModel> {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): BagSizeViewModel {
        val owner = storeOwnerProvider.invoke()
        val vmStore = owner.viewModelStore
        // Explicit extras win; otherwise the fragment's defaults are used, which carry its
        // arguments bundle.
        val creationExtras = extrasProvider?.invoke() ?: fragment.defaultViewModelCreationExtras
        val koinScope = fragment.getKoinScope()
        return resolveViewModel(
            (BagSizeViewModel::class),
            vmStore,
            null,
            creationExtras,
            qualifier,
            koinScope,
            parametersProvider
        )
    }
}
