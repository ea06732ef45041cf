/*
 * Resolves HomeViewModel through Koin when invoked, so the caller can obtain it lazily. The store
 * owner passed in decides which ViewModelStore holds the instance, and therefore how long it lives
 * and who shares it. Dependencies come from the fragment's Koin scope.
 */
package com.raldeno.homeslice.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.raldeno.homeslice.viewmodels.HomeViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class HomeViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val storeOwner: () -> ViewModelStoreOwner,
    private val extrasProvider: (() -> CreationExtras?)?,
    private val parameters: (() -> ParametersHolder)?
) : () -> HomeViewModel {
    /**
     * The opt-in is needed because resolveViewModel is marked as internal Koin API.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): HomeViewModel {
        // storeOwner is called on every invoke. Extras fall back to the fragment's default
        // creation extras when no extras provider is given or it returns null. The parameters
        // lambda is passed through to Koin unevaluated.
        return resolveViewModel(
            HomeViewModel::class,
            viewModelStore = storeOwner().viewModelStore,
            extras = extrasProvider?.invoke()
                ?: fragment.defaultViewModelCreationExtras,
            qualifier = qualifier,
            scope = fragment.getKoinScope(),
            parameters = parameters
        )
    }
}
