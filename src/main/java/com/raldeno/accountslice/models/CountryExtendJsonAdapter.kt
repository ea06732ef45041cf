/*
 * Converts CountryExtend to and from a JSON object with Moshi, passing each property to an adapter
 * fetched once from the Moshi instance at construction. Reading walks the object's keys, matches
 * each one against options by position, and records in a bit mask which defaulted properties
 * appeared. When all of them appeared, the primary constructor is called. Otherwise the Kotlin
 * defaults constructor fills the gaps; it is looked up by reflection and cached. Writing emits all
 * six properties in a fixed order.
 */
package com.raldeno.accountslice.models

import com.raldeno.appservice.geography.Country
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@OptIn(ExperimentalStdlibApi::class)
class CountryExtendJsonAdapter(moshi: Moshi) : JsonAdapter<CountryExtend>() {
    /**
     * Each position here is the index selectName returns, so the when branches in fromJson must
     * keep this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("country", "pyName",
            "dialingCode", "currencyCode", "sortedLetter", "showLetter")

    private val countryAdapter: JsonAdapter<Country> = moshi.adapter<Country>(Country::class.java,
            emptySet(), "country")

    /**
     * A single nullable adapter serves pyName, dialingCode and currencyCode, and a JSON null is
     * stored as null for each of them.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "pyName")

    /**
     * This adapter and the Boolean one below are non-null, so fromJson rejects a JSON null for
     * sortedLetter or showLetter with unexpectedNull instead of storing it.
     */
    private val sortedLetterAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "sortedLetter")

    private val showLetterAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
            emptySet(), "showLetter")

    /**
     * Volatile makes a constructor found on one thread visible to the others; if two threads race,
     * the only cost is a repeated reflective lookup.
     */
    @Volatile
    private var constructorRef: Constructor<CountryExtend>? = null

    override fun fromJson(reader: JsonReader): CountryExtend {
        var country: Country? = null
        var pyName: String? = null
        var dialingCode: String? = null
        var currencyCode: String? = null
        var sortedLetter: String? = null
        var showLetter: Boolean? = false
        // A set bit marks a constructor parameter that was absent and keeps its default
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, and index -1 means a key that is not in
            // options.
            when (reader.selectName(options)) {
                // country has no default, so bit 0 is never cleared; if country is absent, that is
                // only caught after the loop by missingProperty.
                0 -> country = countryAdapter.fromJson(reader) ?: throw Util.unexpectedNull("country",
                        "country", reader)
                1 -> {
                    pyName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (2.inv())
                }
                2 -> {
                    dialingCode = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (4.inv())
                }
                3 -> {
                    currencyCode = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (8.inv())
                }
                4 -> {
                    sortedLetter = sortedLetterAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "sortedLetter", "sortedLetter", reader)
                    mask0 = mask0 and (16.inv())
                }
                5 -> {
                    showLetter = showLetterAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "showLetter", "showLetter", reader)
                    mask0 = mask0 and (32.inv())
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -63 is -1 with bits 1 to 5 cleared (2+4+8+16+32 = 62). It means every defaulted property
        // was read, and each of those branches threw on null, so the !! below cannot fail.
        if (mask0 == -63) {
            return CountryExtend(
                    country = country ?: throw Util.missingProperty("country", "country", reader),
                    pyName = pyName,
                    dialingCode = dialingCode,
                    currencyCode = currencyCode,
                    sortedLetter = sortedLetter!!,
                    showLetter = showLetter!!
            )
        } else {
            // Some properties are missing, so the synthetic defaults constructor fills them in
            val localConstructor: Constructor<CountryExtend> =
                    this.constructorRef ?:
                    CountryExtend::class.java.getDeclaredConstructor(Country::class.java,
                            String::class.java, String::class.java, String::class.java, String::class.java,
                            Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // For example, if only pyName was absent, mask0 is -1 minus 60, which is -61. Bit 1 is
            // still set, so the constructor uses pyName's default of null, and the trailing null
            // fills the marker parameter.
            return localConstructor.newInstance(
                    country ?: throw Util.missingProperty("country", "country", reader),
                    pyName,
                    dialingCode,
                    currencyCode,
                    sortedLetter,
                    showLetter,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: CountryExtend?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All six names are written in the same order as options, the nullable strings included.
        writer.beginObject()
        writer.name("country")
        countryAdapter.toJson(writer, value.country)
        writer.name("pyName")
        stringAdapter.toJson(writer, value.pyName)
        writer.name("dialingCode")
        stringAdapter.toJson(writer, value.dialingCode)
        writer.name("currencyCode")
        stringAdapter.toJson(writer, value.currencyCode)
        writer.name("sortedLetter")
        sortedLetterAdapter.toJson(writer, value.sortedLetter)
        writer.name("showLetter")
        showLetterAdapter.toJson(writer, value.showLetter)
        writer.endObject()
    }

    /**
     * 35 is the exact length: 21 characters for the prefix, 13 for the class name and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("CountryExtend").append(')')
    }
}
