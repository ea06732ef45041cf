/*
 * Declares navigation by deep-link URI and two analytics hooks for clicks on sales and category
 * modules.
 */
package com.raldeno.categoryslice.common

import android.net.Uri
import com.raldeno.categoryslice.model.CategoryUIModel
import com.raldeno.categoryslice.model.SalesLandingUiModel

internal interface DeepLinkAction {
    /**
     * isSale is false whenever callers omit it.
     */
    fun deepLinkNavigate(uri: Uri, title: String?, isSale: Boolean = false)

    // Analytics
    fun analytic_onSaleModuleClicked(
        clickedUiModel: SalesLandingUiModel,
        clickedPosition: Int,
        isTitle: Boolean = false
    )

    fun analytic_onCategoryModuleClicked(clickedUIModel: CategoryUIModel, clickedPosition: Int)
}
