/*
 * Reads and writes RecentlySearchModel as a JSON object with name and navigationModelStorable.
 * name is required and has no default, so it never takes a mask bit. Only navigationModelStorable,
 * whose default is null, is tracked. When that key is absent, the cached reflective
 * default-argument constructor is used so that the default applies.
 */
package com.raldeno.listingslice.search.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class RecentlySearchModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RecentlySearchModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "name",
        "navigationModelStorable",
    )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "name")

    /**
     * Declared nullable, so a JSON null for this key is accepted, unlike a null name.
     */
    private val navigationModelStorableAdapter: JsonAdapter<SearchNavigationModelStorable?> =
        moshi.adapter(
            SearchNavigationModelStorable::class.java,
            emptySet(),
            "navigationModelStorable",
        )

    @Volatile
    private var constructorCache: Constructor<RecentlySearchModel>? = null

    override fun fromJson(reader: JsonReader): RecentlySearchModel {
        var name: String? = null
        var navigationModelStorable: SearchNavigationModelStorable? = null
        // Bit 2 stands for navigationModelStorable, the second parameter. Bit 1 belongs to name
        // and stays set, which does no harm because name has no default to apply.
        var mask: Int = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    name = stringAdapter.fromJson(reader)
                    // A JSON null name fails here at once, while a missing name fails after the
                    // object ends, with missingProperty.
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                }
                1 -> {
                    navigationModelStorable = navigationModelStorableAdapter
                        .fromJson(reader)
                    // The bit is cleared even when the value was JSON null. An explicit null and a
                    // missing key therefore both give null but reach it through different
                    // constructors.
                    mask = mask and 2.inv()
                }
            }
        }
        reader.endObject()

        // -3 is -1 with bit 2 cleared: the key was present, so the primary constructor is enough.
        return if (mask == -3) {
            RecentlySearchModel(
                name = name ?: throw Util.missingProperty("name", "name", reader),
                navigationModelStorable = navigationModelStorable,
            )
        } else {
            // Example: {"name":"shoes"} leaves the mask at -1, so the reflective constructor gets
            // the name, null, -1 and a null marker, and it applies the default null.
            val localConstructor: Constructor<RecentlySearchModel> =
                this.constructorCache
                    ?: RecentlySearchModel::class.java.getDeclaredConstructor(
                        String::class.java,
                        SearchNavigationModelStorable::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { this.constructorCache = it }

            val localInstance = localConstructor.newInstance(
                name ?: throw Util.missingProperty("name", "name", reader),
                navigationModelStorable,
                mask,
                null,
            )

            localInstance
        }
    }

    /**
     * Both keys are written on every call, and the storable is passed to its adapter even when it
     * is null.
     */
    override fun toJson(writer: JsonWriter, value: RecentlySearchModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)

        writer.name("navigationModelStorable")
        navigationModelStorableAdapter.toJson(writer, value.navigationModelStorable)

        writer.endObject()
    }

    /**
     * 41 is the exact length of GeneratedJsonAdapter(RecentlySearchModel).
     */
    override fun toString(): String =
        buildString(41) {
            append("GeneratedJsonAdapter(")
                .append("RecentlySearchModel")
                .append(')')
        }
}
