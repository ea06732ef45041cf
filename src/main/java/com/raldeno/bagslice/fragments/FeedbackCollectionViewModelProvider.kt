/*
 * Produces the FeedbackCollectionViewModel on invoke by resolving it with Koin against the store
 * of the owner returned by the owner lambda, in the fragment's Koin scope. Each invoke calls owner
 * again, and extrasProducer too when one is set. The null key argument leaves the store key to
 * resolveViewModel.
 */
@file:OptIn(KoinInternalApi::class)

package com.raldeno.bagslice.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.raldeno.pandakit.feedback.FeedbackCollectionViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

public class FeedbackCollectionViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?
) : () -> ViewModel {

    override fun invoke(): ViewModel {
        val store = owner().viewModelStore
        // Without a producer, the fragment's default creation extras are used.
        val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        return resolveViewModel(
            FeedbackCollectionViewModel::class,
            store,
            null,
            extras,
            qualifier,
            fragment.getKoinScope(),
            parameters
        )
    }
}
