/*
 * Looks up the shared favourite-brands view model through Koin whenever invoked. The owner
 * provider is called first to pick the view model store, then extras fall back to the fragment's
 * defaults, and Koin resolves or reuses the instance in that store under the fragment's Koin
 * scope.
 */
package com.raldeno.productslice.fragments

import org.koin.core.annotation.KoinInternalApi
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.raldeno.pandakit.favourite.FavouriteBrandsSharedViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

private class ProductDetailFavouriteBrandsViewModelResolver(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val storeOwnerProvider: Function0<ViewModelStoreOwner>,
    private val extrasProvider: Function0<CreationExtras>?,
    private val parametersProvider: Function0<ParametersHolder>?
) : Function0<FavouriteBrandsSharedViewModel> {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): FavouriteBrandsSharedViewModel {
        // Called on every invocation, so the provider can return, for example, the host activity
        // to share one instance between screens.
        val owner = storeOwnerProvider.invoke()
        val vmStore = owner.viewModelStore
        val creationExtras = extrasProvider?.invoke() ?: fragment.defaultViewModelCreationExtras
        val koinScope = fragment.getKoinScope()
        return resolveViewModel(
            FavouriteBrandsSharedViewModel::class,
            vmStore,
            null,
            creationExtras,
            qualifier,
            koinScope,
            parametersProvider
        )
    }
}
