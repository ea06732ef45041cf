/*
 * Category row for the listing that pairs a uuid with a category id and name.
 */
package com.raldeno.campaign.billboard.common.uimodel

data class CategoryItem(
    val uuid: String,
    val categoryId: String,
    val categoryName: String
) : ItemListingUIModel(categoryItemResId)
