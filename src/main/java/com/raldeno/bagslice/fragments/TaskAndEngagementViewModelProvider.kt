/*
 * Lazily resolves TaskAndEngagementViewModel through Koin, and nothing is resolved until invoke
 * runs. The owner returned by storeProducer decides whose ViewModelStore keeps the instance. The
 * extras are either the caller's or the fragment's defaults, and the lookup uses the fragment's
 * Koin scope together with the qualifier and parameters.
 */
@file:OptIn(KoinInternalApi::class)

package com.raldeno.bagslice.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.raldeno.pandakit.taskbanner.TaskAndEngagementViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

internal class TaskAndEngagementViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val storeProducer: Function0<Any?>,
    private val extrasProducer: Function0<CreationExtras?>?,
    private val parameters: Function0<ParametersHolder>?
) : Function0<ViewModel> {

    override operator fun invoke(): ViewModel {
        // The producer's result is cast without a check, so null or a non-owner throws here.
        val store: ViewModelStore = (storeProducer() as ViewModelStoreOwner).viewModelStore
        // Falls back to the fragment's default creation extras when the extras producer is missing
        // or returns null.
        val extras: CreationExtras =
            extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        val koinScope: Scope = fragment.getKoinScope()
        // Passing null as the key leaves no explicit key, and the parameters producer is forwarded
        // as given.
        return resolveViewModel<TaskAndEngagementViewModel>(
            TaskAndEngagementViewModel::class,
            store,
            null,
            extras,
            qualifier,
            koinScope,
            parameters
        )
    }

}
