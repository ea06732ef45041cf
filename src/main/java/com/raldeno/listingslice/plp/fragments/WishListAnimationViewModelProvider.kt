/*
 * Builds the wish list animation view model through Koin whenever it is invoked, for use as a lazy
 * factory. The ViewModelStore is read from the owner lambda only when the call happens. Extras
 * fall back to the fragment's defaults when no provider is given or it returns null. The lookup
 * uses the fragment's Koin scope along with the supplied qualifier and parameters.
 */
package com.raldeno.listingslice.plp.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.raldeno.pandakit.viewmodel.WishListAnimationViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class WishListAnimationViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val storeOwner: () -> ViewModelStoreOwner,
    private val extrasProvider: (() -> CreationExtras?)?,
    private val parameters: (() -> ParametersHolder)?,
) : (() -> ViewModel) {
    /**
     * resolveViewModel is flagged as internal Koin API, hence this opt-in.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): ViewModel {
        // Passing no key leaves instance reuse to the store's default key.
        return resolveViewModel(
            vmClass = WishListAnimationViewModel::class,
            viewModelStore = storeOwner().viewModelStore,
            extras = extrasProvider?.invoke() ?: fragment.defaultViewModelCreationExtras,
            qualifier = qualifier,
            key = null,
            scope = fragment.getKoinScope(),
            parameters = parameters,
        )
    }
}
