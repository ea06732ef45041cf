/*
 * Koin definition that builds ChangePasswordViewModel, with get() resolving settingRepo from the
 * Koin scope.
 */
package com.raldeno.accountslice

import com.raldeno.accountslice.viewmodels.ChangePasswordViewModel
import org.koin.core.definition.Definition

internal val ChangePasswordViewModelDefinition: Definition<ChangePasswordViewModel> = {
    ChangePasswordViewModel(
        settingRepo = get()
    )
}
