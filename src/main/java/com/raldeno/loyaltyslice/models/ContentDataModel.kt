package com.raldeno.loyaltyslice.models

import com.raldeno.appservice.content.BWCustomizable
import com.raldeno.appservice.content.ElementType

/**
 * Loyalty center content data model
 *
 * @property title title string
 * @property items list of[ContentItemModel]
 */
data class ContentDataModel(
    val title: String?,
    @ElementType(ContentItemModel::class)
    val items: List<ContentItemModel>?
) : BWCustomizable
