/*
 * Converts a ShippingOption to and from a JSON object with eight fixed keys, passing each value to
 * an adapter taken from Moshi when this adapter is built. fromJson reads keys in any order into
 * locals, skips unknown keys, and uses a bit mask to record which of price, discount and
 * baseFlatRate appeared. If all three appeared it calls the primary constructor directly.
 * Otherwise it calls the Kotlin synthetic default-argument constructor by reflection and caches
 * that constructor after the first lookup.
 */
package com.raldeno.appservice.shipping

import com.raldeno.appkit.moshi.NotNullDouble
import com.raldeno.appkit.moshi.NullableDouble
import com.raldeno.appservice.shipping.ShippingOption.CostType
import com.raldeno.appservice.shipping.ShippingOption.Service
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ShippingOptionJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ShippingOption>() {
    /**
     * Key order here sets the indices that selectName returns and the when branches in fromJson
     * match, so reordering these strings means renumbering those branches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "shippingService",
            "merchants",
            "shippingCostType",
            "currency",
            "price",
            "discount",
            "baseFlatRate",
            "shippingWithoutCapped",
        )

    private val serviceAdapter: JsonAdapter<Service> =
        moshi.adapter(Service::class.java, emptySet(), "shippingService")

    private val merchantsAdapter: JsonAdapter<List<String>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(),
            "merchants",
        )

    private val costTypeAdapter: JsonAdapter<CostType> =
        moshi.adapter(CostType::class.java, emptySet(), "shippingCostType")

    private val currencyAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "currency")

    /**
     * Shared by price, discount and baseFlatRate; the NotNullDouble qualifier decides which
     * registered Double adapter Moshi returns.
     */
    private val nonNullDoubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.java, setOf(NotNullDouble()), "price")

    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.javaObjectType, setOf(NullableDouble()), "shippingWithoutCapped")

    /**
     * Each call reads this field once into a local, so a race between threads only repeats the
     * reflective lookup.
     */
    @Volatile
    private var constructorCache: Constructor<ShippingOption>? = null

    override fun fromJson(reader: JsonReader): ShippingOption {
        reader.beginObject()

        // service and merchants start null so that an absent key can be told apart and reported by
        // missingProperty after the loop.
        var service: Service? = null
        var merchants: List<String>? = null
        var costType: CostType? = null
        var currency: String? = null
        // These zeros reach the constructor as real values only on the direct path; on the
        // reflective path a still-set mask bit makes the synthetic constructor use the parameter's
        // default instead.
        var price: Double = 0.0
        var discount: Double = 0.0
        var baseFlatRate: Double = 0.0
        var shippingWithoutCapped: Double? = null

        // All bits start set, and reading price, discount or baseFlatRate clears bit 4, 5 or 6,
        // matching their parameter positions. For example, a body with only price gives
        // 0xFFFFFFEF, so bits 5 and 6 stay set and the reflective path runs.
        var mask: Int = 0xFFFFFFFF.toInt()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // An explicit JSON null fails here with unexpectedNull, while an absent key fails
                // after the loop with missingProperty.
                0 -> service = serviceAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "shippingService",
                    "shippingService",
                    reader
                )

                1 -> merchants = merchantsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "merchants",
                    "merchants",
                    reader
                )

                // costType and currency accept a JSON null or a missing key and do not touch the
                // mask.
                2 -> costType = costTypeAdapter.fromJson(reader)
                3 -> currency = currencyAdapter.fromJson(reader)

                4 -> {
                    price =
                        nonNullDoubleAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("price", "price", reader)
                    // Clearing with AND gives the same result when repeated, so a duplicated key
                    // leaves the mask correct and the later value wins.
                    mask = mask and 0xFFFFFFEF.toInt()
                }

                5 -> {
                    discount =
                        nonNullDoubleAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("discount", "discount", reader)
                    mask = mask and 0xFFFFFFDF.toInt()
                }

                6 -> {
                    baseFlatRate =
                        nonNullDoubleAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("baseFlatRate", "baseFlatRate", reader)

                    mask = mask and 0xFFFFFFBF.toInt()
                }

                7 -> shippingWithoutCapped = nullableDoubleAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // every parameter with a default value was read, so the primary constructor suffices
        if (mask == 0xFFFFFF8F.toInt()) {
            return ShippingOption(
                service = service ?: throw Util.missingProperty(
                    "shippingService",
                    "shippingService",
                    reader
                ),
                merchants = merchants ?: throw Util.missingProperty(
                    "merchants",
                    "merchants",
                    reader
                ),
                shippingCostType = costType,
                currency = currency,
                price = price,
                discount = discount,
                baseFlatRate = baseFlatRate,
                shippingWithoutCapped = shippingWithoutCapped
            )
        } else {
            val localConstructor: Constructor<ShippingOption>? = this.constructorCache
            // The parameter types follow the synthetic constructor: the eight properties, with
            // primitive doubles for the three defaulted ones, then the Int mask and the marker
            // type.
            val constructor: Constructor<ShippingOption> =
                localConstructor ?: ShippingOption::class.java.getDeclaredConstructor(
                    Service::class.java,
                    List::class.java,
                    CostType::class.java,
                    String::class.java,
                    Double::class.javaPrimitiveType,
                    Double::class.javaPrimitiveType,
                    Double::class.javaPrimitiveType,
                    Double::class.javaObjectType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                )
                .also { this.constructorCache = it }

            val output = arrayOfNulls<Any>(10)
            output[0] = service ?: throw Util.missingProperty(
                "shippingService",
                "shippingService",
                reader
            )
            output[1] = merchants ?: throw Util.missingProperty("merchants", "merchants", reader)
            output[2] = costType
            output[3] = currency
            output[4] = price
            output[5] = discount
            output[6] = baseFlatRate
            output[7] = shippingWithoutCapped
            // bits still set in the mask mark the parameters whose defaults the synthetic constructor applies
            output[8] = mask
            // The marker argument only tells the synthetic signature apart from the others, so it
            // is passed as null in the tenth slot.
            output[9] = null
            return constructor.newInstance(*output)
        }
    }

    override fun toJson(writer: JsonWriter, value: ShippingOption?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Keys are written in the same order as the options table, and nullable properties are
        // passed to their adapters as null.
        writer.beginObject()
        writer.name("shippingService")
        serviceAdapter.toJson(writer, value.service)

        writer.name("merchants")
        merchantsAdapter.toJson(writer, value.merchants)

        writer.name("shippingCostType")
        costTypeAdapter.toJson(writer, value.shippingCostType)

        writer.name("currency")
        currencyAdapter.toJson(writer, value.currency)

        writer.name("price")
        nonNullDoubleAdapter.toJson(writer, value.price)

        writer.name("discount")
        nonNullDoubleAdapter.toJson(writer, value.discount)

        writer.name("baseFlatRate")
        nonNullDoubleAdapter.toJson(writer, value.baseFlatRate)

        writer.name("shippingWithoutCapped")
        nullableDoubleAdapter.toJson(writer, value.shippingWithoutCapped)

        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 36 is 21 + 14 + 1, the lengths of the three appended pieces, so the builder
        // never has to grow.
        return StringBuilder(36).append("GeneratedJsonAdapter(").append("ShippingOption").append(')')
            .toString()
    }
}
