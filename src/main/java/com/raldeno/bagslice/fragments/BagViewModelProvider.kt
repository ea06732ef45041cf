/*
 * Resolves BagViewModel through Koin only when invoke runs, so the owner and extras producers are
 * not called before then. The instance is kept in the ViewModelStore of whatever owner
 * storeProducer returns, and the fragment's Koin scope, the qualifier and the parameters are
 * passed along to the lookup.
 */
@file:OptIn(KoinInternalApi::class)

package com.raldeno.bagslice.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.raldeno.bagslice.viewmodels.BagViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

internal class BagViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val storeProducer: Function0<Any?>,
    private val extrasProducer: Function0<CreationExtras?>?,
    private val parameters: Function0<ParametersHolder>?
) : Function0<ViewModel> {

    override operator fun invoke(): ViewModel {
        // The producer must return a ViewModelStoreOwner; a null or any other type makes this cast
        // throw before anything is resolved.
        val store: ViewModelStore = (storeProducer() as ViewModelStoreOwner).viewModelStore
        // Uses the fragment's default creation extras when no producer was given or the producer
        // yields null.
        val extras: CreationExtras =
            extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        val koinScope: Scope = fragment.getKoinScope()
        // The null third argument is the key, so no explicit key is supplied.
        return resolveViewModel<BagViewModel>(
            BagViewModel::class,
            store,
            null,
            extras,
            qualifier,
            koinScope,
            parameters
        )
    }

}
