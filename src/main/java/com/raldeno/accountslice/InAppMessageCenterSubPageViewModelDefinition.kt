/*
 * Koin definition building InAppMessageCenterSubPageViewModel; get() resolves inAppMsgRepo by its
 * parameter type, so Koin fails if no matching definition is registered.
 */
package com.raldeno.accountslice

import com.raldeno.accountslice.viewmodels.InAppMessageCenterSubPageViewModel
import org.koin.core.definition.Definition

internal val InAppMessageCenterSubPageViewModelDefinition: Definition<InAppMessageCenterSubPageViewModel> = {
    InAppMessageCenterSubPageViewModel(
        inAppMsgRepo = get()
    )
}
