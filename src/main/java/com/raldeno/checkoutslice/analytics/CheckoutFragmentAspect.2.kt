package com.raldeno.checkoutslice.analytics

import com.raldeno.appkit.common.moshi
import com.raldeno.appservice.address.Address
import com.raldeno.appservice.checkout.CheckoutOrder
import com.raldeno.appservice.product.Product
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.Locale

// An item counts as on sale when it carries a positive discount
val List<CheckoutOrder.Item>.countOfOnSaleItems: Int
    get() = filter {
        it.price?.run {
            // A non-null discountExclTaxes decides on its own, even at 0.0; discountInclTaxes is
            // checked only when it is null. A null price never counts.
            discountExclTaxes?.let { discount -> discount > 0.0 }
                ?: discountInclTaxes?.let { discount -> discount > 0.0 }
        } ?: false
    }.size

internal fun Address.isChinese() = country?.alpha2Code?.uppercase(Locale.ROOT) == "CN"

// Serializes every order item to JSON and joins them with commas
internal fun CheckoutOrder.lineItems(method: String?) = items?.mapNotNull { lineItem ->
    LineItem(
        sku = lineItem.productId,
        brand = lineItem.brandName,
        quantity = lineItem.quantity,
        payMethod = method,
        origin = merchants
            ?.firstOrNull { merchant -> merchant.id == lineItem.merchantId }
            ?.address
            ?.country
            ?.alpha2Code,
        size = lineItem.attributes
            ?.firstOrNull { att -> att.type == Product.Variant.Attribute.Type.SIZE }
            ?.value,
        storeCode = lineItem.merchantId,
        price = lineItem.price?.run {
            (priceInclTaxes?.plus(discountInclTaxes ?: 0.0))?.run {
                // Pre-discount price (price plus discount). Going through toString() rounds the
                // printed decimal, not the binary double, so 90.0 + 10.005 = 100.005 gives 100.01,
                // and "#.##" turns 100.50 into 100.5.
                BigDecimal(toString())
                    .setScale(2, RoundingMode.HALF_UP)
                    .run { DecimalFormat("#.##").format(this).toDoubleOrNull() }
            }
        },
        tradePrice = lineItem.price?.priceInclTaxes?.run {
            BigDecimal(toString())
                .setScale(2, RoundingMode.HALF_UP)
                .run { DecimalFormat("#.##").format(this).toDoubleOrNull() }
        },
        discount = lineItem.price?.discountInclTaxes?.run {
            BigDecimal(toString())
                .setScale(2, RoundingMode.HALF_UP)
                .run { DecimalFormat("#.##").format(this).toDoubleOrNull() }
        },
        feature = mutableListOf<String>().also { features ->
            lineItem.fulfillmentInfo?.isPreOrder?.run {
                // Only an explicit true adds the flag; false or null leaves the list empty.
                if (this) {
                    features.add("PreOrder")
                }
            }
        }
    ).run {
        // Each item becomes its own JSON object string, and the joined result has no surrounding
        // brackets.
        moshi.adapter(LineItem::class.java).toJson(this)
    }
}?.joinToString(",")
