/*
 * Opens discovery screens through Navigator.current, building each destination's argument bundle
 * from the given item or listing name.
 */
package com.raldeno.discoveryslice.common.ui

import com.raldeno.appkit.navigator.Navigator
import com.raldeno.discoveryslice.R
import com.raldeno.discoveryslice.detail.ArticleDetailFragmentArgs
import com.raldeno.discoveryslice.listing.ContentListingFragmentArgs
import com.raldeno.discoveryslice.video.VideoDetailFragmentArgs
import com.raldeno.pandakit.discovery.model.DiscoveryListingType
import com.raldeno.pandakit.uimodel.DetailClickableItem

fun navigateToDetail(item: DetailClickableItem) {
    // isClickable picks the destination: true opens the video detail screen and false opens the
    // article detail screen; both receive only item.code.
    if (item.isClickable) {
        Navigator.current.navigate(
            R.id.videoDetailFragment,
            args = VideoDetailFragmentArgs(code = item.code).toBundle()
        )
    } else {
        Navigator.current.navigate(
            R.id.articleDetailFragment,
            args = ArticleDetailFragmentArgs(code = item.code).toBundle()
        )
    }
}

fun navigateToListing(
    categoryOrTag: String,
    isTag: Boolean = false,
    categoryId: String? = null,
) {
    // The listing type comes from isTag: TAG when true, otherwise CATEGORY, passed in lowercase
    // form; categoryId stays null unless the caller supplies one.
    Navigator.current.navigate(
        R.id.contentListingFragment,
        args = ContentListingFragmentArgs(
            name = categoryOrTag,
            type = (if (isTag) DiscoveryListingType.TAG else DiscoveryListingType.CATEGORY).lowercaseName(),
            categoryId = categoryId,
        ).toBundle()
    )
}
