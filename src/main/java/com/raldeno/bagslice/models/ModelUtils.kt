/*
 * Adds a Bag.Item extension property that reports true only when some kept size entry has positive
 * quantity; null sizeQuantities gives false.
 */
package com.raldeno.bagslice.models

import com.raldeno.appservice.bag.Bag

// Skips the leading sizes that match the selected one, then looks for a remaining size in stock.
val Bag.Item.hasAvailableSize: Boolean
    get() {
        var firstAvailable = false
        val sizeQuantity =
            this.sizeQuantities?.filter {
                // Once one entry differs, every later entry is kept, even those matching the
                // selected size, so [M selected, L:0, M:3] yields true.
                if (firstAvailable) {
                    true
                } else {
                    val variant = it.sizeVariant
                    val size = variant?.size
                    val selectedVariant = this.sizeVariant
                    val selectedSize = selectedVariant?.size
                    // Two null sizes compare equal, so such leading entries are skipped.
                    if (size != selectedSize) {
                        firstAvailable = true
                        true
                    } else {
                        false
                    }
                }
            }?.find {
                it.quantity > 0
            }

        return sizeQuantity != null
    }
