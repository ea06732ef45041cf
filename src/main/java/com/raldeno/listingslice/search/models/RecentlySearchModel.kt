/*
 * A storable recent-search entry: a display name plus an optional navigation target kept in its
 * storable form. Suggestion, tag and recommendation items are each converted through a secondary
 * constructor. The live navigation model is rebuilt from storage whenever it is read.
 */
package com.raldeno.listingslice.search.models

import com.raldeno.appkit.store.Storable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class RecentlySearchModel(
    val name: String,
    val navigationModelStorable: SearchNavigationModelStorable? = null,
) : Storable {
    /**
     * Recomputed on every read by converting the stored form, and null when no navigation was
     * saved.
     */
    val navigationModel: SearchNavigationModel?
        get() = navigationModelStorable?.toNavigationModel()

    constructor(searchSuggestionItemModel: SearchSuggestionItemModel) : this(
        name = searchSuggestionItemModel.title,
        navigationModelStorable = searchSuggestionItemModel.navigationModel?.let {
            SearchNavigationModelStorable.fromNavigationModel(it)
        },
    )

    constructor(searchTagItemModel: SearchTagItemModel) : this(
        name = searchTagItemModel.title,
        navigationModelStorable = searchTagItemModel.navigationModel?.let {
            SearchNavigationModelStorable.fromNavigationModel(it)
        },
    )

    /**
     * Recommendations supply their deepLinkModel as the navigation target. A null one leaves
     * navigationModelStorable null.
     */
    constructor(recommendation: Recommendation) : this(
        name = recommendation.title,
        navigationModelStorable = recommendation.deepLinkModel?.let {
            SearchNavigationModelStorable.fromNavigationModel(it)
        },
    )
}
