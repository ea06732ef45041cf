package com.raldeno.listingslice.search.models

/**
 * SearchNavigationResult is a model to describe the search item that produce navigation event
 *
 * @property model SearchNavigationModel
 * @property title String
 * @property numberOfResults Int?
 */
data class SearchNavigationResult(
    val model: SearchNavigationModel,
    val title: String,
    val numberOfResults: Int? = null
)
