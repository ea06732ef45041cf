/*
 * Resolves the task-and-engagement view model for a fragment using Koin, with the store owner,
 * extras and parameters each supplied by a function read at call time. The owner's store holds the
 * instance, so calls against the same owner return it rather than building another.
 */
package com.raldeno.productslice.fragments

import org.koin.core.annotation.KoinInternalApi
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.raldeno.pandakit.taskbanner.TaskAndEngagementViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

private class ProductDetailTaskViewModelResolver(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val storeOwnerProvider: Function0<ViewModelStoreOwner>,
    private val extrasProvider: Function0<CreationExtras>?,
    private val parametersProvider: Function0<ParametersHolder>?
) : Function0<TaskAndEngagementViewModel> {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): TaskAndEngagementViewModel {
        val owner = storeOwnerProvider.invoke()
        val vmStore = owner.viewModelStore
        val creationExtras = extrasProvider?.invoke() ?: fragment.defaultViewModelCreationExtras
        // Koin looks up the definition, with the given qualifier, in the scope tied to this
        // fragment.
        val koinScope = fragment.getKoinScope()
        return resolveViewModel(
            TaskAndEngagementViewModel::class,
            vmStore,
            null,
            creationExtras,
            qualifier,
            koinScope,
            parametersProvider
        )
    }
}
