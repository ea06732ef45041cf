/*
 * Models the JSON body of a checkout request: an optional id, a list of items, a payment flag, a
 * promotion flag and a shipping mode. Nested types describe item lines, addresses, personal id
 * forms and promo codes. Moshi reads and writes it through a generated adapter. Item is also
 * Parcelable, so it can be carried in a Parcel as well as in JSON.
 */
package com.raldeno.appservice.checkout

import android.annotation.SuppressLint
import android.os.Parcelable
import com.raldeno.appkit.moshi.FallbackNullEnum
import com.raldeno.appservice.common.MerchantSelection
import com.raldeno.appservice.models.SizeVariant
import com.raldeno.appservice.product.Product
import com.raldeno.appservice.product.Product.Variant.Attribute
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * enablePromotionTip is a String that defaults to "true", not a Boolean. id and shippingMode have
 * no defaults, so callers must always pass them, even as null.
 */
@JsonClass(generateAdapter = true)
data class CheckoutRequest(
    val id: String?,
    val items: List<Item>? = null,
    val usePaymentIntent: Boolean? = null,
    val enablePromotionTip: String = "true",
    val shippingMode: ShippingMode?
) {
    @JsonClass(generateAdapter = true)
    data class EcommerceAddress(
        val billingAddress: com.raldeno.appservice.address.Address? = null,
        val shippingAddress: com.raldeno.appservice.address.Address? = null
    )

    @JsonClass(generateAdapter = true)
    data class Address(val addressId: String)

    @JsonClass(generateAdapter = true)
    data class PidForm(val personalIdId: String)

    /**
     * Parcelize writes every constructor property into the Parcel. attributes is a var so that the
     * secondary constructor can replace it after delegating.
     */
    @JsonClass(generateAdapter = true)
    @SuppressLint("ParcelCreator")
    @Parcelize
    data class Item(
        val productId: String,
        val merchantId: String,
        val quantity: Int,
        var attributes: List<Product.Variant.Attribute>,
        val merchantSelection: MerchantSelection? = null
    ) : Parcelable {
        // Builds the size, scale and size description attributes from the given size variant
        constructor(
            productId: String,
            merchantId: String,
            quantity: Int,
            sizeVariant: SizeVariant,
            merchantSelection: MerchantSelection?
        ) : this(
            productId = productId,
            merchantId = merchantId,
            quantity = quantity,
            attributes = emptyList(),
            merchantSelection = merchantSelection
        ) {
            // The primary constructor has already run with an empty list, so this assignment sets
            // the final value. It always holds three attributes in the order SIZE, SCALE,
            // SIZE_DESCRIPTION, taken from the matching fields of sizeVariant. Equality and
            // hashing of the data class see this list.
            attributes = listOf(
                Attribute(
                    Attribute.Type.SIZE,
                    sizeVariant.size
                ),
                Attribute(
                    Attribute.Type.SCALE,
                    sizeVariant.scale
                ),
                Attribute(
                    Attribute.Type.SIZE_DESCRIPTION,
                    sizeVariant.sizeDescription
                )
            )
        }
    }

    @JsonClass(generateAdapter = true)
    data class PromoCode(val code: String)

    @FallbackNullEnum
    enum class ShippingMode {
        /**
         * The Json names are the wire strings, so BY_MERCHANT is read and written as "ByMerchant".
         */
        @Json(name = "ByMerchant") BY_MERCHANT,
        @Json(name = "ByBundle") BY_BUNDLE
    }
}
