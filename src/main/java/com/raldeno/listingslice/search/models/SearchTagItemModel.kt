/*
 * Describes a tappable search tag with its title, optional icon, optional navigation target and
 * the source that produced it.
 */
package com.raldeno.listingslice.search.models

internal data class SearchTagItemModel(
    val title: String,
    val iconURLString: String? = null,
    val navigationModel: SearchNavigationModel? = null,
    val source: SearchNavigationSource,
) {

    /**
     * Builds a tag from a recently searched entry, keeping its name and navigation target, with no
     * icon and the source fixed to RECENTLY_SEARCH.
     */
    constructor(
        recentlySearchModel: RecentlySearchModel
    ) : this(
        title = recentlySearchModel.name,
        iconURLString = null,
        navigationModel = recentlySearchModel.navigationModel,
        source = SearchNavigationSource.RECENTLY_SEARCH
    )
}
