/*
 * Groups brand facet values into titled sections for the brand filter and turns a section into
 * list item models. Builder collects values one at a time through addBrand, then build produces
 * letter sections sorted by indexOfSection, with one unavailable section appended last if any
 * brand was unavailable. createItemModels is then called per section with the current search text,
 * so filtering happens on already built sections. Builder keeps its maps between calls, so build
 * can be called more than once and returns the same grouping.
 */
package com.raldeno.listingslice.filter.models

import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.search.SearchResult
import com.raldeno.listingslice.R
import com.raldeno.pandakit.ui.itemdecoration.sections
import java.util.Locale

class FilterBrandsSection(
    val title: String,
    private val isAvailable: Boolean,
    val items: List<Item>
) {
    data class Item(
        val brandId: String,
        val brandName: String
    )

    class Builder {
        companion object {
            /**
             * Only the 26 uppercase latin letters; an uppercased 'é' becomes 'É', which is not in
             * this range, so it goes under "#".
             */
            val allAlphabet by lazy { ('A'..'Z').toList() }
        }

        /**
         * Keyed by a one-character title; insertion order is kept, so titles that tie in
         * indexOfSection stay in the order they were first added.
         */
        private val brandsByLetter = mutableMapOf<String, MutableSet<SearchResult.Facet.Value>>()
        /**
         * An unavailable brand is stored here whatever its description, while an available brand
         * with a null or empty description is silently dropped by addBrand.
         */
        private val unavailableBrands = mutableSetOf<SearchResult.Facet.Value>()

        fun addBrand(brandValue: SearchResult.Facet.Value, isAvailable: Boolean) {
            if (!isAvailable) {
                unavailableBrands.add(brandValue)
                return
            }
            // Brands whose name does not start with a latin letter are grouped under "#".
            brandValue.description?.firstOrNull()
                ?.uppercaseChar()
                ?.let { firstLetter ->
                    (if (firstLetter in allAlphabet) "$firstLetter" else "#")
                        .let { letter ->
                            brandsByLetter.getOrPut(letter) { mutableSetOf() }.add(brandValue)
                        }
                }
        }

        /**
         * Items sort by brandName using case-sensitive String order, so "Zeta" comes before
         * "alpha".
         */
        fun build(): List<FilterBrandsSection> {
            return brandsByLetter.entries
                .map {
                    FilterBrandsSection(
                        title = it.key,
                        items = it.value
                            .map { value ->
                                Item(
                                    brandId = value.value,
                                    brandName = value.description ?: ""
                                )
                            }.sortedBy { item -> item.brandName },
                        isAvailable = true
                    )
                }
                .sortedBy { section -> indexOfSection(section.title) }
                .let { list ->
                    if (unavailableBrands.isEmpty()) {
                        // No unavailable brands means no extra section, so the result holds only
                        // letter sections.
                        list
                    } else {
                        list.toMutableList()
                            .apply {
                                // Appended after sorting, so the unavailable section is always
                                // last regardless of its localized title.
                                add(
                                    FilterBrandsSection(
                                        title = localizedString(R.string.listing_filter_brandlist_uneffective_brand),
                                        items = unavailableBrands
                                            .map { value ->
                                                Item(
                                                    brandId = value.value,
                                                    brandName = value.description ?: ""
                                                )
                                            }.sortedBy { item -> item.brandName },
                                        isAvailable = false
                                    )
                                )
                            }
                            .toList()
                    }
                }
        }
    }

    /**
     * Matching is a case-insensitive substring test, so "ike" matches "Nike"; an empty search
     * keeps every item, and a search with no match returns an empty list.
     */
    fun createItemModels(
        searchText: String,
        delegate: FilterBrandsItemDelegate
    ): List<FilterBrandsItemModel> {
        val keyword = searchText.lowercase(Locale.ROOT)
        return items
            .let { items ->
                if (searchText.isNotEmpty()) {
                    items.filter { it.brandName.lowercase(Locale.ROOT).contains(keyword) }
                } else {
                    items
                }
            }
            .takeIf { it.isNotEmpty() }
            ?.map {
                // tag carries the section title, which for the unavailable section is the
                // localized label, not a letter.
                FilterBrandsItemModel(
                    brandId = it.brandId,
                    brandName = it.brandName,
                    isAvailable = isAvailable,
                    tag = title,
                    delegate = delegate
                )
            }
            .orEmpty()
    }

    companion object {
        // Titles that are not known sections are ordered last.
        fun indexOfSection(title: String): Int {
            val t = title.uppercase(Locale.ROOT)
            // Returns the position of the uppercased title in sections, so "b" and "B" sort alike.
            return if (sections.contains(t)) {
                sections.indexOf(t)
            } else {
                Int.MAX_VALUE
            }
        }
    }
}
