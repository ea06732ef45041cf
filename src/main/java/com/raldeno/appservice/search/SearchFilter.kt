/*
 * Holds a product search filter as string query values and also serves it as a read-only string
 * map. Callers fill the typed fields of the nested Builder. build() turns them into comma-joined
 * lists, "min-max" ranges, enum ordinals and operator-prefixed stock strings, and toBuilder()
 * parses those strings back into a Builder. The map view comes from running the filter through the
 * shared moshi adapter, so map keys are the property names and departments is left out. A second
 * filter can be carried inside contextFilters as "key:value;key:value" text and is rebuilt through
 * the same adapter.
 */
package com.raldeno.appservice.search

import com.raldeno.appkit.common.moshi
import com.raldeno.appservice.models.GenderType
import com.raldeno.appservice.models.PriceType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every field is already in its encoded string form; the constructor leaves a field null when the
 * builder value was null or, for lists, empty.
 */
@JsonClass(generateAdapter = true)
data class SearchFilter(
    val gender: String?,
    val priceType: String?,
    val id: String?,
    val brands: String?,
    val categories: String?,
    val boutiques: String?,
    val set: String?,
    val q: String?,
    val price: String?,
    val discount: String?,
    val quantity: String?,
    val attributes: String?,
    val scaleId: String?,
    val colors: String?,
    val sizes: String?,
    val styles: String?,
    val labels: String?,
    val seasons: String?,
    val salesSeason: String?,
    val cities: String?,
    val sameDayDelivery: String?,
    val ninetyMinutesDelivery: String?,
    val shippingFrom: String?,
    val onlineDate: String?,
    val exclusive: String?,
    val similarity: String?,
    val promotionId: String?,
    val materials: String?,
    @Transient val departments: Set<Department>? = null,
    val contextFilters: String?
) : Map<String, String> {

    /**
     * Each constant keeps a field name as a string in rawValue.
     */
    enum class Field(val rawValue: String) {
        ID("id"),
        SHORT_DESCRIPTION("shortDescription"),
        IMAGES("images"),
        GENDER("gender"),
        PRICE("price"),
        PRICE_TYPE("priceType"),
        PRICE_WITHOUT_DISCOUNT("priceWithoutDiscount"),
        QUANTITY("quantity"),
        CURRENCY_ISO_CODE("currencyIsoCode"),
        BRAND("brand"),
        MERCHANT_ID("merchantId"),
        TAG("tag"),
        LABELS("labels"),
        CATEGORIES("categories"),
        IS_EXCLUSIVE("isExclusive"),
        IS_CUSTOMIZABLE("isCustomizable"),
        HAS_SIMILAR_PRODUCTS("hasSimilarProducts"),
        PROMOTION_PERCENTAGE("promotionPercentage"),
        AVAILABLE_SIZES("availableSizes"),
        UPLOADED_DATE("uploadedDate"),
        PROMOTIONS("promotions")
    }

    /**
     * Encoded into quantity as rawValue, using the Operator prefixes: In is "ge::1", Out is
     * "eq::0", and Range(2..10) is "ge:2,le:10".
     */
    sealed class StockType(val rawValue: String) {
        object In : StockType("ge::1")
        object Out : StockType("eq::0")
        data class Range(val range: IntRange) : StockType("ge:${range.first},le:${range.last}")

        companion object {
            /**
             * Checks the two fixed strings first, then reads the first and last comma parts after
             * stripping "ge:" and "le:", so "ge:2,le:10" gives Range(2..10); a single part, a
             * non-number or min above max gives null.
             */
            fun parse(string: String): StockType? {
                if (string == "ge::1") {
                    return In
                }
                if (string == "eq::0") {
                    return Out
                }

                val values = string.split(",")
                if (values.size >= 2) {
                    val min = values.first().replace("ge:", "").toIntOrNull()
                    val max = values.last().replace("le:", "").toIntOrNull()
                    // Bounds must not decrease, so a Range built from 3..3 writes
                    // "ge:3,le:3" and parses back to the same range.
                    if (min != null && max != null && min <= max) {
                        return Range(range=min..max)
                    }
                }
                return null
            }
        }
    }

    /**
     * toString() is the encoded form: rawValue alone when isDescending is null, otherwise rawValue
     * plus ":desc" or ":asc". Price() and Stock() default to descending and Brand() to ascending,
     * so Price() prints "price:desc" and Brand() prints "brand:asc".
     */
    sealed class SortType(val rawValue: String, val isDescending: Boolean? = null) {
        class Brand(val descending: Boolean = false): SortType(rawValue="brand", isDescending = descending)
        class DepartmentLab: SortType(rawValue="departmentLab", isDescending = null)
        class DepartmentLux: SortType(rawValue="departmentLux", isDescending = null)
        class NewItems: SortType(rawValue="newItems", isDescending = null)
        class Price(val descending: Boolean = true): SortType(rawValue="price", isDescending = descending)
        class ProductId: SortType(rawValue="productId", isDescending = null)
        class PromotionPercentage: SortType(rawValue="promotionPercentage", isDescending = null)
        class Ranking: SortType(rawValue="ranking", isDescending = null)
        class RequestProductsIds: SortType(rawValue="requestProductsIds", isDescending = null)
        class Stock(val descending: Boolean = true): SortType(rawValue="stock", isDescending = descending)
        class UploadedDate: SortType(rawValue="uploadedDate", isDescending = null)

        override fun toString(): String {
            return when(isDescending) {
                null -> rawValue
                else -> rawValue + ':' + if (isDescending) "desc" else "asc"
            }
        }
    }

    /**
     * Mutable, typed form of a filter; build() encodes it and toBuilder() refills one from an
     * existing filter.
     */
    class Builder {
        var genders: Set<GenderType>? = null
        var priceTypes: Set<PriceType>? = null
        var ids: Set<String>? = null
        var brands: Set<String>? = null
        // Top-level department categories are dropped; departments are carried separately
        var categories: Set<String>? = null
            set(value) {
                // With "top" in topCategoryIds, assigning {"top","shoes"} keeps {"shoes"}, and
                // assigning only top ids leaves an empty set rather than null.
                field = value?.filter { !Department.topCategoryIds.contains(it) }?.toSet()
            }
        var boutiques: Set<String>? = null
        var sets: Set<String>? = null
        var query: String? = null
        /**
         * Written as "min-max", so 100..500 becomes "100-500".
         */
        var priceRange: ClosedRange<Int>? = null
        /**
         * Each range is written the same way and joined with commas, so {10..20, 30..50} becomes
         * "10-20,30-50".
         */
        var discounts: Set<ClosedRange<Int>>? = null
        var stockType: StockType? = null

        var attributes: Set<String>? = null
        var scaleIds: Set<String>? = null
        var colors: Set<String>? = null
        var sizes: Set<String>? = null
        var styles: Set<String>? = null
        var labels: Set<String>? = null
        var seasons: Set<String>? = null
        var salesSeason: Set<String>? = null
        var cities: Set<String>? = null

        var sameDayDelivery: Set<String>? = null
        var ninetyMinutesDelivery: Set<String>? = null

        var shippingFrom: Set<String>? = null
        var onlineDateRange: LongRange? = null
        /**
         * Encoded as "1" for true and "0" for false; null leaves the field unset.
         */
        var exclusive: Boolean? = null
        var similarity: String? = null
        var promotionId: String? = null
        var materials: Set<String>? = null
        var departments: Set<Department>? = null
        /**
         * Stored through its contextValue text in contextFilters.
         */
        var filter: SearchFilter? = null

        /**
         * The private constructor does all of the encoding.
         */
        fun build() = SearchFilter(this)
    }

    /**
     * Comparison prefixes; the StockType strings are built from the GE, LE and EQ forms.
     */
    class Operator {
        companion object {
            const val EQ: String = "eq:"
            const val GE: String = "ge:"
            const val GT: String = "gt:"
            const val LE: String = "le:"
            const val LT: String = "lt:"
            const val NE: String = "ne:"

        }
    }

    /**
     * Turns each builder value into its string: sets go through joinFilter and ranges through
     * jsonString. Genders and price types become enum ordinals, so reordering either enum changes
     * what is sent.
     */
    private constructor(builder: Builder): this(
        gender = builder.genders?.map { it.ordinal }?.joinFilter(),
        priceType = builder.priceTypes?.map { it.ordinal }?.joinFilter(),
        id = builder.ids?.joinFilter(),
        brands = builder.brands?.joinFilter(),
        // Falls back to the departments' categories when no category is selected
        categories = when {
            // isNullOrEmpty also catches a set that the categories setter emptied, so picking only
            // top-level categories sends the departments' category ids instead.
            builder.categories.isNullOrEmpty() -> builder.departments?.map { it.getCategoryId() }
            else -> builder.categories
        }?.joinFilter(),
        boutiques = builder.boutiques?.joinFilter(),
        set = builder.sets?.joinFilter(),
        q = builder.query,
        price = builder.priceRange?.jsonString(),
        discount = builder.discounts?.map { it.jsonString() }?.joinFilter(),
        quantity = builder.stockType?.rawValue,
        attributes = builder.attributes?.joinFilter(),
        scaleId = builder.scaleIds?.joinFilter(),
        colors = builder.colors?.joinFilter(),
        sizes = builder.sizes?.joinFilter(),
        styles = builder.styles?.joinFilter(),
        labels = builder.labels?.joinFilter(),
        seasons = builder.seasons?.joinFilter(),
        salesSeason = builder.salesSeason?.joinFilter(),
        cities = builder.cities?.joinFilter(),
        sameDayDelivery = builder.sameDayDelivery?.joinFilter(),
        ninetyMinutesDelivery = builder.ninetyMinutesDelivery?.joinFilter(),
        shippingFrom = builder.shippingFrom?.joinFilter(),
        onlineDate = builder.onlineDateRange?.jsonString(),
        exclusive = when (builder.exclusive) {
            true -> "1"
            false -> "0"
            else -> null
        },
        similarity = builder.similarity,
        promotionId = builder.promotionId,
        materials = builder.materials?.joinFilter(),
        departments = builder.departments,
        contextFilters = builder.filter?.contextValue
    )

    /**
     * Reverses the constructor field by field, dropping entries that cannot be decoded instead of
     * failing. Assigning categories goes through the Builder setter again, so top-level category
     * ids are removed here too.
     */
    fun toBuilder(): Builder = Builder().also {
        // Each comma part must be an integer; a part that is not, or for which
        // GenderType.fromOrdinal gives null, is skipped by mapNotNull.
        it.genders = gender?.split(",")?.mapNotNull { gender ->
            gender.toIntOrNull()?.let { sortType -> GenderType.fromOrdinal(sortType) }
        }?.toSet()

        it.priceTypes = priceType?.split(",")?.mapNotNull { priceType ->
            priceType.toIntOrNull()?.let { sortType -> PriceType.fromOrdinal(sortType) }
        }?.toSet()

        // split on an empty string yields one empty element, so "" becomes a set holding "".
        it.ids = id?.split(",")?.toSet()
        it.brands = brands?.split(",")?.toSet()
        it.categories = categories?.split(",")?.toSet()
        it.boutiques = boutiques?.split(",")?.toSet()
        it.sets = set?.split(",")?.toSet()
        it.query = q

        // Needs at least two parts when split on "-" and uses the first and last, so "100-500"
        // gives 100..500; a non-numeric bound gives null.
        fun getRange(string: String): IntRange? {
            return string.split("-")
                .takeIf { it.size >= 2 }
                ?.let { value ->
                    val min = value.first().toIntOrNull()
                    val max = value.last().toIntOrNull()
                    when {
                        min != null && max != null -> min..max
                        else -> null
                    }
                }
        }

        it.priceRange = price?.let { value ->
            getRange(string=value)
        }

        // Ranges that fail to parse are dropped and the rest are kept.
        it.discounts = discount?.split(",")?.mapNotNull { range ->
            getRange(string=range)
        }?.toSet()

        // A string that parse does not recognise leaves stockType null.
        it.stockType = quantity?.let { string -> StockType.parse(string=string) }

        it.attributes = attributes?.split(",")?.toSet()
        it.scaleIds = scaleId?.split(",")?.toSet()
        it.colors = colors?.split(",")?.toSet()
        it.sizes = sizes?.split(",")?.toSet()
        it.styles = styles?.split(",")?.toSet()
        it.labels = labels?.split(",")?.toSet()
        it.seasons = seasons?.split(",")?.toSet()
        it.salesSeason = salesSeason?.split(",")?.toSet()
        it.cities = cities?.split(",")?.toSet()

        it.sameDayDelivery = sameDayDelivery?.split(",")?.toSet()
        it.ninetyMinutesDelivery = ninetyMinutesDelivery?.split(",")?.toSet()

        it.shippingFrom = shippingFrom?.split(",")?.toSet()
        it.onlineDateRange = onlineDate?.let { value -> value.getLongRangeValueOrNull() }
        // Only "1" reads as true; any other stored string reads as false.
        it.exclusive = exclusive?.let { value -> value == "1" }
        it.similarity = similarity
        it.promotionId = promotionId
        it.materials = materials?.split(",")?.toSet()
        // departments is not part of the serialized form, so it is copied directly.
        it.departments = departments
        // Context filters are "key:value,value;key:value" pairs turned back into a filter
        it.filter = contextFilters?.let { value ->
            value.split(";").mapNotNull { string ->
                val filter = string.trim()
                // Stops at the first colon, so later colons stay in the value:
                // "quantity:ge:2,le:10" gives key "quantity" and parts "ge:2" and "le:10".
                var index = -1
                for (i in filter.indices) {
                    if (filter[i] == ':') {
                        index = i
                        break
                    }
                }

                // Skips an entry with no colon, an empty key (colon first) or nothing after the
                // colon.
                if (index <= 0 || index >= filter.length - 1) {
                    return@mapNotNull null
                }

                val key = filter.substring(startIndex=0, endIndex=index)
                val rawValue = filter.substring(startIndex=index + 1, endIndex=filter.length).split(",")

                // Parts are deduplicated as a set before getInclude; an empty result stores the
                // key with a null value.
                val include = rawValue.toSet().getInclude()
                val `val` = if (include.isEmpty()) {
                    null
                } else {
                    // Rejoined with commas, then a comma right after a colon is removed, as
                    // joinFilter does.
                    include.joinToString(",").replace(":,", ":")
                }

                // toMap keeps the last value for a repeated key. The map is written as JSON with a
                // plain Map adapter and read back by the SearchFilter adapter, so keys must match
                // property names.
                key to `val`
            }.toMap().let { hash ->
                moshi.adapter(SearchFilter::class.java).fromJson(moshi.adapter(Map::class.java).toJson(hash))
            }
        }
    }

    /**
     * Joins every map entry as "key:value" with ";" between entries, such as
     * "brands:12,40;q:shirt"; toBuilder splits it again at ";" and the first ":".
     */
    @Json(ignore = true)
    internal val contextValue: String by lazy {
        hashMap.map { "${it.key}:${it.value}" }.joinToString(separator=";")
    }

    /**
     * Built by turning this filter into a JSON value with the moshi adapter and casting it to a
     * string map. The ignore markers keep these derived values out of that output.
     */
    @Json(ignore = true)
    internal val hashMap: Map<String, String> by lazy {
        moshi.adapter(SearchFilter::class.java).toJsonValue(this) as Map<String, String>
    }

    /**
     * The map views and size are captured once at construction, so reading hashMap here runs the
     * serialization as each filter is created. These initializers must stay below the hashMap
     * declaration, because initializers run in order and the lazy delegate does not exist until
     * its own line has run.
     */
    private val entryList = hashMap.entries
    private val keyList = hashMap.keys
    override val size = hashMap.size
    private val valueList = hashMap.values

    /**
     * Every Map member reads the same hashMap, so filter["q"] gives the q field whenever it
     * appears in the serialized output.
     */
    override fun containsKey(key: String): Boolean = hashMap.containsKey(key)
    override fun containsValue(value: String): Boolean = hashMap.containsValue(value)
    override fun get(key: String): String? = hashMap[key]
    override fun isEmpty(): Boolean = hashMap.isEmpty()
    override val entries: Set<Map.Entry<String, String>>
        get() = entryList
    override val keys: Set<String>
        get() = keyList
    override val values: Collection<String>
        get() = valueList

    companion object {
        /**
         * A filter set up by [block] on a new [Builder].
         */
        fun build(block: Builder.() -> Unit): SearchFilter = Builder().apply(block).build()

        /**
         * Returns null for an empty collection. Otherwise it joins the items with commas and turns
         * any ":," into ":", so ["a:", "b"] gives "a:b".
         */
        private fun Collection<Any>.joinFilter(): String? {
            if (isNullOrEmpty()) {
                return null
            }
            return joinToString(prefix="", postfix="", separator=",").replace(":,", ":")
        }

        /**
         * Rewrites the range's toString, so 100..500 becomes "100-500", the form getRange reads
         * back.
         */
        private fun ClosedRange<*>.jsonString() = toString().replace("..", "-")
    }
}
