/*
 * Row model pairing an origin text with its mapping text in the mapping layout.
 */
package com.raldeno.productslice.model

import com.raldeno.productslice.R

data class SizeGuideMappingUIModel(
    val originText: String,
    val mappingText: String
) : SizeGuideUIModel(R.layout.list_item_size_guide_mapping)
