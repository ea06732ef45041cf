/*
 * Incentive entry for the size row, with a fixed size title, the given content and the size
 * selector description.
 */
package com.raldeno.productslice.model

import com.raldeno.productslice.R
import com.raldeno.productslice.automation.ProductDetailContentDescription

class SizeSelector(
    content: String,
) : IncentiveEntry(
    title = R.string.product_incentive_title_size,
    content = content,
    contentDesc = ProductDetailContentDescription.TV_SIZE_SELECTOR.value,
)
