/*
 * Customizable content model for a partner section: an optional title and a nullable item list
 * whose element type ElementType declares.
 */
package com.raldeno.loyaltyslice.models

import com.raldeno.appservice.content.BWCustomizable
import com.raldeno.appservice.content.ElementType

data class PartnerDataModel(
    val title: String?,
    @ElementType(elementClazz = PartnerItemModel::class) val items: List<PartnerItemModel>?,
) : BWCustomizable
