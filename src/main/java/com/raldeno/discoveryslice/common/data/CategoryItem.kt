/*
 * Builds display items from a discovery response's category module, keeping only categories that
 * have both a title and an extra-small cover image URL.
 */
package com.raldeno.discoveryslice.common.data

import com.raldeno.appservice.discovery.DiscoveryOmniBus

data class CategoryItem(
    val categoryId: String = "",
    val category: String = "",
    val coverUrl: String = "",
    val title: String = "",
) {
    companion object {

        fun fromOmniBus(omniBus: DiscoveryOmniBus): List<CategoryItem> {
            val list = mutableListOf<CategoryItem>()
            for (categoryUnit in omniBus.categoryModule.categories) {
                val coverUrl = categoryUnit.image?.xs?.url
                val title = categoryUnit.title
                // Entries without a title or cover URL are skipped. A null id or category becomes
                // an empty string. An empty category list gives an empty result.
                if (title != null && coverUrl != null) {
                    list.add(
                        CategoryItem(
                            categoryId = categoryUnit.id ?: "",
                            category = categoryUnit.category ?: "",
                            coverUrl = coverUrl, title = title
                        )
                    )
                }
            }
            return list
        }
    }
}
