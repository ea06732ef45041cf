/*
 * Converts ProductSummary objects to and from JSON objects with Moshi, covering thirty named
 * properties. Child adapters for each property type are resolved once from the Moshi instance at
 * construction, and fromJson and toJson reuse them; fields of the same type share one. fromJson
 * reads each property into a local variable. It also records in a bit mask which of the five
 * defaulted constructor parameters appeared: id, productId, quantity, price and
 * priceWithoutDiscount. It then calls the constructor directly, or calls Kotlin's synthetic
 * defaults constructor through reflection when some are missing, and caches that constructor in
 * constructorRef.
 */
package com.raldeno.appservice.product

import com.raldeno.appkit.moshi.NotNullDouble
import com.raldeno.appkit.moshi.NotNullInt
import com.raldeno.appkit.moshi.NullableBool
import com.raldeno.appkit.moshi.NullableDouble
import com.raldeno.appservice.brand.Brand
import com.raldeno.appservice.models.GenderType
import com.raldeno.appservice.models.Image
import com.raldeno.appservice.models.PriceType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ProductSummaryJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ProductSummary>() {
    /**
     * The position of each name here is the index selectName returns in fromJson. Both the when
     * branches and the bit positions in mask0 depend on this order, so inserting or reordering a
     * name means renumbering both. Names not in this list come back as -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "productId", "shortDescription",
        "gender", "image", "images", "brand", "brandId", "brandName", "merchantId", "source", "tag", "priceType",
        "departmentId", "currencyIsoCode", "labels", "dragonLabels", "availableAt", "availableSizes", "quantity",
        "price", "priceWithoutDiscount", "isExclusive", "isCustomizable", "isOwnedByTenant", "hasSimilarProducts",
        "isRecommendedProduct", "promotionPercentage", "promotions", "marketingChannel")

    /**
     * Shared by every String? property in both directions: id, productId, shortDescription, image,
     * brandId, brandName, merchantId, source, departmentId and currencyIsoCode.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")

    private val genderAdapter: JsonAdapter<GenderType?> = moshi.adapter(GenderType::class.java, emptySet(), "gender")

    private val imagesAdapter: JsonAdapter<List<Image>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
        Image::class.java), emptySet(), "images")

    private val brandAdapter: JsonAdapter<Brand?> = moshi.adapter(Brand::class.java, emptySet(), "brand")

    private val tagAdapter: JsonAdapter<Product.Tag?> = moshi.adapter(Product.Tag::class.java, emptySet(), "tag")

    private val priceTypeAdapter: JsonAdapter<PriceType?> = moshi.adapter(PriceType::class.java, emptySet(),
        "priceType")

    private val labelsAdapter: JsonAdapter<List<Product.Label>?> = moshi.adapter(Types.newParameterizedType(List::class.java, Product.Label::class.java), emptySet(),
        "labels")

    private val dragonLabelsAdapter:
        JsonAdapter<List<Product.DragonLabel>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
        Product.DragonLabel::class.java), emptySet(), "dragonLabels")

    private val availableAtAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
        String::class.java), emptySet(), "availableAt")

    private val availableSizesAdapter:
        JsonAdapter<List<ProductSummary.AvailableSize>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
        ProductSummary.AvailableSize::class.java), emptySet(), "availableSizes")

    /**
     * Qualified with NotNullInt, so Moshi resolves whatever adapter is registered for that
     * qualifier on a primitive Int. fromJson still checks its result for null before using it.
     */
    private val quantityAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, setOf(NotNullInt()),
        "quantity")

    /**
     * Used for both price and priceWithoutDiscount.
     */
    private val priceAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
        setOf(NotNullDouble()), "price")

    /**
     * Used with the NullableBool qualifier for all five Boolean? flags, from isExclusive through
     * isRecommendedProduct.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        setOf(NullableBool()), "isExclusive")

    private val promotionPercentageAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
        setOf(NullableDouble()), "promotionPercentage")

    private val promotionsAdapter:
        JsonAdapter<List<ProductSummary.PromotionItem>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
        ProductSummary.PromotionItem::class.java), emptySet(), "promotions")

    private val marketingChannelAdapter:
        JsonAdapter<ProductSummary.MarketingChannel?> = moshi.adapter(ProductSummary.MarketingChannel::class.java,
        emptySet(), "marketingChannel")

    /**
     * Caches the synthetic defaults constructor after its first reflective lookup, so later reads
     * that lack a defaulted property skip getDeclaredConstructor. It is volatile so that a value
     * stored by one thread is seen by others. Two threads racing on the first lookup each find the
     * same constructor, and either store may win.
     */
    @Volatile
    private var constructorRef: Constructor<ProductSummary>? = null

    override fun toString(): String = "GeneratedJsonAdapter(ProductSummary)"

    /**
     * Reads one JSON object. Keys that are absent leave their locals at the starting values below,
     * and each nested value is handed to the matching child adapter, which consumes exactly that
     * value from reader.
     */
    override fun fromJson(reader: JsonReader): ProductSummary {
        var id: String? = null
        var productId: String? = null
        var shortDescription: String? = null
        var gender: GenderType? = null
        var image: String? = null
        var images: List<Image>? = null
        var brand: Brand? = null
        var brandId: String? = null
        var brandName: String? = null
        var merchantId: String? = null
        var source: String? = null
        var tag: Product.Tag? = null
        var priceType: PriceType? = null
        var departmentId: String? = null
        var currencyIsoCode: String? = null
        var labels: List<Product.Label>? = null
        var dragonLabels: List<Product.DragonLabel>? = null
        var availableAt: List<String>? = null
        var availableSizes: List<ProductSummary.AvailableSize>? = null
        // The primitive-typed parameters start at 0 and 0.0 rather than null. When the key is
        // absent, the reflective call still passes these values, and newInstance cannot unbox null
        // into an int or double parameter. The defaults constructor ignores them because their
        // mask bits stay set.
        var quantity: Int? = 0
        var price: Double? = 0.0
        var priceWithoutDiscount: Double? = 0.0
        var isExclusive: Boolean? = null
        var isCustomizable: Boolean? = null
        var isOwnedByTenant: Boolean? = null
        var hasSimilarProducts: Boolean? = null
        var isRecommendedProduct: Boolean? = null
        var promotionPercentage: Double? = null
        var promotions: List<ProductSummary.PromotionItem>? = null
        var marketingChannel: ProductSummary.MarketingChannel? = null
        // A cleared bit marks a parameter with a default that was read from the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Each recognised key returns its index in options. A key repeated in the JSON is read
            // again and overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    // Clearing bit 0 records that id was present, even when its JSON value is
                    // null, so a present null is passed explicitly instead of ProductSummary's
                    // default. productId uses bit 1 the same way.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    productId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> shortDescription = stringAdapter.fromJson(reader)
                3 -> gender = genderAdapter.fromJson(reader)
                4 -> image = stringAdapter.fromJson(reader)
                5 -> images = imagesAdapter.fromJson(reader)
                6 -> brand = brandAdapter.fromJson(reader)
                7 -> brandId = stringAdapter.fromJson(reader)
                8 -> brandName = stringAdapter.fromJson(reader)
                9 -> merchantId = stringAdapter.fromJson(reader)
                10 -> source = stringAdapter.fromJson(reader)
                11 -> tag = tagAdapter.fromJson(reader)
                12 -> priceType = priceTypeAdapter.fromJson(reader)
                13 -> departmentId = stringAdapter.fromJson(reader)
                14 -> currencyIsoCode = stringAdapter.fromJson(reader)
                15 -> labels = labelsAdapter.fromJson(reader)
                16 -> dragonLabels = dragonLabelsAdapter.fromJson(reader)
                17 -> availableAt = availableAtAdapter.fromJson(reader)
                18 -> availableSizes = availableSizesAdapter.fromJson(reader)
                19 -> {
                    // A null from the adapter, such as a JSON null, is rejected here. So quantity,
                    // price and priceWithoutDiscount are never null once read, and the !! below
                    // cannot fail. Bit 19 matches quantity's parameter index, as bits 20 and 21 do
                    // for price and priceWithoutDiscount.
                    quantity = quantityAdapter.fromJson(reader)
                    if (quantity == null) {
                        throw Util.unexpectedNull("quantity", "quantity", reader)
                    }
                    mask0 = mask0 and 0xfff7ffff.toInt()
                }
                20 -> {
                    price = priceAdapter.fromJson(reader)
                    if (price == null) {
                        throw Util.unexpectedNull("price",
                            "price", reader)
                    }
                    mask0 = mask0 and 0xffefffff.toInt()
                }
                21 -> {
                    priceWithoutDiscount = priceAdapter.fromJson(reader)
                    if (priceWithoutDiscount == null) {
                        throw Util.unexpectedNull("priceWithoutDiscount",
                                "priceWithoutDiscount",
                            reader)
                    }
                    mask0 = mask0 and 0xffdfffff.toInt()
                }
                22 -> isExclusive = booleanAdapter.fromJson(reader)
                23 -> isCustomizable = booleanAdapter.fromJson(reader)
                24 -> isOwnedByTenant = booleanAdapter.fromJson(reader)
                25 -> hasSimilarProducts = booleanAdapter.fromJson(reader)
                26 -> isRecommendedProduct = booleanAdapter.fromJson(reader)
                27 -> promotionPercentage = promotionPercentageAdapter.fromJson(reader)
                28 -> promotions = promotionsAdapter.fromJson(reader)
                29 -> marketingChannel = marketingChannelAdapter.fromJson(reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes a whole nested object or array, so unrecognised
                    // structures of any depth are ignored.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffc7fffc is -1 with bits 0, 1, 19, 20 and 21 cleared, so the direct call happens only
        // when all five defaulted keys appeared. For example, JSON with id, productId, quantity
        // and priceWithoutDiscount but no price leaves bit 20 set, giving 0xffd7fffc, and the
        // reflective path supplies price's default.
        return if (mask0 == 0xffc7fffc.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            ProductSummary(
                id = id,
                productId = productId,
                shortDescription = shortDescription,
                gender = gender,
                image = image,
                images = images,
                brand = brand,
                brandId = brandId,
                brandName = brandName,
                merchantId = merchantId,
                source = source,
                tag = tag,
                priceType = priceType,
                departmentId = departmentId,
                currencyIsoCode = currencyIsoCode,
                labels = labels,
                dragonLabels = dragonLabels,
                availableAt = availableAt,
                availableSizes = availableSizes,
                quantity = quantity!!,
                price = price!!,
                priceWithoutDiscount = priceWithoutDiscount!!,
                isExclusive = isExclusive,
                isCustomizable = isCustomizable,
                isOwnedByTenant = isOwnedByTenant,
                hasSimilarProducts = hasSimilarProducts,
                isRecommendedProduct = isRecommendedProduct,
                promotionPercentage = promotionPercentage,
                promotions = promotions,
                marketingChannel = marketingChannel
            )
        }
        else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef
            ?: ProductSummary::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                GenderType::class.java,
                String::class.java,
                List::class.java,
                Brand::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Product.Tag::class.java,
                PriceType::class.java,
                String::class.java,
                String::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                Int::class.javaPrimitiveType,
                Double::class.javaPrimitiveType,
                Double::class.javaPrimitiveType,
                Boolean::class.javaObjectType,
                Boolean::class.javaObjectType,
                Boolean::class.javaObjectType,
                Boolean::class.javaObjectType,
                Boolean::class.javaObjectType,
                Double::class.javaObjectType,
                List::class.java,
                ProductSummary.MarketingChannel::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                // Stored only after a successful lookup. If getDeclaredConstructor throws, nothing
                // is cached and the next read tries again.
                this.constructorRef = it
            }
            // Arguments follow the lookup's parameter order: the thirty properties, then mask0,
            // then null for the DefaultConstructorMarker slot. Each set bit in mask0 tells the
            // constructor to use that parameter's default.
            localConstructor.newInstance(
                id,
                productId,
                shortDescription,
                gender,
                image,
                images,
                brand,
                brandId,
                brandName,
                merchantId,
                source,
                tag,
                priceType,
                departmentId,
                currencyIsoCode,
                labels,
                dragonLabels,
                availableAt,
                availableSizes,
                quantity,
                price,
                priceWithoutDiscount,
                isExclusive,
                isCustomizable,
                isOwnedByTenant,
                hasSimilarProducts,
                isRecommendedProduct,
                promotionPercentage,
                promotions,
                marketingChannel,
                mask0,
                /* DefaultConstructorMarker */ null)
        }
    }

    /**
     * Writes all thirty names in the order of options, including those whose value is null;
     * whether those nulls appear in the output depends on the writer's serializeNulls setting. A
     * null ProductSummary itself is rejected, so callers that need it must wrap this adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: ProductSummary?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("productId")
        stringAdapter.toJson(writer, value.productId)
        writer.name("shortDescription")
        stringAdapter.toJson(writer, value.shortDescription)
        writer.name("gender")
        genderAdapter.toJson(writer, value.gender)
        writer.name("image")
        stringAdapter.toJson(writer, value.image)
        writer.name("images")
        imagesAdapter.toJson(writer, value.images)
        writer.name("brand")
        brandAdapter.toJson(writer, value.brand)
        writer.name("brandId")
        stringAdapter.toJson(writer, value.brandId)
        writer.name("brandName")
        stringAdapter.toJson(writer, value.brandName)
        writer.name("merchantId")
        stringAdapter.toJson(writer, value.merchantId)
        writer.name("source")
        stringAdapter.toJson(writer, value.source)
        writer.name("tag")
        tagAdapter.toJson(writer, value.tag)
        writer.name("priceType")
        priceTypeAdapter.toJson(writer, value.priceType)
        writer.name("departmentId")
        stringAdapter.toJson(writer, value.departmentId)
        writer.name("currencyIsoCode")
        stringAdapter.toJson(writer, value.currencyIsoCode)
        writer.name("labels")
        labelsAdapter.toJson(writer, value.labels)
        writer.name("dragonLabels")
        dragonLabelsAdapter.toJson(writer, value.dragonLabels)
        writer.name("availableAt")
        availableAtAdapter.toJson(writer, value.availableAt)
        writer.name("availableSizes")
        availableSizesAdapter.toJson(writer, value.availableSizes)
        writer.name("quantity")
        quantityAdapter.toJson(writer, value.quantity)
        writer.name("price")
        priceAdapter.toJson(writer, value.price)
        writer.name("priceWithoutDiscount")
        priceAdapter.toJson(writer, value.priceWithoutDiscount)
        writer.name("isExclusive")
        booleanAdapter.toJson(writer, value.isExclusive)
        writer.name("isCustomizable")
        booleanAdapter.toJson(writer, value.isCustomizable)
        writer.name("isOwnedByTenant")
        booleanAdapter.toJson(writer, value.isOwnedByTenant)
        writer.name("hasSimilarProducts")
        booleanAdapter.toJson(writer, value.hasSimilarProducts)
        writer.name("isRecommendedProduct")
        booleanAdapter.toJson(writer, value.isRecommendedProduct)
        writer.name("promotionPercentage")
        promotionPercentageAdapter.toJson(writer, value.promotionPercentage)
        writer.name("promotions")
        promotionsAdapter.toJson(writer, value.promotions)
        writer.name("marketingChannel")
        marketingChannelAdapter.toJson(writer, value.marketingChannel)
        writer.endObject()
    }
}
