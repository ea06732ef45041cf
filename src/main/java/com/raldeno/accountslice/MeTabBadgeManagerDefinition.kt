/*
 * Koin definition for the same-package MeTabBadgeManager, injecting inAppMessageRepository through
 * get().
 */
package com.raldeno.accountslice

import org.koin.core.definition.Definition

internal val MeTabBadgeManagerDefinition: Definition<MeTabBadgeManager> = {
    MeTabBadgeManager(
        inAppMessageRepository = get()
    )
}
