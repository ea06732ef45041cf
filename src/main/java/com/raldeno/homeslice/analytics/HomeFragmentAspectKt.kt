/*
 * Turns home-feed widgets into the values that analytics records: where a module sits in the
 * adapter's current snapshot, per-story brand IDs and names, and a text key for a star card. The
 * position helpers share one lookup, so both report positions the same way.
 */
@file:JvmName("HomeFragmentAspectKt")

package com.raldeno.homeslice.analytics

import androidx.core.net.toUri
import com.raldeno.homeslice.fragments.HomeFragment
import com.raldeno.homeslice.models.BrandStoryRevampUiState
import com.raldeno.homeslice.models.BrandStoryWidget
import com.raldeno.homeslice.models.HomeWidget
import com.raldeno.homeslice.models.NewInWidget
import com.raldeno.homeslice.models.StarUiState

private const val NEW_IN_SKELETON_ONLY_SIZE = 2

// 1-based position of the first matching widget, or 1 when none matches
internal fun HomeFragment.moduleIndex(predicate: (HomeWidget) -> Boolean): Int {
    // indexOfFirst gives -1 on no match, which becomes 0 and then 1, so a match at index 0 and no
    // match at all both return 1.
    return homeAdapter.snapshot().items.indexOfFirst(predicate).coerceAtLeast(0) + 1
}

internal fun HomeFragment.newInIndex(title: String): Int {
    return moduleIndex {
        it is NewInWidget && it.title == title
    }
}

internal fun BrandStoryWidget.toImpressionData(): BrandStoryImpression {
    val moduleName = title.orEmpty()
    val websiteIds = items.map {
        // The brand ID is taken from the deep link's "brands" query parameter, and stays empty
        // when the link or the parameter is missing.
        it.deepLink?.toUri()?.getQueryParameter("brands").orEmpty()
    }
    val brandNames = items.map { it.title.orEmpty() }
    return BrandStoryImpression(moduleName, websiteIds, brandNames)
}
internal fun BrandStoryRevampUiState.toImpressionData(): BrandStoryImpression {
    val moduleName = uniqueId
    val websiteIds = brandStories.value.map {
        // A null brandId becomes an empty string, which keeps both lists the same length as
        // brandStories.
        it.brandId?.toString().orEmpty()
    }
    val brandNames = brandStories.value.map { it.brandName.orEmpty() }
    return BrandStoryImpression(moduleName, websiteIds, brandNames)
}
internal val StarUiState.key: String
    get() {
        // The parts are joined with no separator, so "ab"+"c" and "a"+"bc" give the same key.
        return "${title}${subTitle}${description}${ctaLabel}"
    }
