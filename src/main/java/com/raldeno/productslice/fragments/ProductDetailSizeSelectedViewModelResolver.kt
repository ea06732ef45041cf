/*
 * Produces the size-selected shared view model on demand by delegating to Koin's view model
 * resolution. Each call reads the store from the owner provider, picks explicit or default
 * creation extras, and resolves in the fragment's Koin scope, so the result is the same object for
 * as long as that store keeps it.
 */
package com.raldeno.productslice.fragments

import org.koin.core.annotation.KoinInternalApi
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.raldeno.pandakit.viewmodel.SizeSelectedShareViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

private class ProductDetailSizeSelectedViewModelResolver(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val storeOwnerProvider: Function0<ViewModelStoreOwner>,
    private val extrasProvider: Function0<CreationExtras>?,
    private val parametersProvider: Function0<ParametersHolder>?
) : Function0<SizeSelectedShareViewModel> {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): SizeSelectedShareViewModel {
        val owner = storeOwnerProvider.invoke()
        val vmStore = owner.viewModelStore
        // A null extras provider means the fragment's default extras, including its arguments, are
        // used.
        val creationExtras = extrasProvider?.invoke() ?: fragment.defaultViewModelCreationExtras
        val koinScope = fragment.getKoinScope()
        return resolveViewModel(
            (SizeSelectedShareViewModel::class),
            vmStore,
            null,
            creationExtras,
            qualifier,
            koinScope,
            parametersProvider
        )
    }
}
