/*
 * Converts one payment method between a JSON object and the PaymentMethod model using Moshi's
 * streaming reader and writer. Each field is handed to a sub-adapter that the constructor fetches
 * once from the Moshi instance. Code and description share one String adapter, and the two flags
 * share one Boolean adapter annotated with NullableBool. fromJson matches the object's keys
 * against a fixed name table and builds the model only after the object closes, while toJson
 * writes the same eight keys back in table order.
 */
package com.raldeno.appservice.payment

import com.raldeno.appkit.moshi.NullableBool
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PaymentMethodJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PaymentMethod>() {
    /**
     * The index order here is what the when branches in fromJson depend on: "type" is index 3, so
     * renaming or reordering an entry sends values to the wrong field. The key "instalments" is
     * spelled this way in the JSON and maps to the installments property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "code", "description",
            "type", "paymentOptions", "instalments", "isTokenizationActive", "supportsInstallments")

    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "id")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "code")

    private val typeAdapter: JsonAdapter<PaymentMethod.Type?> = moshi.adapter(PaymentMethod.Type::class.java,
            emptySet(), "type")

    private val paymentOptionsAdapter: JsonAdapter<List<String>?> =
            moshi.adapter(Types.newParameterizedType(MutableList::class.java, String::class.java),
                    emptySet(), "options")

    private val installmentsAdapter: JsonAdapter<List<Int>?> =
            moshi.adapter(Types.newParameterizedType(MutableList::class.java, Int::class.javaObjectType),
                    emptySet(), "installments")

    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            setOf(NullableBool()), "isTokenizationActive")

    /**
     * A missing key leaves its local variable null, and a repeated key lets the later value
     * overwrite the earlier one.
     */
    override fun fromJson(reader: JsonReader): PaymentMethod {
        var id: String? = null
        var code: String? = null
        var description: String? = null
        var type: PaymentMethod.Type? = null
        var paymentOptions: List<String>? = null
        var installments: List<Int>? = null
        var isTokenizationActive: Boolean? = null
        var supportsInstallments: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName returns -1 for a name that is not in options and does not consume
                    // it, so both the name and its whole value are skipped to keep the reader
                    // aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for id fails here, while an absent id is caught after the
                // loop.
                0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
                        "id", reader)
                1 -> code = stringAdapter.fromJson(reader)
                2 -> description = stringAdapter.fromJson(reader)
                3 -> type = typeAdapter.fromJson(reader)
                4 -> paymentOptions = paymentOptionsAdapter.fromJson(reader)
                5 -> installments = installmentsAdapter.fromJson(reader)
                6 -> isTokenizationActive = booleanAdapter.fromJson(reader)
                7 -> supportsInstallments = booleanAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // This check runs after endObject, so it covers an object where no "id" key appeared at
        // all, such as {"code":"X"}.
        if (id == null) throw Util.missingProperty("id", "id", reader)
        return PaymentMethod(
            id = id,
            code = code,
            description = description,
            type = type,
            options = paymentOptions,
            installments = installments,
            isTokenizationActive = isTokenizationActive,
            supportsInstallments = supportsInstallments
        )
    }

    override fun toJson(writer: JsonWriter, value: PaymentMethod?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in " +
                ".nullSafe() to write nullable values.")
        // Null fields are passed straight to the sub-adapters, so whether a null field's name
        // appears in the output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("code")
        stringAdapter.toJson(writer, value.code)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("type")
        typeAdapter.toJson(writer, value.type)
        writer.name("paymentOptions")
        paymentOptionsAdapter.toJson(writer, value.options)
        writer.name("instalments")
        installmentsAdapter.toJson(writer, value.installments)
        writer.name("isTokenizationActive")
        booleanAdapter.toJson(writer, value.isTokenizationActive)
        writer.name("supportsInstallments")
        booleanAdapter.toJson(writer, value.supportsInstallments)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(35) {
            append("GeneratedJsonAdapter(").append("PaymentMethod").append(')')
        }
    }
}
