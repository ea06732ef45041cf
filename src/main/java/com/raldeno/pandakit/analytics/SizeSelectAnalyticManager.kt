/*
 * Sends size-picker page actions tied to one view id. trackSizeDropDown stores the id it receives,
 * so later trackSizeSelection calls, and trackShowPopup calls without a preferred id, reuse it.
 * Before any drop-down call, a random UUID made when the object first loads is used.
 */
package com.raldeno.pandakit.analytics

import com.raldeno.omnitracking.model.PageAction
import com.raldeno.pandakit.uimodel.MerchantSizeVariant
import java.util.UUID

internal object SizeSelectAnalyticManager {

    private var uniqueViewId = UUID.randomUUID().toString()

    /**
     * The value joins description, price and quantity with underscores. For example, "M" with a
     * null price and null quantity gives "M__0".
     */
    fun trackSizeSelection(variant: MerchantSizeVariant) {
        trackOmniPageActionJson<PageAction>(
            PageAction(
                OmniPageActions.SIZE_SELECTION.tid,
                uniqueViewId,
                "${variant.sizeVariant.sizeDescription}_${variant.priceInclTaxesText ?: ""}_${variant.quantity ?: 0}"
            )
        )
    }

    fun trackSizeDropDown(uniqueViewId: String) {
        this.uniqueViewId = uniqueViewId
        trackOmniPageActionJson<PageAction>(
            PageAction(
                OmniPageActions.SIZE_DROP_DOWN.tid,
                uniqueViewId
            )
        )
    }

    fun trackShowPopup(source: String, preferredUniqueViewId: String?) {
        trackOmniPageActionJson<PageAction>(
            PageAction(
                OmniPageActions.SHOW_POPUP.tid,
                preferredUniqueViewId ?: uniqueViewId,
                source
            )
        )
    }

}
