@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.raldeno.accountslice.fragments.address

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.raldeno.accountslice.viewmodels.AddressViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * A provider function for resolving an [AddressViewModel] instance for the [AddressFormFragment]
 * using the Koin dependency injection framework.
 *
 * @param fragment The [AddressFormFragment] for which the ViewModel is provided.
 * @param qualifier Optional qualifier for resolving the ViewModel from the Koin container.
 * @param storeProducer A function providing the [ViewModelStoreOwner] whose store holds the ViewModel.
 * @param extrasProducer Optional function providing additional [CreationExtras] for ViewModel creation.
 * @param parameters Optional function providing [ParametersHolder] for ViewModel creation.
 *
 * @return An instance of [AddressViewModel] for the specified [fragment].
 *
 * When no extras are produced, the fragment's default creation extras are used.
 */

class AddressFormViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val storeProducer: () -> Any,
    private val extrasProducer: (() -> CreationExtras?)?,
    private val parameters: (() -> ParametersHolder)?
) : () -> AddressViewModel {

    override fun invoke(): AddressViewModel {
        // The cast throws ClassCastException when the producer returns anything that is not a
        // ViewModelStoreOwner, so callers must pass an owner such as the fragment itself.
        val store = (storeProducer() as ViewModelStoreOwner).viewModelStore
        // A missing producer and a producer that returns null both fall back to the fragment's
        // default creation extras.
        val private = this.extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        val koinScope = fragment.getKoinScope()
        // For the same store, class and qualifier, this returns the ViewModel already held in that
        // store rather than building a new one.
        return resolveViewModel(
            vmClass = AddressViewModel::class,
            viewModelStore = store,
            extras = private,
            qualifier = qualifier,
            scope = koinScope,
            parameters = parameters
        )
    }
}
