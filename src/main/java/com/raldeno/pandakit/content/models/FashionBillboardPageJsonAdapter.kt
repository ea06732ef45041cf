/*
 * Converts FashionBillboardPage to and from a JSON object with the keys code and components.
 * fromJson collects both values while scanning keys in any order, then requires both of them. A
 * JSON null for either key throws at once through Util.unexpectedNull. A key that never appears
 * throws after endObject through Util.missingProperty. Each list element is decoded by whatever
 * adapter the Moshi instance holds for BWCustomizable.
 */
package com.raldeno.pandakit.content.models

import com.raldeno.appservice.content.BWCustomizable
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class FashionBillboardPageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FashionBillboardPage>() {

    private val options: JsonReader.Options = JsonReader.Options.of("code", "components")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "code")

    /**
     * newParameterizedType keeps the element type, so Moshi resolves an adapter for
     * List<BWCustomizable> instead of a raw List.
     */
    private val componentsAdapter: JsonAdapter<List<BWCustomizable>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java, BWCustomizable::class.java
        ), emptySet(), "components"
    )


    override fun fromJson(reader: JsonReader): FashionBillboardPage {
        var code: String? = null
        var components: List<BWCustomizable>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "code", "code", reader
                )
                1 -> components = componentsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "components", "components", reader
                )
                -1 -> {
                    // Unknown keys are skipped whole, so the following keys still line up.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"code":"x"} arrives here with components still null and throws
        // missingProperty for components.
        return FashionBillboardPage(
            code = code ?: throw Util.missingProperty("code", "code", reader),
            components = components ?: throw Util.missingProperty("components", "components", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: FashionBillboardPage?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        stringAdapter.toJson(writer, value_.code)
        writer.name("components")
        componentsAdapter.toJson(writer, value_.components)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "FashionBillboardPage" + ")"
    }
}
