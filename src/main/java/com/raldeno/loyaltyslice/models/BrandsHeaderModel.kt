package com.raldeno.loyaltyslice.models

import com.raldeno.appservice.content.BWCustomizable

/**
 * Loyalty center brands header model
 *
 * @property title title string
 */
data class BrandsHeaderModel(
    val title: String?,
) : BWCustomizable
