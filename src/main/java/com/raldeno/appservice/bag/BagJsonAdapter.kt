/*
 * Converts Bag objects to and from JSON objects with Moshi, using one field adapter per property,
 * each looked up once from the Moshi instance when the adapter is built. Reading matches each name
 * against a fixed options table and fills local variables. It then builds the Bag either directly
 * or, when count was absent, through a reflectively found constructor that applies Bag's defaults.
 * items is assigned afterwards as a property. Writing emits the same nine names in a fixed order,
 * and the cached constructor is the only state that changes after construction.
 */
package com.raldeno.appservice.bag

import com.raldeno.appkit.moshi.NotNullInt
import com.raldeno.appkit.moshi.NullableBool
import com.raldeno.appservice.shipping.ShippingOption
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BagJsonAdapter(moshi: Moshi) : JsonAdapter<Bag>() {
    /**
     * selectName returns the position of the matched name in this list, and the when branches in
     * fromJson depend on these positions, from 0 for id to 8 for items.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "userId",
        "countryId",
        "currency",
        "bagSummary",
        "estimatedShipping",
        "count",
        "hadUnavailableItems",
        "items"
    )

    private val idAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Shared by userId, countryId and currency.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "userId")

    private val bagSummaryAdapter: JsonAdapter<Bag.Summary?> =
        moshi.adapter(Bag.Summary::class.java, emptySet(), "bagSummary")

    private val estimatedShippingAdapter: JsonAdapter<List<ShippingOption>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, ShippingOption::class.java),
        emptySet(),
        "estimatedShipping"
    )

    /**
     * The NotNullInt and NullableBool qualifiers make Moshi return the adapters registered for
     * those annotations instead of its plain ones.
     */
    private val countAdapter: JsonAdapter<Int> =
        moshi.adapter(Integer.TYPE, setOf(NotNullInt()), "count")

    private val hadUnavailableItemsAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(java.lang.Boolean::class.java, setOf(NullableBool()), "hadUnavailableItems")

    private val itemsAdapter: JsonAdapter<List<Bag.Item>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Bag.Item::class.java),
        emptySet(),
        "items"
    )

    /**
     * Filled by the first read that needs the defaults constructor, then reused.
     */
    @Volatile
    private var cachedConstructor: Constructor<Bag>? = null

    override fun toString(): String = buildString(25) {
        append("GeneratedJsonAdapter(").append("Bag").append(')')
    }

    override fun fromJson(reader: JsonReader): Bag {
        var id: String? = null
        var userId: String? = null
        var countryId: String? = null
        var currency: String? = null
        var bagSummary: Bag.Summary? = null
        var estimatedShipping: List<ShippingOption>? = null
        // The 0 is only a placeholder; an absent count keeps its mask bit set, and Bag's default
        // is used instead.
        var count: Int? = 0
        // One bit per constructor parameter, all set at first, and a set bit asks Bag's defaults
        // constructor to use its default for that parameter. Reading count clears 0x40, the bit of
        // count as the seventh parameter.
        var mask1 = 0xffffffff.toInt()
        var hadUnavailableItems: Boolean? = null
        var items: List<Bag.Item>? = null
        // Separates an absent items key from an explicit null.
        var items1_set = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown names are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }

                // An explicit null id fails here with unexpectedNull, while an absent id fails
                // later with missingProperty.
                0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> userId = stringAdapter.fromJson(reader)
                2 -> countryId = stringAdapter.fromJson(reader)
                3 -> currency = stringAdapter.fromJson(reader)
                4 -> bagSummary = bagSummaryAdapter.fromJson(reader)
                5 -> estimatedShipping = estimatedShippingAdapter.fromJson(reader)
                6 -> {
                    count = countAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("count", "count", reader)
                    mask1 = mask1 and 0xffffffbf.toInt()
                }

                7 -> hadUnavailableItems = hadUnavailableItemsAdapter.fromJson(reader)
                // items is not a constructor argument, so it is held here and set on the built
                // instance afterwards.
                8 -> items = itemsAdapter.fromJson(reader).also { items1_set = true }
                else -> Unit
            }
        }
        reader.endObject()

        // Only when count was read (all ones AND 0xffffffbf gives 0xffffffbf) does the plain
        // constructor run, because every argument is then known.
        val instance = if (mask1 == 0xffffffbf.toInt()) {
            Bag(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                userId = userId,
                countryId = countryId,
                currency = currency,
                bagSummary = bagSummary,
                estimatedShipping = estimatedShipping,
                count = count!!,
                hadUnavailableItems = hadUnavailableItems
            )
        } else {
            // Found by its exact parameter list: the eight Bag parameters, then the int mask and
            // the marker type.
            val localConstructor: Constructor<Bag> = cachedConstructor ?: Bag::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Bag.Summary::class.java,
                List::class.java,
                Integer.TYPE,
                java.lang.Boolean::class.java,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { cachedConstructor = it }

            // mask1 tells the constructor which parameters to default, and the trailing null fills
            // the marker slot.
            localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                userId,
                countryId,
                currency,
                bagSummary,
                estimatedShipping,
                count, hadUnavailableItems,
                mask1,
                null
            )
        }
        // When the key was absent, items keeps whatever value Bag gives it on creation.
        if (items1_set) {
            instance.items = items
        }
        return instance
    }

    override fun toJson(writer: JsonWriter, value_: Bag?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Whether null values are written depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)

        writer.name("userId")
        stringAdapter.toJson(writer, value_.userId)

        writer.name("countryId")
        stringAdapter.toJson(writer, value_.countryId)

        writer.name("currency")
        stringAdapter.toJson(writer, value_.currency)

        writer.name("bagSummary")
        bagSummaryAdapter.toJson(writer, value_.bagSummary)

        writer.name("estimatedShipping")
        estimatedShippingAdapter.toJson(writer, value_.estimatedShipping)

        writer.name("count")
        countAdapter.toJson(writer, value_.count)

        writer.name("hadUnavailableItems")
        hadUnavailableItemsAdapter.toJson(writer, value_.hadUnavailableItems)

        writer.name("items")
        itemsAdapter.toJson(writer, value_.items)

        writer.endObject()
    }
}
