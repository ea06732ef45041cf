/*
 * Converts AddressFormParameter to and from a JSON object with the keys mode, content and
 * addressParameter, passing each value to an adapter taken from the given Moshi at construction.
 * fromJson accepts keys in any order, skips unknown ones and records in a bitmask which of the two
 * defaulted fields were read. toJson always writes all three keys, including content when it is
 * null.
 */
package com.raldeno.accountslice.models

import com.raldeno.appservice.address.Address
import com.raldeno.pandakit.navigations.AddressParameter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AddressFormParameterJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AddressFormParameter>() {
    /**
     * The key order here sets the indices 0, 1 and 2 that selectName returns in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("mode", "content", "addressParameter")

    private val nullableModeAdapter: JsonAdapter<AddressFormParameter.Mode> =
        moshi.adapter(AddressFormParameter.Mode::class.java, emptySet(), "mode")

    private val nullableAddressAdapter: JsonAdapter<Address?> = moshi.adapter(Address::class.java, emptySet(), "content")

    private val addressParameterAdapter: JsonAdapter<AddressParameter> =
        moshi.adapter(AddressParameter::class.java, emptySet(), "addressParameter")

    /**
     * Set on first use by fromJson and reused afterwards; the volatile write lets other threads
     * see the looked-up constructor.
     */
    @Volatile
    private var constructorRef: Constructor<AddressFormParameter>? = null

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("AddressFormParameter").append(')')
    }

    override fun fromJson(reader: JsonReader): AddressFormParameter {
        var mode: AddressFormParameter.Mode? = null
        var content: Address? = null
        var addressParameter: AddressParameter? = null
        // Every bit starts set, meaning "use the default"; reading mode clears bit 0 and reading
        // content clears bit 1.
        var mask0 = -1
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for mode is rejected here instead of falling back to
                    // Mode.ADD.
                    mode = nullableModeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "mode",
                        "mode",
                        reader
                    )
                    mask0=mask0 and 1.inv()
                }
                1 -> {
                    // A JSON null is accepted and still clears bit 1, so the default is not
                    // applied.
                    content = nullableAddressAdapter.fromJson(reader)
                    mask0=mask0 and 2.inv()
                }
                // This field is required and has no default, so it has no mask bit; its absence is
                // reported only after the object ends.
                2 -> addressParameter = addressParameterAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "addressParameter",
                    "addressParameter",
                    reader
                )
            }
        }
        reader.endObject()
        // -1 with bits 0 and 1 cleared is -4, so both mode and content were read; with only
        // content read the mask is -3, the else branch runs and mode becomes Mode.ADD.
        return if (mask0 == -4) {
            AddressFormParameter(
                mode = mode as AddressFormParameter.Mode, content = content, addressParameter = addressParameter ?: throw Util.missingProperty(
                    "addressParameter",
                    "addressParameter",
                    reader
                )
            )
        } else {
            // This constructor takes the mask as an extra int plus a marker, and applies the
            // default for each parameter whose bit is still set.
            val localConstructor: Constructor<AddressFormParameter> = this.constructorRef
                ?: AddressFormParameter::class.java.getDeclaredConstructor(
                    AddressFormParameter.Mode::class.java,
                    Address::class.java,
                    AddressParameter::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            localConstructor.newInstance(
                mode,
                content,
                addressParameter ?: throw Util.missingProperty("addressParameter", "addressParameter", reader),
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: AddressFormParameter?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("mode")
        nullableModeAdapter.toJson(writer, value_.mode)
        writer.name("content")
        nullableAddressAdapter.toJson(writer, value_.content)
        writer.name("addressParameter")
        addressParameterAdapter.toJson(writer, value_.addressParameter)
        writer.endObject()
    }
}
