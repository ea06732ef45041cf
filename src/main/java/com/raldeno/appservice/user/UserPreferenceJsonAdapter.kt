/*
 * Converts UserPreference to and from JSON objects with the keys code, updatedDate and values,
 * handing each field to an adapter taken from the supplied Moshi. fromJson reads the keys in any
 * order into locals. It then builds the object through either the primary constructor or the
 * default-arguments constructor, and assigns values afterwards only if that key appeared. toJson
 * writes all three keys every time, even when a field is null.
 */
package com.raldeno.appservice.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.joda.time.DateTime

class UserPreferenceJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserPreference>() {
    /**
     * Key order fixes the indexes selectName returns: 0 for code, 1 for updatedDate and 2 for
     * values.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code", "updatedDate", "values")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "code")

    private val dateTimeAdapter: JsonAdapter<DateTime> = moshi.adapter<DateTime>(DateTime::class.java, emptySet(),
            "updatedDate")

    private val listAdapter: JsonAdapter<List<String>> = moshi.adapter<List<String>>(Types.newParameterizedType(List::
            class.java, String::class.java), emptySet(), "values")

    @Volatile
    private var constructorRef: Constructor<UserPreference>? = null

    override fun fromJson(reader: JsonReader): UserPreference {
        var code: String? = null
        var updatedDate: DateTime? = null
        var values: List<String>? = null
        var isValuesSet = false
        // Bit 1 stays set while updatedDate is missing, which tells the default-arguments
        // constructor to apply that parameter's default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    code = stringAdapter.fromJson(reader)
                }
                1 -> {
                    updatedDate = dateTimeAdapter.fromJson(reader)
                    // Clearing bit 1 (-1 and -3 gives -3) marks updatedDate as read from the
                    // input.
                    mask0 = mask0 and -3
                }
                2 -> {
                    values = listAdapter.fromJson(reader)
                    isValuesSet = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A mask of -3 means every defaulted parameter was supplied, so the ordinary constructor
        // can be used without reflection.
        if (mask0 == (-3)) {
            val result = UserPreference(code, updatedDate)
            if (isValuesSet) {
                result.values = values
            }
            return result
        } else {
            val localConstructor: Constructor<UserPreference> = this.constructorRef ?:
                    UserPreference::class.java.getDeclaredConstructor(String::class.java, DateTime::class.java,
                            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            // The trailing null fills the marker parameter, and a mask of -1 makes updatedDate
            // take its default of null.
            return localConstructor.newInstance(code, updatedDate, mask0, null).also {
                if (isValuesSet) {
                    it.values = values
                }
            }
        }
    }

    override fun toJson(writer: JsonWriter, value: UserPreference?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        stringAdapter.toJson(writer, value.code)
        writer.name("updatedDate")
        dateTimeAdapter.toJson(writer, value.updatedDate)
        writer.name("values")
        listAdapter.toJson(writer, value.values)
        writer.endObject()
    }

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("UserPreference").append(')')
    }
}
