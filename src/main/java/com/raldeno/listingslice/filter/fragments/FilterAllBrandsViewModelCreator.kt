/*
 * Builds a FilterAllBrandsViewModel through Koin when invoked, so it can act as a lazy factory.
 * Each call fetches the store owner, picks the creation extras, and hands the store, qualifier,
 * fragment scope and parameters to resolveViewModel.
 */
package com.raldeno.listingslice.filter.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.raldeno.listingslice.filter.viewmodels.FilterAllBrandsViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Creates the `FilterAllBrandsViewModel` for the FilterAllBrandsFragment.
 *
 * Falls back to the fragment's default creation extras when no extras are produced.
 */
internal class FilterAllBrandsViewModelCreator(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val storeOwner: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras?)?,
    private val parameters: (() -> ParametersHolder)?
) : () -> FilterAllBrandsViewModel {

    /**
     * The opt-in lets invoke call Koin APIs marked with KoinInternalApi.
     */
    @OptIn(KoinInternalApi::class)

    override fun invoke(): FilterAllBrandsViewModel {
        // The owner is fetched only on invoke, not at construction.
        val owner = storeOwner()

        // When extrasProducer is absent or returns null, the fragment's default creation extras
        // are used.
        return resolveViewModel(
            FilterAllBrandsViewModel::class,
            owner.viewModelStore,
            null,
            extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras,
            qualifier,
            fragment.getKoinScope(),
            parameters
        )
    }

}
