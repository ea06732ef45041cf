/*
 * Resolves a PromoSharedViewModel through Koin, bound to the ViewModelStore of the supplied store
 * owner. On each invocation it reads the store owner, chooses creation extras and calls
 * resolveViewModel. That call either returns the instance already held in that store or creates
 * one. The qualifier and the parameters pass through unchanged.
 */
package com.raldeno.listingslice.plp.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.raldeno.pandakit.promotion.PromoSharedViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

private class PromoSharedViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val storeOwner: Function0<ViewModelStoreOwner>,
    private val extrasProvider: Function0<CreationExtras?>?,
    private val parameters: ParametersDefinition?
) : Function0<PromoSharedViewModel> {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): PromoSharedViewModel {
        val storeOwnerProducer: Function0<ViewModelStoreOwner> = { storeOwner.invoke() }
        // The store owner is read on every invoke rather than at construction, so the store comes
        // from whatever owner it returns at that moment.
        val vm = storeOwnerProducer.invoke().viewModelStore
        val extrasProducer: Function0<CreationExtras?>? = extrasProvider
        val extras: CreationExtras
        // Extras fall back to the fragment's default creation extras when no provider is given or
        // when the provider returns null.
        if (extrasProducer != null) {
            val invoke = extrasProducer.invoke()
            if (invoke != null) {
                extras = invoke
            } else {
                extras = fragment.defaultViewModelCreationExtras
            }
        } else {
            extras = fragment.defaultViewModelCreationExtras
        }
        // The fragment's Koin scope supplies the dependencies used if a new view model has to be
        // created.
        val scope: Scope = fragment.getKoinScope()
        val viewModelClass = PromoSharedViewModel::class
        return resolveViewModel(viewModelClass, vm, extras = extras, qualifier = qualifier, scope = scope, parameters = parameters)
    }
}
