/*
 * Converts between JSON objects and ThirdPartySdkItem with Moshi. fromJson matches the four known
 * keys, reads each one through a child adapter for its type, and builds the item. toJson writes
 * the same four keys back in a fixed order. iconRes, titleRes and shareMessage are required, but
 * tipRes may be absent, and then construction goes through a default-argument constructor found by
 * reflection so the class's own default applies. That constructor is looked up the first time it
 * is needed and kept in constructorRef for later calls.
 */
package com.raldeno.pandakit.navigations

import com.raldeno.socialsdk.model.ShareMessage
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JsonAdapter for [ThirdPartySdkItem].
 */
@Suppress("DEPRECATION")
class ThirdPartySdkItemJsonAdapter constructor(moshi: Moshi) : JsonAdapter<ThirdPartySdkItem>() {
    /**
     * The order of these keys fixes the index selectName returns: 0 for iconRes, 1 for titleRes, 2
     * for tipRes and 3 for shareMessage.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("iconRes", "titleRes", "tipRes", "shareMessage")
    /**
     * One non-null Int adapter serves both iconRes and titleRes.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "iconRes")
    private val tipResAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "tipRes")
    private val shareMessageAdapter: JsonAdapter<ShareMessage> =
        moshi.adapter(ShareMessage::class.java, emptySet(), "shareMessage")

    /**
     * Volatile, so a constructor cached by one thread is seen by others; two threads racing on the
     * first default-path call may each look it up before one stores it.
     */
    @Volatile
    private var constructorRef: Constructor<ThirdPartySdkItem>? = null

    override fun fromJson(reader: JsonReader): ThirdPartySdkItem {
        var iconRes: Int? = null
        var titleRes: Int? = null
        var tipRes: Int? = null
        var shareMessage: ShareMessage? = null
        // Each set bit marks a parameter whose default should apply. Starting at -1 sets every
        // bit, and only the tipRes bit (0x4) is ever cleared, so the value ends as -1 or -5.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys are skipped together with their values. An explicit null for a required
            // key fails at once, while an absent key is caught only after the object ends.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> iconRes = intAdapter.fromJson(reader)
                       ?: throw Util.unexpectedNull("iconRes", "iconRes", reader)
                1 -> titleRes = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("titleRes", "titleRes", reader)
                2 -> {
                    tipRes = tipResAdapter.fromJson(reader)
                    // The bit is cleared even when tipRes is an explicit JSON null, so that null
                    // is used instead of the default.
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> shareMessage = shareMessageAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("shareMessage", "shareMessage", reader)
            }
        }
        reader.endObject()
        // -1 and 0x4.inv() gives -5, so this branch means tipRes was present and the primary
        // constructor can be called directly.
        if (mask0 == -5) {
            val _iconRes = iconRes ?: throw Util.missingProperty("iconRes", "iconRes", reader)
            val _titleRes = titleRes ?: throw Util.missingProperty("titleRes", "titleRes", reader)
            val _shareMessage = shareMessage ?: throw Util.missingProperty("shareMessage", "shareMessage", reader)
            return ThirdPartySdkItem(
                iconRes = _iconRes,
                titleRes = _titleRes,
                tipRes = tipRes,
                shareMessage = _shareMessage
            )
        } else {
            // Reflective synthetic constructor that applies the defaults marked in the mask.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<ThirdPartySdkItem> =
                this.constructorRef ?: ThirdPartySdkItem::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaObjectType,
                    ShareMessage::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                    .also { this.constructorRef = it }
            val _iconRes = iconRes ?: throw Util.missingProperty("iconRes", "iconRes", reader)
            val _titleRes = titleRes ?: throw Util.missingProperty("titleRes", "titleRes", reader)
            val _shareMessage = shareMessage ?: throw Util.missingProperty("shareMessage", "shareMessage", reader)
            // mask0 is -1 here, so the default for tipRes is applied; the trailing null fills the
            // default-constructor marker slot.
            return localConstructor.newInstance(
                _iconRes,
                _titleRes,
                tipRes,
                _shareMessage,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ThirdPartySdkItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("iconRes")
        intAdapter.toJson(writer, value_.iconRes)
        writer.name("titleRes")
        intAdapter.toJson(writer, value_.titleRes)
        writer.name("tipRes")
        tipResAdapter.toJson(writer, value_.tipRes)
        writer.name("shareMessage")
        shareMessageAdapter.toJson(writer, value_.shareMessage)
        writer.endObject()
    }

    /**
     * 39 is the exact length of GeneratedJsonAdapter(ThirdPartySdkItem).
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("ThirdPartySdkItem").append(')')
    }
}
