/*
 * Holds a list of banner widgets shown together as one collection row.
 */
package com.raldeno.categoryslice.model

import com.raldeno.categoryslice.R

data class BannerCollectionWidget(val collections: List<BannerWidget>) :
    CategoryUIModel(R.layout.list_item_banner_collection)
