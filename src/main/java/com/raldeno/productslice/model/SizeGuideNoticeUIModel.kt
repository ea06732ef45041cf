/*
 * Row model for a notice row; its annotation content is mutable and nullable.
 */
package com.raldeno.productslice.model

import com.raldeno.productslice.R

data class SizeGuideNoticeUIModel(
    var annotationContent: String?
) : SizeGuideUIModel(R.layout.list_item_size_guide_notice)
