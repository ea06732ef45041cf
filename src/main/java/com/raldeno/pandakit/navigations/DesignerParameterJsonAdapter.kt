/*
 * Converts DesignerParameter to and from a JSON object with keys gender and isFavoriteOn. The
 * gender value goes to whatever adapter Moshi supplies for GenderType. Neither property has a
 * default, so fromJson needs no mask or reflective constructor and calls the constructor directly
 * once the object ends. toJson writes both keys in a fixed order.
 */
package com.raldeno.pandakit.navigations

import com.raldeno.appservice.models.GenderType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@kotlin.Suppress()
internal class DesignerParameterJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DesignerParameter>() {
    private val options: JsonReader.Options = JsonReader.Options.of("gender", "isFavoriteOn")

    private val genderAdapter: JsonAdapter<GenderType> = moshi.adapter(GenderType::class.java,
        emptySet(), "gender")

    private val isFavoriteOnAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "isFavoriteOn")

    override fun toString(): String = buildString(39) {
            append("GeneratedJsonAdapter(").append("DesignerParameter").append(')') }

    override fun fromJson(reader: JsonReader): DesignerParameter {
        var gender0: GenderType? = null
        var isFavoriteOn0: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
          when (reader.selectName(options)) {
            -1 -> {
              // Unknown name, skip it.
              reader.skipName()
              reader.skipValue()
            }
            // An explicit null for either key fails here with unexpectedNull, while a key that
            // never appears fails later with missingProperty.
            0 -> gender0 = genderAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("gender", "gender", reader)
            1 -> isFavoriteOn0 = isFavoriteOnAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("isFavoriteOn", "isFavoriteOn", reader)
          }
        }
        reader.endObject()
        // Unknown keys were skipped, so only these two matter; a duplicate key leaves the last
        // value read.
        return DesignerParameter(
            gender = gender0 ?: throw Util.missingProperty("gender", "gender", reader),
            isFavoriteOn = isFavoriteOn0 ?: throw Util.missingProperty("isFavoriteOn", "isFavoriteOn", reader)
        )
      }

    override fun toJson(writer: JsonWriter, value_: DesignerParameter?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("gender")
        genderAdapter.toJson(writer, value_.gender)
        writer.name("isFavoriteOn")
        isFavoriteOnAdapter.toJson(writer, value_.isFavoriteOn)
        writer.endObject()
    }
}
