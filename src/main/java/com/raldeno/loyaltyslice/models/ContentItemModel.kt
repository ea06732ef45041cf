package com.raldeno.loyaltyslice.models

import com.raldeno.appservice.content.BWCustomizable

/**
 * Loyalty center content item model
 *
 * @property title title string
 * @property contentURL content web view url string
 */
data class ContentItemModel(
    val title: String?,
    val contentURL: String?
) : BWCustomizable
