/*
 * Resolves a SocialShareViewModel through Koin whenever it is invoked. The instance goes into the
 * view model store of the owner obtained from the owner function at call time. The Koin scope is
 * taken from the wrapped fragment, as are the creation extras when extrasProducer is null. The
 * qualifier and parameters pass straight through to resolveViewModel.
 */
package com.raldeno.productslice.fragments

import org.koin.core.annotation.KoinInternalApi
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.raldeno.pandakit.socialshare.SocialShareViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class SocialShareViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): ViewModel {
        // Calling owner here, not in the constructor, defers the store lookup until the view model
        // is first needed.
        val viewModelStore = owner().viewModelStore
        // Extras from the producer take precedence over the fragment defaults.
        val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        val scope = fragment.getKoinScope()
        return resolveViewModel(
            SocialShareViewModel::class,
            viewModelStore,
            null,
            extras,
            qualifier,
            scope,
            parameters
        )
    }
}
