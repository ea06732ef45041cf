/*
 * Lazily resolves the MainDialogViewModel through Koin. It is stored in the activity's
 * ViewModelStore and resolved in the activity's Koin scope. The optional qualifier picks a
 * definition, and parameters are handed over as a function.
 */
package com.raldeno.farfetchshop.app

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import com.raldeno.farfetchshop.app.viewmodel.MainDialogViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.qualifier.Qualifier

class MainDialogViewModelProvider(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProvider: (() -> CreationExtras?)?,
    private val parameters: (() -> ParametersHolder)?,
) {
    /**
     * If extrasProvider is absent or returns null, the activity's default creation extras are
     * used. Store lookups go by class and qualifier, so repeat calls in one activity give back the
     * stored instance.
     */
    @OptIn(KoinInternalApi::class)
    operator fun invoke() = resolveViewModel(
        MainDialogViewModel::class,
        activity.viewModelStore,
        extras = extrasProvider?.invoke() ?: activity.defaultViewModelCreationExtras,
        qualifier = qualifier,
        scope = activity.getKoinScope(),
        parameters = parameters,
    )
}
