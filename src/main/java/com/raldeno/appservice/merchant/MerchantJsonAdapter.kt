/*
 * Reads and writes Merchant objects as JSON objects with thirteen keys, and hands each value to a
 * Moshi adapter that is obtained once in the constructor. fromJson walks the object's keys,
 * matches each one against the options table by index and fills one local per key. It also clears
 * a bit in a mask for each of the two tracked keys, id and merchantId. When both were present it
 * calls the Merchant constructor directly; otherwise it looks up Kotlin's default-arguments
 * constructor once by reflection, caches it and passes the mask so absent parameters take their
 * defaults. toJson writes the same keys in a fixed order.
 */
package com.raldeno.appservice.merchant

import com.raldeno.appkit.moshi.NullableBool
import com.raldeno.appkit.moshi.NullableInt
import com.raldeno.appservice.address.Address
import com.raldeno.appservice.models.Image
import com.raldeno.appservice.shipping.ShippingOption
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import org.joda.time.DateTime
import java.lang.reflect.Constructor

class MerchantJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Merchant>() {

    /**
     * Each name's position here is its branch number in fromJson's when, so reordering or
     * inserting a name means renumbering those branches to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "merchantId",
        "name",
        "description",
        "type",
        "address",
        "images",
        "brandsLookOut",
        "createdDateTime",
        "shipping",
        "visible",
        "isOwnedByTenant",
        "salesTax"
    )

    /**
     * Shared by id, merchantId, name and description; the last argument names the field in Moshi's
     * error messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "id"
    )

    private val typeAdapter: JsonAdapter<Merchant.Type> = moshi.adapter(
        Merchant.Type::class.java,
        emptySet(),
        "type"
    )

    private val addressAdapter: JsonAdapter<Address> = moshi.adapter(
        Address::class.java,
        emptySet(),
        "address"
    )

    private val imagesAdapter: JsonAdapter<List<Image>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Image::class.java),
        emptySet(),
        "images"
    )

    private val brandsLookOutAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(),
        "brandsLookOut"
    )

    private val dateTimeAdapter: JsonAdapter<DateTime> = moshi.adapter(
        DateTime::class.java,
        emptySet(),
        "createdDateTime"
    )

    private val shippingAdapter: JsonAdapter<ShippingOption> = moshi.adapter(
        ShippingOption::class.java,
        emptySet(),
        "shipping"
    )

    /**
     * Serves both visible and isOwnedByTenant; asking for it with the NullableBool qualifier makes
     * Moshi pick the adapter registered for that annotation instead of the plain Boolean one.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        kotlin.collections.setOf(NullableBool()),
        "visible"
    )

    /**
     * Requested with the NullableInt qualifier, so salesTax goes through the adapter registered
     * for that annotation.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        kotlin.collections.setOf(NullableInt()),
        "salesTax"
    )

    /**
     * Default-arguments constructor, found by reflection on the first parse that lacks id or
     * merchantId and reused afterwards; Volatile so a value stored by one thread is seen by
     * others.
     */
    @Volatile
    private var constructorCache: Constructor<Merchant>? = null

    override fun fromJson(reader: JsonReader): Merchant {
        reader.beginObject()
        var id: String? = null
        var merchantId: String? = null
        var name: String? = null
        var description: String? = null
        var type: Merchant.Type? = null
        var address: Address? = null
        var images: List<Image>? = null
        var brandsLookOut: List<String>? = null
        var createdDateTime: DateTime? = null
        var shipping: ShippingOption? = null
        var visible: Boolean? = null
        var isOwnedByTenant: Boolean? = null
        var salesTax: Int? = null
        // All bits start set; bit 0 is cleared when the id key is read and bit 1 when merchantId
        // is read, even if the value is null. Bits still set mark constructor parameters that take
        // their default.
        var mask0 = -1
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for a name that is not in the
            // table.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed together with their value so the reader stays
                    // aligned on the next name.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    merchantId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    name = stringAdapter.fromJson(reader)
                }
                3 -> {
                    description = stringAdapter.fromJson(reader)
                }
                4 -> {
                    type = typeAdapter.fromJson(reader)
                }
                5 -> {
                    address = addressAdapter.fromJson(reader)
                }
                6 -> {
                    images = imagesAdapter.fromJson(reader)
                }
                7 -> {
                    brandsLookOut = brandsLookOutAdapter.fromJson(reader)
                }
                8 -> {
                    createdDateTime = dateTimeAdapter.fromJson(reader)
                }
                9 -> {
                    shipping = shippingAdapter.fromJson(reader)
                }
                10 -> {
                    visible = booleanAdapter.fromJson(reader)
                }
                11 -> {
                    isOwnedByTenant = booleanAdapter.fromJson(reader)
                }
                12 -> {
                    salesTax = integerAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // -4 is binary ...11111100: both tracked bits are cleared, so the plain constructor is
        // enough. Example: JSON with id but no merchantId leaves mask0 at -1 and ~1 = -2, which
        // takes the reflective path with bit 1 set, so merchantId gets its default.
        return if (mask0 == -4) {
            Merchant(
                id = id,
                merchantId = merchantId,
                name = name,
                description = description,
                type = type,
                address = address,
                images = images,
                brandsLookOut = brandsLookOut,
                createdDateTime = createdDateTime,
                shipping = shipping,
                visible = visible,
                isOwnedByTenant = isOwnedByTenant,
                salesTax = salesTax
            )
        } else {
            // The parameter list is Merchant's thirteen property types, then the Int mask and the
            // DefaultConstructorMarker that Kotlin appends to its default-arguments constructor.
            // It must stay in step with Merchant's primary constructor or the lookup throws
            // NoSuchMethodException.
            val localConstructor = this.constructorCache
                ?: Merchant::class.java.getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        Merchant.Type::class.java,
                        Address::class.java,
                        List::class.java,
                        List::class.java,
                        DateTime::class.java,
                        ShippingOption::class.java,
                        Boolean::class.javaObjectType,
                        Boolean::class.javaObjectType,
                        Int::class.javaObjectType,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also { this.constructorCache = it }
            // mask0 tells the constructor which parameters to default, and the marker slot gets
            // null, as in Kotlin's own calls.
            localConstructor.newInstance(
                id,
                merchantId,
                name,
                description,
                type,
                address,
                images,
                brandsLookOut,
                createdDateTime,
                shipping,
                visible,
                isOwnedByTenant,
                salesTax,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Merchant?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written on each call, in the same order as options; how a null property
        // appears in the output is left to that property's adapter and the writer's null settings.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("merchantId")
        stringAdapter.toJson(writer, value_.merchantId)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.name("address")
        addressAdapter.toJson(writer, value_.address)
        writer.name("images")
        imagesAdapter.toJson(writer, value_.images)
        writer.name("brandsLookOut")
        brandsLookOutAdapter.toJson(writer, value_.brandsLookOut)
        writer.name("createdDateTime")
        dateTimeAdapter.toJson(writer, value_.createdDateTime)
        writer.name("shipping")
        shippingAdapter.toJson(writer, value_.shipping)
        writer.name("visible")
        booleanAdapter.toJson(writer, value_.visible)
        writer.name("isOwnedByTenant")
        booleanAdapter.toJson(writer, value_.isOwnedByTenant)
        writer.name("salesTax")
        integerAdapter.toJson(writer, value_.salesTax)
        writer.endObject()
    }

    /**
     * Yields "GeneratedJsonAdapter(Merchant)"; 30 is only the builder's starting capacity.
     */
    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(")
        append("Merchant")
        append(')')
    }
}
