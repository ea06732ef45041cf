/*
 * Koin definition building SocialCommerceCouponViewModel; each get() resolves contentRepository
 * and promoRepository separately by its parameter type from the scope.
 */
package com.raldeno.accountslice

import com.raldeno.accountslice.viewmodels.SocialCommerceCouponViewModel
import org.koin.core.definition.Definition

internal val SocialCommerceCouponViewModelDefinition: Definition<SocialCommerceCouponViewModel> = {
    SocialCommerceCouponViewModel(
        contentRepository = get(),
        promoRepository = get()
    )
}
