/*
 * Builds user-facing text for add-to-bag failures and for the count of pending bag items.
 */
package com.raldeno.pandakit.utils

import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.bag.BagException
import com.raldeno.appservice.bag.BagRepository
import com.raldeno.appservice.common.toResponseException
import com.raldeno.pandakit.R

val Exception?.ATBErrorMsg: String
    get() {
        // A null receiver gives null, which falls through to the generic add-to-bag message, while
        // known bag errors map to their own strings.
        val ex = this?.toResponseException(BagException.Companion)
        return localizedString(
            when (ex) {
                BagException.ItemAlreadyExist -> R.string.pandakit_errorItemAlreadyInBasket
                BagException.ItemMaxReached -> R.string.pandakit_item_max_reached
                BagException.NoStockAvailable -> R.string.pandakit_no_stock_available
                else -> R.string.pandakit_errorItemAddToBag
            }
        )
    }

val BagRepository.availableBagItemsCountLabel: String
    get() = pendingItems.size.countStr()
