/*
 * Converts WishList.Item to and from a JSON object with 24 keys, using adapters taken once from
 * the Moshi instance and shared between fields of the same type. fromJson collects values into
 * local variables in whatever order keys arrive and records in mask0 whether isAvailable was
 * present. It then builds the item either through the primary constructor or through a constructor
 * found by reflection that can fill in defaults. id and productId are required and must be
 * non-null; the other fields stay null when absent, except that a missing isAvailable is left to
 * the constructor's default. toJson writes all 24 keys in the order of the options list.
 */
package com.raldeno.appservice.wishlist

import com.raldeno.appservice.category.Category
import com.raldeno.appservice.models.ImageGroup
import com.raldeno.appservice.models.ProductPrice
import com.raldeno.appservice.product.Product
import com.raldeno.appservice.promo.PromoCode
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.raldeno.appkit.moshi.NullableBool
import com.raldeno.appkit.moshi.NullableInt
import java.lang.reflect.Constructor
import org.joda.time.DateTime

internal class WishList_ItemJsonAdapter(moshi: Moshi) : JsonAdapter<WishList.Item>() {
    /**
     * selectName returns a key's position in this list, so both the numbered branches in fromJson
     * and the mask bit used for isAvailable depend on this order; isAvailable sits at index 16.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "productId", "productName", "productDescription", "merchantId", "brandId", "brandName", "price", "attributes", "availableSizes", "promotions", "images", "tag", "labels", "stockQuantity", "dateCreated", "isAvailable", "quantity", "categories", "descriptorsOfAvailableSizes", "scaleId", "sale", "haveStock", "prioritizedLabels")
    /**
     * Used for both id and productId, whose null values are rejected explicitly in fromJson.
     */
    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet<Annotation>(), "id")
    /**
     * Shared by productName, productDescription, merchantId, brandId, brandName and scaleId.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet<Annotation>(), "productName")
    private val priceAdapter: JsonAdapter<ProductPrice> = moshi.adapter(ProductPrice::class.java, emptySet<Annotation>(), "price")
    private val attributesAdapter: JsonAdapter<List<Product.Variant.Attribute>> = moshi.adapter(Types.newParameterizedType(List::class.java, Product.Variant.Attribute::class.java), emptySet<Annotation>(), "attributes")
    private val availableSizesAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet<Annotation>(), "availableSizes")
    private val promotionsAdapter: JsonAdapter<List<PromoCode>?> = moshi.adapter(Types.newParameterizedType(List::class.java, PromoCode::class.java), emptySet<Annotation>(), "promotions")
    private val imagesAdapter: JsonAdapter<ImageGroup> = moshi.adapter(ImageGroup::class.java, emptySet<Annotation>(), "images")
    private val tagAdapter: JsonAdapter<Product.Tag?> = moshi.adapter(Product.Tag::class.java, emptySet<Annotation>(), "tag")
    private val labelsAdapter: JsonAdapter<List<Product.Label>?> = moshi.adapter(Types.newParameterizedType(List::class.java, Product.Label::class.java), emptySet<Annotation>(), "labels")
    /**
     * Shared by stockQuantity and quantity, and looked up with the NullableInt qualifier, so
     * whichever adapter Moshi has for that qualifier handles both fields.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, setOf(NullableInt()), "stockQuantity")
    private val dateCreatedAdapter: JsonAdapter<DateTime> = moshi.adapter(DateTime::class.java, emptySet<Annotation>(), "dateCreated")
    /**
     * Shared by isAvailable, sale and haveStock under the NullableBool qualifier.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, setOf(NullableBool()), "isAvailable")
    private val categoriesAdapter: JsonAdapter<List<Category>?> = moshi.adapter(Types.newParameterizedType(List::class.java, Category::class.java), emptySet<Annotation>(), "categories")
    private val descriptorsOfAvailableSizesAdapter: JsonAdapter<List<WishList.Item.SizeDescriptors>?> = moshi.adapter(Types.newParameterizedType(List::class.java, WishList.Item.SizeDescriptors::class.java), emptySet<Annotation>(), "descriptorsOfAvailableSizes")
    private val prioritizedLabelsAdapter: JsonAdapter<List<WishList.Item.PrioritizedLabel>?> = moshi.adapter(Types.newParameterizedType(List::class.java, WishList.Item.PrioritizedLabel::class.java), emptySet<Annotation>(), "prioritizedLabels")

    @Volatile
    private var constructorRef: Constructor<WishList.Item>? = null

    override fun fromJson(reader: JsonReader): WishList.Item {
        var id: String? = null
        var productId: String? = null
        var productName: String? = null
        var productDescription: String? = null
        var merchantId: String? = null
        var brandId: String? = null
        var brandName: String? = null
        var price: ProductPrice? = null
        var attributes: List<Product.Variant.Attribute>? = null
        var availableSizes: List<String>? = null
        var promotions: List<PromoCode>? = null
        var images: ImageGroup? = null
        var tag: Product.Tag? = null
        var labels: List<Product.Label>? = null
        var stockQuantity: Int? = null
        var dateCreated: DateTime? = null
        var isAvailable: Boolean? = null
        var quantity: Int? = null
        var categories: List<Category>? = null
        var descriptorsOfAvailableSizes: List<WishList.Item.SizeDescriptors>? = null
        var scaleId: String? = null
        var sale: Boolean? = null
        var haveStock: Boolean? = null
        var prioritizedLabels: List<WishList.Item.PrioritizedLabel>? = null
        // Bit mask for Kotlin's defaults constructor. It starts with every bit set, and a set bit
        // asks that constructor to use the declared default for the parameter at that position.
        // Only bit 16, for isAvailable, is ever cleared here.
        var mask0 = -1
        reader.beginObject()
        // Keys may come in any order, and a repeated key overwrites the value read earlier.
        loop@ while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = idAdapter.fromJson(reader)
                    // A JSON null for id fails here with the reader's path. An absent id is
                    // reported only after the whole object has been read.
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    productId = idAdapter.fromJson(reader)
                    if (productId == null) {
                        throw Util.unexpectedNull("productId", "productId", reader)
                    }
                }
                2 -> productName = stringAdapter.fromJson(reader)
                3 -> productDescription = stringAdapter.fromJson(reader)
                4 -> merchantId = stringAdapter.fromJson(reader)
                5 -> brandId = stringAdapter.fromJson(reader)
                6 -> brandName = stringAdapter.fromJson(reader)
                7 -> price = priceAdapter.fromJson(reader)
                8 -> attributes = attributesAdapter.fromJson(reader)
                9 -> availableSizes = availableSizesAdapter.fromJson(reader)
                10 -> {
                    promotions = promotionsAdapter.fromJson(reader)
                }
                11 -> images = imagesAdapter.fromJson(reader)
                12 -> tag = tagAdapter.fromJson(reader)
                13 -> labels = labelsAdapter.fromJson(reader)
                14 -> stockQuantity = integerAdapter.fromJson(reader)
                15 -> dateCreated = dateCreatedAdapter.fromJson(reader)
                16 -> {
                    isAvailable = booleanAdapter.fromJson(reader)
                    // Clearing bit 16 records that isAvailable was present, even when its value
                    // was JSON null, so the read value is kept instead of the default.
                    mask0 = mask0 and (1 shl 16).inv()
                }
                17 -> quantity = integerAdapter.fromJson(reader)
                18 -> categories = categoriesAdapter.fromJson(reader)
                19 -> {
                    descriptorsOfAvailableSizes = descriptorsOfAvailableSizesAdapter.fromJson(reader)
                }
                20 -> scaleId = stringAdapter.fromJson(reader)
                21 -> sale = booleanAdapter.fromJson(reader)
                22 -> haveStock = booleanAdapter.fromJson(reader)
                23 -> prioritizedLabels = prioritizedLabelsAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // -65537 is -1 with only bit 16 (65536) cleared, so this branch runs exactly when
        // isAvailable appeared. For example, {"id":"a","productId":"b","isAvailable":true} takes
        // the direct call. The same object without isAvailable keeps mask0 at -1 and takes the
        // reflective path.
        if (mask0 == -65537) {
            // All parameters with defaults are set, invoke the constructor directly.
            @Suppress("UNCHECKED_CAST")
            if (id == null) {
                // id and productId have no fallback, so a missing one fails in both branches with
                // an error naming the key.
                throw Util.missingProperty("id", "id", reader)
            } else if (productId == null) {
                throw Util.missingProperty("productId", "productId", reader)
            } else {
                return WishList.Item(
                        id,
                        productId,
                        productName,
                        productDescription,
                        merchantId,
                        brandId,
                        brandName,
                        price,
                        attributes,
                        availableSizes,
                        promotions,
                        images,
                        tag,
                        labels,
                        stockQuantity,
                        dateCreated,
                        isAvailable,
                        quantity,
                        categories,
                        descriptorsOfAvailableSizes,
                        scaleId,
                        sale,
                        haveStock,
                        prioritizedLabels,
                )
            }
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            @Suppress("UNCHECKED_CAST")
            var constructor = this.constructorRef
            // Only the first call that reaches this branch pays for the reflective lookup.
            if (constructor == null) {
                // Lists the item's 24 parameter types followed by the int mask and Kotlin's
                // DefaultConstructorMarker. Nullable Int and Boolean parameters use their boxed
                // classes. The order must match WishList.Item's constructor, or
                // getDeclaredConstructor throws NoSuchMethodException.
                constructor = WishList.Item::class.java.getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        ProductPrice::class.java,
                        List::class.java,
                        List::class.java,
                        List::class.java,
                        ImageGroup::class.java,
                        Product.Tag::class.java,
                        List::class.java,
                        Int::class.javaObjectType,
                        DateTime::class.java,
                        Boolean::class.javaObjectType,
                        Int::class.javaObjectType,
                        List::class.java,
                        List::class.java,
                        String::class.java,
                        Boolean::class.javaObjectType,
                        Boolean::class.javaObjectType,
                        List::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                this.constructorRef = constructor
            }
            // Arguments follow the lookup's order. mask0 tells the constructor which parameters to
            // replace with defaults, and the trailing null fills the marker slot.
            return constructor.newInstance(
                    id ?: throw Util.missingProperty("id", "id", reader),
                    productId ?: throw Util.missingProperty("productId", "productId", reader),
                    productName,
                    productDescription,
                    merchantId,
                    brandId,
                    brandName,
                    price,
                    attributes,
                    availableSizes,
                    promotions,
                    images,
                    tag,
                    labels,
                    stockQuantity,
                    dateCreated,
                    isAvailable,
                    quantity,
                    categories,
                    descriptorsOfAvailableSizes,
                    scaleId,
                    sale,
                    haveStock,
                    prioritizedLabels,
                    mask0,
                    /* DefaultConstructorMarker */ null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: WishList.Item?) {
        // A null item is refused with an exception rather than written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Every key is written in options order, whether or not it was present when the item was
        // read.
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("productId")
        idAdapter.toJson(writer, value.productId)
        writer.name("productName")
        stringAdapter.toJson(writer, value.productName)
        writer.name("productDescription")
        stringAdapter.toJson(writer, value.productDescription)
        writer.name("merchantId")
        stringAdapter.toJson(writer, value.merchantId)
        writer.name("brandId")
        stringAdapter.toJson(writer, value.brandId)
        writer.name("brandName")
        stringAdapter.toJson(writer, value.brandName)
        writer.name("price")
        priceAdapter.toJson(writer, value.price)
        writer.name("attributes")
        attributesAdapter.toJson(writer, value.attributes)
        writer.name("availableSizes")
        availableSizesAdapter.toJson(writer, value.availableSizes)
        writer.name("promotions")
        promotionsAdapter.toJson(writer, value.promotions)
        writer.name("images")
        imagesAdapter.toJson(writer, value.images)
        writer.name("tag")
        tagAdapter.toJson(writer, value.tag)
        writer.name("labels")
        labelsAdapter.toJson(writer, value.labels)
        writer.name("stockQuantity")
        integerAdapter.toJson(writer, value.stockQuantity)
        writer.name("dateCreated")
        dateCreatedAdapter.toJson(writer, value.dateCreated)
        writer.name("isAvailable")
        booleanAdapter.toJson(writer, value.isAvailable)
        writer.name("quantity")
        integerAdapter.toJson(writer, value.quantity)
        writer.name("categories")
        categoriesAdapter.toJson(writer, value.categories)
        writer.name("descriptorsOfAvailableSizes")
        descriptorsOfAvailableSizesAdapter.toJson(writer, value.descriptorsOfAvailableSizes)
        writer.name("scaleId")
        stringAdapter.toJson(writer, value.scaleId)
        writer.name("sale")
        booleanAdapter.toJson(writer, value.sale)
        writer.name("haveStock")
        booleanAdapter.toJson(writer, value.haveStock)
        writer.name("prioritizedLabels")
        prioritizedLabelsAdapter.toJson(writer, value.prioritizedLabels)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(WishList.Item)"
    }
}
