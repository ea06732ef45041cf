/*
 * Reads and writes CountryProperty as a JSON object by sending each field name to a per-type Moshi
 * adapter obtained once in the constructor. fromJson collects each recognised field into a local
 * variable and skips unknown names. It builds the object only after the closing brace, so the
 * order of fields in the input does not matter. toJson passes every field, null or not, to its
 * adapter in a fixed order. The nested attribute list goes through whatever adapter Moshi resolves
 * for List<Attribute>.
 */
package com.raldeno.appservice.jurisdiction

import com.raldeno.appkit.moshi.NullableBool
import com.raldeno.appservice.currency.Currency
import com.raldeno.appservice.geography.Country
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CountryPropertyJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CountryProperty>() {

    /**
     * The index of each name here is the value selectName returns, so this list must stay aligned
     * with the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "structure", "languageCulture", "country", "currency", "attributes",
        "isDefault", "whitelistId"
    )

    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * One nullable String adapter is shared by structure, languageCulture and whitelistId; the
     * last argument is only the field name passed to Moshi.
     */
    private val stringAdapter /* languageCulture*//* structure*//* whitelistId*/: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "structure")

    private val countryAdapter: JsonAdapter<Country?> =
        moshi.adapter(Country::class.java, emptySet(), "country")

    private val currencyAdapter: JsonAdapter<Currency?> =
        moshi.adapter(Currency::class.java, emptySet(), "currency")

    private val attributesAdapter: JsonAdapter<List<CountryProperty.Attribute>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, CountryProperty.Attribute::class.java), emptySet(), "attributes")

    /**
     * Requested with a NullableBool annotation instance, matching the qualifier on
     * CountryProperty.isDefault, so Moshi looks up the adapter for that qualified type.
     */
    private val isDefaultAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, setOf(NullableBool()), "isDefault")

    override fun toString(): String = buildString (capacity = 37) { append("GeneratedJsonAdapter(").append("CountryProperty").append(')') }

    override fun fromJson(reader: JsonReader): CountryProperty {
        var id: String? = null
        var structure: String? = null
        var languageCulture: String? = null
        var country: Country? = null
        var currency: Currency? = null
        var attributes: List<CountryProperty.Attribute>? = null
        var isDefault: Boolean? = null
        var whitelistId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // -1 means the name is not in options; both the name and its value are skipped so the
            // reader stays positioned on the next field.
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                // An explicit JSON null for id fails here immediately, while a missing id is
                // caught only after the loop.
                0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> structure = stringAdapter.fromJson(reader)
                2 -> languageCulture = stringAdapter.fromJson(reader)
                3 -> country = countryAdapter.fromJson(reader)
                4 -> currency = currencyAdapter.fromJson(reader)
                5 -> attributes = attributesAdapter.fromJson(reader)
                6 -> isDefault = isDefaultAdapter.fromJson(reader)
                7 -> whitelistId = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()

        // Example: {"id":"7","extra":1} yields CountryProperty(id="7") with every other field
        // null, while {} throws missingProperty.
        return CountryProperty(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            structure = structure,
            languageCulture = languageCulture,
            country = country,
            currency = currency,
            attributes = attributes,
            isDefault = isDefault,
            whitelistId = whitelistId
        )
    }

    override fun toJson(writer: JsonWriter, value_: CountryProperty?) {
        // Accepts only non-null values; callers that need null output must wrap this adapter with
        // nullSafe().
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)

        writer.name("structure")
        stringAdapter.toJson(writer, value_.structure)

        writer.name("languageCulture")
        stringAdapter.toJson(writer, value_.languageCulture)

        writer.name("country")
        countryAdapter.toJson(writer, value_.country)

        writer.name("currency")
        currencyAdapter.toJson(writer, value_.currency)

        writer.name("attributes")
        attributesAdapter.toJson(writer, value_.attributes)

        writer.name("isDefault")
        isDefaultAdapter.toJson(writer, value_.isDefault)

        writer.name("whitelistId")
        stringAdapter.toJson(writer, value_.whitelistId)
        writer.endObject()
    }
}
