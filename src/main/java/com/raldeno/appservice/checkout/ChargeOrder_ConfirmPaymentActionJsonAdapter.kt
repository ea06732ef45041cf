/*
 * Maps a ConfirmPaymentAction to a JSON object that holds a string-to-string "parameters" map and
 * a "type" value. Moshi supplies a child adapter for each part: the map adapter is built from a
 * parameterized Map<String, String> type, and the Type adapter handles the action kind. Reading
 * accepts missing or extra keys and leaves the missing ones null. Writing emits both names every
 * time.
 */
package com.raldeno.appservice.checkout

import com.raldeno.appservice.checkout.ChargeOrder.ConfirmPaymentAction
import com.raldeno.appservice.checkout.ChargeOrder.ConfirmPaymentAction.Type
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ChargeOrder_ConfirmPaymentActionJsonAdapter(moshi: Moshi) : JsonAdapter<ConfirmPaymentAction>() {
    private val options = JsonReader.Options.of("parameters", "type")
    /**
     * Types.newParameterizedType keeps the String key and value types, which the erased
     * Map::class.java alone would lose.
     */
    private val parametersAdapter = moshi.adapter<Map<String, String>>(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java), emptySet(), "parameters")
    private val typeAdapter = moshi.adapter<Type>(Type::class.java, emptySet(), "type")

    override fun fromJson(reader: JsonReader): ConfirmPaymentAction {
        var parameters: Map<String, String>? = null
        var type: Type? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Example: for {"type": ..., "extra": 1}, type is set, extra is skipped and parameters
            // stays null.
            when(reader.selectName(options)) {
                0 -> parameters = parametersAdapter.fromJson(reader)
                1 -> type = typeAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return ConfirmPaymentAction(parameters = parameters,
                type = type)
    }

    override fun toJson(writer: JsonWriter, value: ConfirmPaymentAction?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
         writer.beginObject()
        writer.name("parameters")
        parametersAdapter.toJson(writer, value.parameters)
        writer.name("type")
        typeAdapter.toJson(writer, value.type)
        writer.endObject()
    }

    override fun toString(): String = StringBuilder(54).append("GeneratedJsonAdapter(").append("ChargeOrder.ConfirmPaymentAction").append(')').toString()
}
