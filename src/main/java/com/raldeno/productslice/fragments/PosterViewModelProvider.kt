/*
 * Resolves a PosterViewModel through Koin each time it is invoked, and keeps it in the view model
 * store of the owner that the owner function returns. The Koin scope and the default creation
 * extras both come from the wrapped fragment. The qualifier and parameters are passed through to
 * resolveViewModel unchanged.
 */
package com.raldeno.productslice.fragments

import org.koin.core.annotation.KoinInternalApi
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.raldeno.productslice.viewmodel.PosterViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class PosterViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): ViewModel {
        // The owner function runs on every invoke, so the store is taken from whatever owner
        // exists at resolution time, not at construction.
        val viewModelStore = owner().viewModelStore
        // A null extrasProducer falls back to the fragment's own default extras.
        val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        val scope = fragment.getKoinScope()
        return resolveViewModel(
            PosterViewModel::class,
            viewModelStore,
            null,
            extras,
            qualifier,
            scope,
            parameters
        )
    }
}
