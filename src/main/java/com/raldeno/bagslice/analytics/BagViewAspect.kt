package com.raldeno.bagslice.analytics

import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.bag.Bag
import com.raldeno.bagslice.R
import com.raldeno.pandakit.utils.ProductUtil
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * Serialises up to two groups, in-stock first and then out-of-stock. A null isInStock counts as
 * out of stock. An empty group is left out, so an empty list gives "[]".
 */
internal val List<Bag.Item>.omniItemsList: String
    get() {
        val inStockItems = mutableListOf<Bag.Item>()
        val outOfStockItems = mutableListOf<Bag.Item>()

        forEach {
            if (it.isInStock == true) {
                inStockItems.add(it)
            } else {
                outOfStockItems.add(it)
            }
        }

        val bagItemLists = mutableListOf<BagItemList>()
        inStockItems.omniInStockItemList?.let { bagItemLists.add(it) }
        outOfStockItems.omniOutOfStockItemList?.let { bagItemLists.add(it) }

        return moshi.adapter(List::class.java).toJson(bagItemLists)
    }

private val List<Bag.Item>.omniInStockItemList: BagItemList?
    get() {
        // Emptiness is judged on the items, not on products. Items that all lack a productId still
        // yield a group with an empty product list.
        val products = mapNotNull { item -> item.productId }
        return if (isNotEmpty()) {
            BagItemList("inStockProducts", products)
        } else {
            null
        }
    }

private val List<Bag.Item>.omniOutOfStockItemList: BagItemList?
    get() {
        return if (isNotEmpty()) {
            BagItemList("outOfStockProducts", map(BagItemList.OOSDetail.Companion::fromBagItem))
        } else {
            null
        }
    }

internal val List<Bag.Item>.omniLineItems: String
    get() {
        val lineItems = map { bagItem ->
            val urgency = mutableListOf<String>()
            // Adds the last-one-left label when the quantity entry for the item's own size is
            // exactly 1. Labels are ordered as this label, then promo aliases, then the display
            // label, joined by commas.
            if (bagItem.sizeQuantities?.find { it.sizeVariant?.size == bagItem.sizeVariant?.size }?.quantity == 1) {
                urgency.add(localizedString(R.string.bag_shoppingBagLastOneLeft))
            }
            bagItem.promoCodes?.let { urgency.addAll(it.mapNotNull { promoCode -> promoCode.alias }) }
            ProductUtil.displayLabel(bagItem.tags)?.let { productDisplayLabel ->
                urgency.add(productDisplayLabel)
            }
            val price = bagItem.price?.let {
                val priceInclTaxes = it.priceInclTaxes
                val discountInclTaxes = it.discountInclTaxes
                val discountedPrice = if (priceInclTaxes != null) {
                    if (discountInclTaxes != null) {
                        // The discount is added, so its sign decides the result: 120.0 and -20.0
                        // give 100.0.
                        priceInclTaxes + discountInclTaxes
                    } else {
                        priceInclTaxes
                    }
                } else {
                    null
                }
                when {
                    // Going through toString avoids the double's binary expansion. Scale 2 with
                    // HALF_UP, then "#.##" drops trailing zeros: 19.995 becomes 20.00, then "20",
                    // then 20.0.
                    discountedPrice != null -> DecimalFormat("#.##").format(
                        BigDecimal(discountedPrice.toString()).setScale(2, RoundingMode.HALF_UP)
                    ).toDoubleOrNull()
                    else -> null
                }
            }
            val originalPrice = bagItem.price?.priceInclTaxes?.let {
                DecimalFormat("#.##").format(
                    BigDecimal(it.toString()).setScale(2, RoundingMode.HALF_UP)
                ).toDoubleOrNull()
            }
            // A priceDropped of zero or less gives no discountPrice.
            val discountPrice = bagItem.price?.priceDropped?.takeIf { it > 0.0 }?.let {
                DecimalFormat("#.##").format(
                    BigDecimal(it.toString()).setScale(2, RoundingMode.HALF_UP)
                ).toDoubleOrNull()
            }
            BagLineItemDetail(
                productCode = bagItem.productId,
                variantCode = bagItem.storeId,
                price = price,
                originalPrice = originalPrice,
                discountPrice = discountPrice,
                brand = bagItem.designerName,
                size = bagItem.sizeVariant?.sizeDescription,
                quantity = bagItem.quantity,
                discountLabelCodes = urgency.joinToString(","),
                countryOfOrigin = bagItem.merchant?.address?.country?.alpha2Code
            )
        }
        return moshi.adapter(List::class.java).toJson(lineItems)
    }
