/*
 * Reads and writes an Operation as a JSON object with the keys op, path and value. Reading records
 * in a bit mask which of op and path were present. When both were present, Operation's constructor
 * is called directly. Otherwise the constructor that takes the mask is looked up by reflection
 * once, cached, and invoked so that the absent parameters take their defaults. The value map is
 * required: an explicit null or a missing key throws. Writing always emits all three keys.
 */
package com.raldeno.appservice.checkout

import com.raldeno.appservice.checkout.ChargeOrder.Operation
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ChargeOrder_OperationJsonAdapter(moshi: Moshi) : JsonAdapter<Operation>() {
    private val options = JsonReader.Options.of("op", "path", "value")
    private val verbAdapter = moshi.adapter<Operation.Verb>(Operation.Verb::class.java, emptySet(), "op")
    private val pathAdapter = moshi.adapter<String>(String::class.java, emptySet(), "path")
    private val valueAdapter = moshi.adapter<Map<String, Any>>(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java), emptySet(), "value")

    /**
     * Volatile, so a constructor found by one thread is visible to other threads. A concurrent
     * first call may look it up again.
     */
    @Volatile
    private var constructorCache: Constructor<Operation>? = null

    override fun fromJson(reader: JsonReader): Operation {
        var op: Operation.Verb? = null
        var path: String? = null
        var value: Map<String, Any>? = null
        // Starts with all bits set. Bit 0 is cleared when op is read and bit 1 when path is read,
        // even if the JSON value is null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when(reader.selectName(options)) {
                0 -> {
                    op = verbAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    path = pathAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    value = valueAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__", "value", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: with both keys read, -1 with bits 0 and 1 cleared is 0xfffffffc (-4), so the
        // direct call is used. With only op read, the mask is 0xfffffffe, so path's bit stays set
        // and the reflective branch runs.
        if (mask0 == 0xfffffffc.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return Operation(op = op,
                    path = path,
                    value = value ?: throw Util.missingProperty("value__", "value", reader))
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorCache
            val constructor = localConstructor ?: Operation::class.java.getDeclaredConstructor(Operation.Verb::class.java,
                    String::class.java,
                    Map::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorCache = it }
            // mask0 tells this constructor which arguments to replace with their defaults. The
            // trailing null fills the DEFAULT_CONSTRUCTOR_MARKER parameter.
            return constructor.newInstance(
                    op,
                    path,
                    value ?: throw Util.missingProperty("value__", "value", reader),
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: Operation?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
         writer.beginObject()
        writer.name("op")
        verbAdapter.toJson(writer, value.op)
        writer.name("path")
        pathAdapter.toJson(writer, value.path)
        writer.name("value")
        valueAdapter.toJson(writer, value.value)
        writer.endObject()
    }

    override fun toString(): String = StringBuilder(43).append("GeneratedJsonAdapter(").append("ChargeOrder.Operation").append(')').toString()
}
