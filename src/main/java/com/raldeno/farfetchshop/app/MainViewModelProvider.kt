/*
 * Resolves MainViewModel the same way MainDialogViewModelProvider resolves its model: the
 * activity's ViewModelStore and Koin scope, plus an optional qualifier and parameters.
 */
package com.raldeno.farfetchshop.app

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import com.raldeno.farfetchshop.app.viewmodel.MainViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.qualifier.Qualifier

class MainViewModelProvider(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProvider: (() -> CreationExtras?)?,
    private val parameters: (() -> ParametersHolder)?,
) {
    /**
     * Explicit extras win over the activity defaults only when the provider exists and returns a
     * non-null value.
     */
    @OptIn(KoinInternalApi::class)
    operator fun invoke() = resolveViewModel(
        MainViewModel::class,
        activity.viewModelStore,
        extras = extrasProvider?.invoke() ?: activity.defaultViewModelCreationExtras,
        qualifier = qualifier,
        scope = activity.getKoinScope(),
        parameters = parameters,
    )
}
