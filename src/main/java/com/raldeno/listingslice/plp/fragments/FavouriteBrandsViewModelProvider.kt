/*
 * Acts as a factory function that resolves the shared favourite brands view model through Koin
 * each time it is invoked. The store owner is asked for its ViewModelStore only at call time, so
 * it must be ready then. Creation extras come from the caller's provider when it is present and
 * returns non-null, otherwise from the fragment's defaults. Lookup runs in the fragment's Koin
 * scope.
 */
package com.raldeno.listingslice.plp.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.raldeno.pandakit.favourite.FavouriteBrandsSharedViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class FavouriteBrandsViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val storeOwner: () -> ViewModelStoreOwner,
    private val extrasProvider: (() -> CreationExtras?)?,
    private val parameters: (() -> ParametersHolder)?,
) : (() -> ViewModel) {

    /**
     * The opt-in is required because resolveViewModel is marked as an internal Koin API.
     */
    @OptIn(KoinInternalApi::class)

    override fun invoke(): ViewModel {
        // No explicit key is passed, so the store's default keying decides whether an existing
        // instance is reused.
        return resolveViewModel(
            vmClass = FavouriteBrandsSharedViewModel::class,
            viewModelStore = storeOwner().viewModelStore,
            extras = extrasProvider?.invoke() ?: fragment.defaultViewModelCreationExtras,
            qualifier = qualifier,
            key = null,
            scope = fragment.getKoinScope(),
            parameters = parameters,
        )
    }
}
