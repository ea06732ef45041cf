/*
 * Models a product as Moshi reads it from JSON. The top-level Product record holds catalogue
 * details plus nested lists of variants, images, labels, colours and compositions, and each nested
 * type has its own generated adapter. Almost every field is nullable, so a response that lacks
 * those keys still parses. The non-null fields are the id fields plus a variant's quantity. Enum
 * constants map JSON strings to Kotlin constants through @Json names. A Variant holds merchant,
 * price and attributes, and works out its size data from those attributes when it is built.
 */
package com.raldeno.appservice.product

import android.annotation.SuppressLint
import android.os.Parcelable
import com.raldeno.appkit.moshi.FallbackNullEnum
import com.raldeno.appkit.moshi.NotNullInt
import com.raldeno.appkit.moshi.NullableBool
import com.raldeno.appkit.moshi.NullableInt
import com.raldeno.appservice.category.Category
import com.raldeno.appservice.merchant.Merchant
import com.raldeno.appservice.models.FashionModel
import com.raldeno.appservice.models.GenderType
import com.raldeno.appservice.models.Image
import com.raldeno.appservice.models.ProductPrice
import com.raldeno.appservice.models.ReturnRestriction
import com.raldeno.appservice.models.RichText
import com.raldeno.appservice.models.SizeVariant
import com.raldeno.appservice.promo.PromoCode
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize
import org.joda.time.DateTime

/**
 * Moshi's generated adapter builds this through the primary constructor. If id is missing or null,
 * parsing fails with a JsonDataException. Any other key may be absent and becomes null. The
 * top-level dragonLabels and each variant's dragonLabels use the same DragonLabel type.
 */
@JsonClass(generateAdapter = true)
data class Product(
    val id: String,
    val description: String?,
    val shortDescription: String?,
    val gender: GenderType?,
    val brandStyleId: String?,
    val categories: List<Category>?,
    val variants: List<Variant>?,
    val brandId: String?,
    val brandName: String?,
    val brandDescription: String?,
    val images: List<Image>?,
    val liveModel: FashionModel?,
    val productSize: String?,
    val tag: Tag?,
    val compositions: List<Composition>?,
    val preferredMerchant: PreferredMerchant?,
    val care: List<Care>?,
    val labels: List<Label>?,
    val season: Season?,
    val styleId: String?,
    val colors: List<Color>?,
    @NullableBool val isOnline: Boolean?,
    @NullableBool val isExclusive: Boolean?,
    val compositionDisclaimer: String?,
    val washingCareDisclaimer: String?,
    val madeInCountryDisclaimer: String?,
    val fulfillmentDate: DateTime?,
    val highlights: List<RichText>?,
    val detailDescriptions: List<RichText>?,
    val returnRestriction: ReturnRestriction?,
    val dragonLabels: List<DragonLabel>?,
) {

    @FallbackNullEnum
    enum class Tag {
        @Json(name = "NoTag") NO_TAG,
        @Json(name = "NewSeason") NEW_SEASON,
        @Json(name = "OutOfStock") OUT_OF_STOCK,
        @Json(name = "ComingSoon") COMING_SOON,
        @Json(name = "Exclusive") EXCLUSIVE
    }

    @JsonClass(generateAdapter = true)
    data class Composition(
        val productPart: String?,
        val material: String?,
        val value: String?
    )

    @JsonClass(generateAdapter = true)
    data class Care(
        val instruction: String?,
        val value: String?
    )

    /**
     * priority is a nullable Int, so any sort or comparison on it must handle null.
     */
    @JsonClass(generateAdapter = true)
    data class Label(
        val id: String,
        val name: String?,
        @NullableInt val priority: Int?
    )

    @JsonClass(generateAdapter = true)
    data class Season(
        val id: String,
        val name: String?,
        val uuid: String?,
        val code: String?
    )

    /**
     * Only ColorObject.id is required, so a Color whose color object is present but has no id
     * fails to parse.
     */
    @JsonClass(generateAdapter = true)
    data class Color(
        val color: ColorObject?,
        val tags: List<String>?
    ) {

        @JsonClass(generateAdapter = true)
        data class ColorObject(
            val id: String,
            val name: String?,
        )
    }

    /**
     * merchantId is required while merchant may be null, so the id is the field that is always
     * set.
     */
    @JsonClass(generateAdapter = true)
    data class PreferredMerchant(
        val merchantId: String,
        val merchant: Merchant?,
        val byAttribute: List<Attribute>?
    ) {

        @FallbackNullEnum
        enum class Reason {
            @Json(name = "lowestPriceWithPromotion") LOWEST_PRICE_WITH_PROMOTION,
            @Json(name = "default") DEFAULT
        }

        /**
         * Uses Variant.Attribute.Type, so its type field matches the same JSON strings as variant
         * attributes. For example, "Size" becomes SIZE here as well.
         */
        @JsonClass(generateAdapter = true)
        data class Attribute(
            val merchantId: String,
            val chosenReason: Reason?,
            val type: Variant.Attribute.Type?,
            val value: String?
        )
    }

    /**
     * quantity defaults to 0, so a variant without a quantity key parses with quantity 0 instead
     * of failing. sizeVariant is set in the initializer, so copy() with new attributes works it
     * out again from those attributes.
     */
    @JsonClass(generateAdapter = true)
    data class Variant(
        val id: String?,
        val merchantId: String?,
        val merchant: Merchant?,
        val attributes: List<Attribute>?,
        val price: ProductPrice?,
        val availableAt: List<String>?,
        val purchaseChannel: PurchaseChannel?,
        val promotions: List<PromoCode>?,
        @NotNullInt val quantity: Int = 0,
        val dragonLabels: List<DragonLabel>?
    ) {

        // Derived from the attributes; not part of equals, hashCode or toString.
        val sizeVariant: SizeVariant? = SizeVariant.fromAttributes(attributes)

        /**
         * Parcelize generates the Parcelable code, so attributes can be put in Android Bundles and
         * Intents. The lint suppression hides the warning about a CREATOR that lint cannot see.
         */
        @JsonClass(generateAdapter = true)
        @SuppressLint("ParcelCreator")
        @Parcelize
        data class Attribute(
            val type: Type?,
            val value: String?
        ) : Parcelable {

            // Both Variant.Attribute and PreferredMerchant.Attribute use these constants, so a
            // change here affects both.
            @FallbackNullEnum
            enum class Type {
                @Json(name = "Size") SIZE,
                @Json(name = "Scale") SCALE,
                @Json(name = "SizeDescription") SIZE_DESCRIPTION,
                @Json(name = "ScaleDescription") SCALE_DESCRIPTION,
                @Json(name = "ScaleAbbreviation") SCALE_ABBREVIATION
            }
        }

        @FallbackNullEnum
        enum class PurchaseChannel {
            @Json(name = "AddToBag") ADD_TO_BAG,
            @Json(name = "EmailOnly") EMAIL_ONLY,
            @Json(name = "PhoneOnly") PHONE_ONLY,
            @Json(name = "SuperCatalog") SUPER_CATALOG
        }
    }

    /**
     * Has the same id, name and priority fields as Label and adds contextualMessages. id is
     * required, but the other fields may be null.
     */
    @JsonClass(generateAdapter = true)
    data class DragonLabel(
        val id: String,
        val name: String?,
        @NullableInt val priority: Int?,
        val contextualMessages: List<ContextualMessage>?
    ) {
        /**
         * Both title and description may be null, so a message can arrive with neither text.
         */
        @JsonClass(generateAdapter = true)
        data class ContextualMessage(
            val title: String?,
            val description: String?
        )
    }
}
