package com.raldeno.orderslice.analytics

import com.raldeno.appkit.common.moshi
import com.raldeno.appservice.order.Order
import com.raldeno.appservice.product.Product
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * Returns null when items is null and an empty string when items is empty. No surrounding brackets
 * are added, so the result is not itself a JSON array.
 */
internal fun Order.getLineItems(): String? {
    // Each item is serialized to a JSON object; the objects are joined with commas
    return this.items?.mapNotNull {
        // Null when no merchant has the item's merchantId or any link in the address chain is
        // null.
        val countryAlphaCode = merchants
            ?.firstOrNull { item -> item.id == it.merchantId }
            ?.address?.country?.alpha2Code
        val sizeUnit = it.attributes
            ?.firstOrNull { attribute -> attribute.type == Product.Variant.Attribute.Type.SIZE_DESCRIPTION }
            ?.value

        val status: MutableList<String> = mutableListOf()

        // Add a preOrder status
        if (it.isPreOrder == true) {
            status.add("PreOrder")
        }

        val priceInclTaxes = it?.price?.priceInclTaxes
        val discountInclTaxes = it?.price?.discountInclTaxes
        val value =
            priceInclTaxes?.let {
                if (discountInclTaxes != null) {
                    // price is priceInclTaxes plus discountInclTaxes, while salePrice is
                    // priceInclTaxes alone. For example, 80.0 and 20.0 give price 100.0 and
                    // salePrice 80.0.
                    priceInclTaxes + discountInclTaxes
                } else {
                    priceInclTaxes
                }
            }

        val summary = ItemSummary(
            sku = it.productId,
            status = status,
            price = value?.let {
                // Rounding goes through toString(), so it works on the double's decimal form
                // rather than its binary expansion. HALF_UP then "#.##" drops trailing zeros:
                // 12.345 becomes 12.35, and 12.50 becomes 12.5.
                BigDecimal(value.toString())
                    .setScale(2, RoundingMode.HALF_UP)
                    ?.let { roundedValue ->
                        DecimalFormat("#.##").format(roundedValue)
                    }?.toDoubleOrNull()
            },
            salePrice = priceInclTaxes?.let {
                BigDecimal(priceInclTaxes.toString())
                    .setScale(2, RoundingMode.HALF_UP)?.let { roundedValue ->
                        DecimalFormat("#.##").format(roundedValue)
                    }?.toDoubleOrNull()
            },
            brand = it?.brandName,
            size = sizeUnit,
            quantity = it?.quantity,
            country = countryAlphaCode
        )
        moshi.adapter(ItemSummary::class.java).toJson(summary)
    }?.joinToString(",")
}
