/*
 * Fetches the shared wishlist view model from Koin each time it is invoked. It resolves against
 * whichever view model store the owner provider returns, with extras from the optional provider or
 * else the fragment's defaults, and passes the qualifier and parameters provider through
 * unchanged.
 */
package com.raldeno.productslice.fragments

import org.koin.core.annotation.KoinInternalApi
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.raldeno.pandakit.wishlist.WishlistSharedViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

private class ProductDetailWishlistViewModelResolver(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val storeOwnerProvider: Function0<ViewModelStoreOwner>,
    private val extrasProvider: Function0<CreationExtras>?,
    private val parametersProvider: Function0<ParametersHolder>?
) : Function0<WishlistSharedViewModel> {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): WishlistSharedViewModel {
        // If this owner is the activity, the wishlist state is shared with other fragments
        // resolving against it.
        val owner = storeOwnerProvider.invoke()
        val vmStore = owner.viewModelStore
        val creationExtras = extrasProvider?.invoke() ?: fragment.defaultViewModelCreationExtras
        val koinScope = fragment.getKoinScope()
        return resolveViewModel(
            WishlistSharedViewModel::class,
            vmStore,
            null,
            creationExtras,
            qualifier,
            koinScope,
            parametersProvider
        )
    }
}
