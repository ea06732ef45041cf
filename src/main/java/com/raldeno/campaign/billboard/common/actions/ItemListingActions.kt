/*
 * Declares the callbacks that listing view holders use to reach their host: opening a URI, a page
 * by resource id with arguments or a navigation parameter, reading and storing a category per
 * uuid, title pager expansion, product and brand favorites, and reporting module clicks.
 */
package com.raldeno.campaign.billboard.common.actions

import android.net.Uri
import android.os.Bundle
import com.raldeno.appservice.models.GenderType
import com.raldeno.campaign.billboard.common.uimodel.TitlePagersItem
import com.raldeno.pandakit.navigations.NavigateParameter

interface ItemListingActions {
    fun openUri(uri: Uri)

    fun openPageWithArgs(resId: Int, args: Bundle)

    fun navigate(parameter: NavigateParameter)

    /**
     * The nullable result is compared by CategoryItemViewHolder against each item's categoryId to
     * decide that item's selected state.
     */
    fun getSelectedCategoryId(uuid: String): String?

    fun selectCategory(uuid: String, categoryId: String)

    fun isTitlePagersExpanded(uiModel: TitlePagersItem): Boolean

    fun updateTitlePagers(uiModel: TitlePagersItem, isTriggeredByClick: Boolean)

    fun isFavoriteProduct(productId: String): Boolean

    fun isBrandFavorite(brandId: String, genderType: GenderType): Boolean

    fun setProductFavorite(productId: String, isAdd: Boolean)

    fun setBrandFavorite(brandId: String, genderType: GenderType, isAdd: Boolean)

    fun onModuleClick(clickModel: ModuleClickModel)
}
