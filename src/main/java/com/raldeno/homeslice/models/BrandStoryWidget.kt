/*
 * Cell-items widget with an optional title and items that start out empty.
 */
package com.raldeno.homeslice.models

data class BrandStoryWidget(
    override val title: String? = null,
) : CellItemsWidget()
