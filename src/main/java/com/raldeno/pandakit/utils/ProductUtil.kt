/*
 * Picks one display label, trying in order: the lowest-priority label outside the country's block
 * set, an owned-merchant message, a one-left-in-stock message, else null.
 */
package com.raldeno.pandakit.utils

import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.common.jurisdiction
import com.raldeno.appservice.merchant.Merchant
import com.raldeno.appservice.product.Product
import com.raldeno.pandakit.R
import com.raldeno.pandakit.countryproperty.getProductLabelBlockSet

class ProductUtil {
    companion object {
        fun displayLabel(
            labels: List<Product.Label>? = null,
            sizeQuantities: List<Int>? = null,
            productMerchantId: String? = null,
            ffOwnedMerchants: List<Merchant>? = null
        ): String? {
            // Lowest priority number wins and a missing priority sorts last; the chosen label's
            // name is returned even when other rules would apply.
            labels?.filter {
                !(jurisdiction.countryProperty?.let { property -> property.getProductLabelBlockSet() } ?: emptySet())
                    .contains(it.id)
            }
                ?.minByOrNull { it.priority ?: Int.MAX_VALUE }
                ?.run {
                    return name
                }

            if (ffOwnedMerchants?.firstOrNull { it.id != null && it.id == productMerchantId } != null) {
                return localizedString(R.string.pandakit_owned_portion_by_raldeno)
            }

            // [1, 1] gives the one-left text; [1, 0], [2] or an empty list give null.
            return if (sizeQuantities.isNullOrEmpty() || sizeQuantities.any { !(it <= 1 && it != 0) }) {
                null
            } else {
                localizedString(R.string.pandakit_one_left_stock)
            }
        }
    }
}
