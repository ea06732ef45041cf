/*
 * Converts WishListBubble to and from a JSON object with state and showTime keys. fromJson records
 * in a bit mask which keys it read. When both are present it calls the primary constructor
 * directly. Otherwise it calls the constructor that also takes the mask, so unread parameters get
 * their declared defaults. A key that is present but holds null throws instead of falling back to
 * the default.
 */
package com.raldeno.pandakit.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WishListBubbleJsonAdapter(moshi: Moshi) : JsonAdapter<WishListBubble>() {

    @Volatile
    private var constructorRef: Constructor<WishListBubble>? = null

    private val options: JsonReader.Options =
        JsonReader.Options.of("state", "showTime")

    private val stateAdapter: JsonAdapter<WishListBubble.State> = moshi.adapter(
        WishListBubble.State::class.java, emptySet(), "state")

    private val showTimeAdapter: JsonAdapter<Long> = moshi.adapter(
        java.lang.Long.TYPE, emptySet(), "showTime")

    override fun fromJson(reader: JsonReader): WishListBubble {
        var state: WishListBubble.State? = null
        var showTime: Long = 0L
        // All bits start set. Reading state clears bit 0 and reading showTime clears bit 1.
        var _mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    state = stateAdapter.fromJson(reader)
                    if (state == null) {
                        throw Util.unexpectedNull("state", "state", reader)
                    }
                    _mask = _mask and 0xfffffffe.toInt()
                }
                1 -> {
                    showTime = showTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "showTime", "showTime", reader)
                    _mask = _mask and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Only reading both keys leaves exactly 0xfffffffc. For example, {"state":"ACTIVE"} leaves
        // 0xfffffffe, so the mask-taking constructor runs and showTime becomes its default of -1
        // rather than the local 0.
        return if (_mask == 0xfffffffc.toInt()) {
            WishListBubble(
                state = state!!,
                showTime = showTime)
        } else {
            val localConstructor: Constructor<WishListBubble> = this.constructorRef ?: WishListBubble::class.java.getDeclaredConstructor(WishListBubble.State::class.java, java.lang.Long.TYPE, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            localConstructor.newInstance(state, showTime, _mask, null)
        }
    }

    /**
     * Both fields are always written, even when they hold their defaults.
     */
    override fun toJson(writer: JsonWriter, value: WishListBubble?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("state")
        stateAdapter.toJson(writer, value.state)

        writer.name("showTime")
        showTimeAdapter.toJson(writer, value.showTime)

        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(${"WishListBubble"})"
    }
}
