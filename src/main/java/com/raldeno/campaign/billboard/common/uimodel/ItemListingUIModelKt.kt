/*
 * Top-level layout resource ids, one for each kind of list row. Subclasses of ItemListingUIModel
 * pass one of them to the base constructor as resId: HeroBannerItem uses bannerResId, ProductItem
 * uses productItemResId, PlaceHolderItem uses placeholderItemResId, ProductCardItem uses
 * productCardResId and TitlePagersItem uses titleVpResId.
 */
package com.raldeno.campaign.billboard.common.uimodel

import com.raldeno.campaign.R

val productItemResId = R.layout.list_item_product_item

val brandItemResId = R.layout.list_item_brand_item

val buttonItemResId = R.layout.list_item_button_item

val findOutMoreResId = R.layout.list_item_find_out_more_image

val bannerResId = R.layout.list_item_hero_banner

val bannerCollectionResId = R.layout.list_item_hero_banner_collection

val titleRvResId = R.layout.list_item_title_rv

val titleRvFullResId = R.layout.list_item_title_rv_full

val titleVpResId = R.layout.list_item_title_category

val productCardResId = R.layout.list_item_product_card_item

val categoryItemResId = R.layout.list_item_category_item

val placeholderItemResId = R.layout.list_item_category_placeholder

val emptyPlaceholderItemResId = R.layout.list_item_empty_placeholder
