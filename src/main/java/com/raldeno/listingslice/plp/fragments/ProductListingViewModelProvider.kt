/*
 * Resolves the product listing view model through Koin on each invocation, serving as the
 * fragment's factory function. The store comes from the owner lambda at call time, not at
 * construction. Caller extras are used when their provider exists and yields non-null; otherwise
 * the fragment's default creation extras apply. Resolution uses the fragment's Koin scope, the
 * given qualifier and any lazy parameters.
 */
package com.raldeno.listingslice.plp.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.raldeno.listingslice.plp.viewmodels.ProductListingViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class ProductListingViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val storeOwner: () -> ViewModelStoreOwner,
    private val extrasProvider: (() -> CreationExtras?)?,
    private val parameters: (() -> ParametersHolder)?,
) : (() -> ViewModel) {
    /**
     * Opting in is needed since resolveViewModel carries the internal Koin API marker.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): ViewModel {
        // With a null key, reuse of an existing instance depends on the store's default key.
        return resolveViewModel(
            vmClass = ProductListingViewModel::class,
            viewModelStore = storeOwner().viewModelStore,
            extras = extrasProvider?.invoke() ?: fragment.defaultViewModelCreationExtras,
            qualifier = qualifier,
            key = null,
            scope = fragment.getKoinScope(),
            parameters = parameters,
        )
    }
}
