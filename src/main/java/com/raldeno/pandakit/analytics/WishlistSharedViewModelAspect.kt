/*
 * Runs after each call to WishlistSharedViewModel.updateWishList and reports the wishlist change.
 * It reads tracking metadata from the top fragment. When an item is added, it sends an
 * AppsFlyer-only event, and on both add and remove it tags an omni page action. The companion
 * gives the woven code one shared instance.
 */
package com.raldeno.pandakit.analytics

import com.raldeno.analyticssdk.AnalyticsSdk
import com.raldeno.analyticssdk.Supplier
import com.raldeno.appkit.common.moshi
import com.raldeno.appservice.common.jurisdiction
import com.raldeno.omnitracking.model.PageAction
import com.raldeno.pandakit.utils.getTopBaseFragment
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect
import kotlin.math.roundToInt

@Aspect
class WishlistSharedViewModelAspect {

    @After("execution(* com.raldeno.pandakit.wishlist.WishlistSharedViewModel.updateWishList(..))" +
            " && args(productId, merchantId, isAdd, unitSalePrice)"
    )
    fun trackWishlistChange(
        productId: String,
        merchantId: String?,
        isAdd: Boolean,
        unitSalePrice: Double?
    ) {
        val fragment = getTopBaseFragment()
        // With no top fragment or no metadata, it returns before either event is sent, even for an
        // add.
        val trackingMetadata = fragment?.trackingMetadata ?: return

        if (isAdd) {
            // The price is rounded to a whole number, so 12.5 becomes 13 and null becomes 0.
            // roundToInt throws if the price is NaN.
            val price = unitSalePrice?.roundToInt() ?: 0

            AnalyticsSdk.trackEvent(
                event = "af_add_to_wishlist",
                data = mapOf(
                    "af_content_id" to productId,
                    "af_price" to price,
                    "af_currency" to jurisdiction.currencyCode
                ),
                filteredSuppliers = setOf(Supplier.APPSFLYER)
            )
        }

        // A null or non-numeric merchant id, such as "A12", becomes 0.
        val storeID = merchantId?.toIntOrNull() ?: 0
        val unitPrice = unitSalePrice?.roundToInt() ?: 0

        // The PageAction is turned into a JSON map, then the store, price and currency keys are
        // added. If the JSON value is not a map, null is passed instead.
        tagOmniPageAction(
            (moshi.adapter(PageAction::class.java).toJsonValue(
                PageAction(
                    if (isAdd) OmniPageActions.ADD_TO_WISH_LIST.tid else OmniPageActions.REMOVE_WISH_LIST_IN_OTHER_PAGE.tid,
                    trackingMetadata.uuid,
                    productId
                )
            ) as? Map<String, Any?>)?.toMutableMap()?.apply {
                put(OmniPageActionKey.STORE_ID.key, storeID)
                put(OmniPageActionKey.UNIT_SALE_PRICE.key, unitPrice)
                put(OmniPageActionKey.PRICE_CURRENCY.key, jurisdiction.currencyCode)
            }
        )
    }

    companion object {
        private val INSTANCE = WishlistSharedViewModelAspect()
        /**
         * This always returns the same instance, and hasAspect always reports true.
         */
        @JvmStatic fun aspectOf(): WishlistSharedViewModelAspect = INSTANCE
        @JvmStatic fun hasAspect(): Boolean = true
    }
}
