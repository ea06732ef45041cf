package com.raldeno.listingslice.search.models

/**
 * This model is used to describe any type of recommendation data
 *
 * @property title String?
 * @property deepLink String?
 */
sealed class BaseRecommendation(
    open val title: String?,
    open val deepLink: String?,
)
