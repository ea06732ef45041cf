/*
 * Converts Address objects to and from JSON objects through Moshi. Reading matches each key
 * against a fixed table of 20 names, hands the value to the adapter for that property's type, and
 * records in a bitmask which properties appeared. If every property appeared, the plain
 * constructor is called. Otherwise a constructor that takes the mask is found by reflection once,
 * cached, and given the mask so absent properties take their declared defaults. Writing emits the
 * same 20 keys in table order.
 */
package com.raldeno.appservice.address

import com.raldeno.appservice.geography.Country
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AddressJsonAdapter(moshi: Moshi) : JsonAdapter<Address>() {
    /**
     * The position of a name here is the index selectName returns, so when branch n and mask bit n
     * both mean the nth name; adding or reordering a name means changing the branches and the mask
     * constants together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "firstName", "lastName", "phone",
        "state", "zipCode", "city", "country", "continent", "ddd", "addressType",
        "neighbourhood", "type", "vatNumber", "addressLine1", "addressLine2",
        "addressLine3", "defaultBillingAddress", "defaultShippingAddress", "notice")


    /**
     * This one String adapter handles all 13 string properties, from id through notice.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "id")
    private val stateAdapter: JsonAdapter<Country.State?> =
        moshi.adapter(Country.State::class.java, emptySet(), "state")
    private val cityAdapter: JsonAdapter<Country.City?> =
        moshi.adapter(Country.City::class.java, emptySet(), "city")
    private val countryAdapter: JsonAdapter<Country?> =
        moshi.adapter(Country::class.java, emptySet(), "country")
    private val continentAdapter: JsonAdapter<Country.Continent?> =
        moshi.adapter(Country.Continent::class.java, emptySet(), "continent")
    private val addressTypeAdapter: JsonAdapter<Address.Type?> =
        moshi.adapter(Address.Type::class.java, emptySet(), "addressType")

    /**
     * javaObjectType requests the boxed Boolean so a flag can be null; the same adapter is used
     * for both default-address flags.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "defaultBillingAddress")

    @Volatile
    private var cachedConstructor: Constructor<Address>? = null

    override fun fromJson(reader: JsonReader): Address {
        // Each property read from the JSON clears its bit; the remaining bits select defaults.
        var mask: Int = -1
        reader.beginObject()
        var id: String? = null
        var firstName: String? = null
        var lastName: String? = null
        var phone: String? = null
        var state: Country.State? = null
        var zipCode: String? = null
        var city: Country.City? = null
        var country: Country? = null
        var continent: Country.Continent? = null
        var ddd: String? = null
        var addressType: Address.Type? = null
        var neighbourhood: String? = null
        var type: String? = null
        var vatNumber: String? = null
        var addressLine1: String? = null
        var addressLine2: String? = null
        var addressLine3: String? = null
        var defaultBillingAddress: Boolean? = null
        var defaultShippingAddress: Boolean? = null
        var notice: String? = null
        // Keys are taken in whatever order they arrive. If a key appears twice, it is read twice
        // and the later value is kept.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // The bit is cleared whatever value the adapter returns, so a key that is
                    // present but reads as null gives null, not the default.
                    id = stringAdapter.fromJson(reader)
                    // 0xfffffffe is ~1 and clears bit 0; branch n clears bit n, so branch 6 (city)
                    // uses 0xffffffbf, which is ~0x40.
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    firstName = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    lastName = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    phone = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    state = stateAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    zipCode = stringAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    city = cityAdapter.fromJson(reader)
                    mask = mask and 0xffffffbf.toInt()
                }
                7 -> {
                    country = countryAdapter.fromJson(reader)
                    mask = mask and 0xffffff7f.toInt()
                }
                8 -> {
                    continent = continentAdapter.fromJson(reader)
                    mask = mask and 0xfffffeff.toInt()
                }
                9 -> {
                    ddd = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffdff.toInt()
                }
                10 -> {
                    addressType = addressTypeAdapter.fromJson(reader)
                    mask = mask and 0xfffffbff.toInt()
                }
                11 -> {
                    neighbourhood = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffff7ff.toInt()
                }
                12 -> {
                    type = stringAdapter.fromJson(reader)
                    mask = mask and 0xffffefff.toInt()
                }
                13 -> {
                    vatNumber = stringAdapter.fromJson(reader)
                    mask = mask and 0xffffdfff.toInt()
                }
                14 -> {
                    addressLine1 = stringAdapter.fromJson(reader)
                    mask = mask and 0xffffbfff.toInt()
                }
                15 -> {
                    addressLine2 = stringAdapter.fromJson(reader)
                    mask = mask and 0xffff7fff.toInt()
                }
                16 -> {
                    addressLine3 = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffeffff.toInt()
                }
                17 -> {
                    defaultBillingAddress = booleanAdapter.fromJson(reader)
                    mask = mask and 0xfffdffff.toInt()
                }
                18 -> {
                    defaultShippingAddress = booleanAdapter.fromJson(reader)
                    mask = mask and 0xfffbffff.toInt()
                }
                19 -> {
                    notice = stringAdapter.fromJson(reader)
                    mask = mask and 0xfff7ffff.toInt()
                }
                -1 -> {
                    // selectName returns -1 for a key not in options. Both the name and its whole
                    // value, nested or not, are consumed so the loop moves on to the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfff00000 is -1 with bits 0 through 19 all cleared, meaning all 20 keys were seen. No
        // defaults are needed, so the ordinary constructor is called without reflection.
        if (mask == 0xfff00000.toInt()) {
            return Address(
                id, firstName, lastName, phone, state,
                zipCode, city, country, continent, ddd, addressType, neighbourhood,
                type, vatNumber, addressLine1, addressLine2, addressLine3,
                defaultBillingAddress, defaultShippingAddress, notice
            )
        } else {
            // For example, JSON with only id and city leaves the mask at 0xffffffbe, with bits 0
            // and 6 cleared, and reaches this branch; the other 18 low bits stay set and mark the
            // parameters that take defaults. The field is copied to a local so the null check and
            // the call below use the same value.
            var localConstructor = cachedConstructor
            if (localConstructor == null) {
                // The parameter types must match the Address constructor exactly, in order and in
                // boxing, followed by the Int mask and the marker type. If Address's properties
                // change, this list must change too, or the lookup throws NoSuchMethodException.
                localConstructor = Address::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, String::class.java,
                    String::class.java, Country.State::class.java, String::class.java,
                    Country.City::class.java, Country::class.java, Country.Continent::class.java,
                    String::class.java, Address.Type::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java,
                    String::class.java,
                    Boolean::class.javaObjectType, Boolean::class.javaObjectType,
                    String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                cachedConstructor = localConstructor
            }
            // The trailing null fills the marker parameter. The mask is passed as built, including
            // its high bits that are always set.
            return localConstructor.newInstance(
                id, firstName, lastName, phone, state,
                zipCode, city, country, continent, ddd, addressType, neighbourhood, type,
                vatNumber, addressLine1, addressLine2, addressLine3, defaultBillingAddress,
                defaultShippingAddress, notice, mask, null
            )
        }
    }

    /**
     * Writes each key with the same adapter fromJson uses for it, in options order.
     */
    override fun toJson(writer: JsonWriter, value_: Address?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("firstName")
        stringAdapter.toJson(writer, value_.firstName)
        writer.name("lastName")
        stringAdapter.toJson(writer, value_.lastName)
        writer.name("phone")
        stringAdapter.toJson(writer, value_.phone)
        writer.name("state")
        stateAdapter.toJson(writer, value_.state)
        writer.name("zipCode")
        stringAdapter.toJson(writer, value_.zipCode)
        writer.name("city")
        cityAdapter.toJson(writer, value_.city)
        writer.name("country")
        countryAdapter.toJson(writer, value_.country)
        writer.name("continent")
        continentAdapter.toJson(writer, value_.continent)
        writer.name("ddd")
        stringAdapter.toJson(writer, value_.ddd)
        writer.name("addressType")
        addressTypeAdapter.toJson(writer, value_.addressType)
        writer.name("neighbourhood")
        stringAdapter.toJson(writer, value_.neighbourhood)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("vatNumber")
        stringAdapter.toJson(writer, value_.vatNumber)
        writer.name("addressLine1")
        stringAdapter.toJson(writer, value_.addressLine1)
        writer.name("addressLine2")
        stringAdapter.toJson(writer, value_.addressLine2)
        writer.name("addressLine3")
        stringAdapter.toJson(writer, value_.addressLine3)
        writer.name("defaultBillingAddress")
        booleanAdapter.toJson(writer, value_.defaultBillingAddress)
        writer.name("defaultShippingAddress")
        booleanAdapter.toJson(writer, value_.defaultShippingAddress)
        writer.name("notice")
        stringAdapter.toJson(writer, value_.notice)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity of 29 is the exact length of the result: 21 characters for the prefix, 7
        // for "Address" and 1 for the closing parenthesis.
        return buildString(29) {
            append("GeneratedJsonAdapter(").append("Address").append(')')
        }
    }
}
