/*
 * Reads and writes SocialShareParameter as a JSON object of seven named fields. fromJson matches
 * each key against options, decodes it with a shared per-type adapter and clears a bit in mask0
 * for every field that has a default. It then either calls the primary constructor or, when some
 * defaulted field was absent, the constructor that applies Kotlin defaults, which it looks up by
 * reflection once and caches. toJson always writes all seven fields in the same fixed order.
 */
package com.raldeno.pandakit.navigations

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION")
class SocialShareParameterJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SocialShareParameter>() {
    
    /**
     * The order of these names sets the index selectName returns: dialogTitle is 0 through
     * needAppendShareInfo at 6, matching the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("dialogTitle", "shareItems",
            "wechatNotInstallMsg", "wechatNotSupportMsg", "copySuccessMsg",
            "shouldRemoveDimmedBackGround", "needAppendShareInfo")
    
    private val dialogTitleAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "dialogTitle")
    
    private val shareItemsAdapter: JsonAdapter<List<SocialShareItem>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, SocialShareItem::class.java),
            emptySet(), "shareItems")
    
    /**
     * One Int adapter serves all three message fields, and one Boolean adapter serves both flags.
     */
    private val integerAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "wechatNotInstallMsg")
    
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "shouldRemoveDimmedBackGround")
    
    /**
     * Starts empty and is filled on the first decode that needs defaults. Two threads may both
     * look it up, but each stores the same constructor.
     */
    @Volatile
    private var constructor: Constructor<SocialShareParameter>? = null
    
    public override fun fromJson(reader: JsonReader): SocialShareParameter {
        var dialogTitle: String? = null
        var shareItems: List<SocialShareItem>? = null
        // These starting values are placeholders: when a field's bit stays set, the defaults
        // constructor ignores them and uses the declared default.
        var wechatNotInstallMsg: Int? = 0
        var wechatNotSupportMsg: Int? = 0
        var copySuccessMsg: Int? = 0
        var shouldRemoveDimmedBackGround: Boolean? = false
        var needAppendShareInfo: Boolean? = false
        // All bits start set. Bit n is cleared when the field at option index n is read, except
        // bit 1, because shareItems has no default and is checked separately.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key is decoded again and its later value wins. An explicit JSON null for
            // any field throws instead of falling back to a default.
            when (reader.selectName(options)) {
                0 -> {
                    dialogTitle = dialogTitleAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("dialogTitle", "dialogTitle", reader)
                    mask0 = mask0 and 1.inv()
                }
                // No mask bit is cleared here, because a missing shareItems fails with
                // missingProperty in both construction paths.
                1 -> shareItems = shareItemsAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("shareItems", "shareItems", reader)
                2 -> {
                    wechatNotInstallMsg = integerAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("wechatNotInstallMsg", "wechatNotInstallMsg", reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    wechatNotSupportMsg = integerAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("wechatNotSupportMsg", "wechatNotSupportMsg", reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    copySuccessMsg = integerAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("copySuccessMsg", "copySuccessMsg", reader)
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    shouldRemoveDimmedBackGround = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("shouldRemoveDimmedBackGround",
                            "shouldRemoveDimmedBackGround", reader)
                    mask0 = mask0 and 32.inv()
                }
                6 -> {
                    needAppendShareInfo = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("needAppendShareInfo", "needAppendShareInfo", reader)
                    mask0 = mask0 and 64.inv()
                }
                -1 -> {
                    // Unknown keys are dropped, together with any nested value they hold.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffff82 is -1 with bits 0, 2, 3, 4, 5 and 6 cleared, meaning every defaulted field
        // was present. If only copySuccessMsg is absent, bit 4 stays set, mask0 is 0xffffff92, and
        // the else branch lets the class's default fill that field.
        if (mask0 == 0xffffff82.toInt()) {
            return SocialShareParameter(
                dialogTitle!!,
                shareItems ?: throw Util.missingProperty("shareItems", "shareItems", reader),
                wechatNotInstallMsg!!,
                wechatNotSupportMsg!!,
                copySuccessMsg!!,
                shouldRemoveDimmedBackGround!!,
                needAppendShareInfo!!
            )
        } else {
            // This signature is the seven properties followed by the int bitmask and the marker
            // parameter that Kotlin adds to constructors with default arguments.
            val localConstructor: Constructor<SocialShareParameter> = this.constructor ?:
                    SocialShareParameter::class.java.getDeclaredConstructor(String::class.java,
                    List::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructor = it
            }
            // mask0 tells the constructor which arguments to replace with defaults. The final null
            // fills the marker slot.
            val result = localConstructor.newInstance(
                dialogTitle,
                shareItems ?: throw Util.missingProperty("shareItems", "shareItems", reader),
                wechatNotInstallMsg,
                wechatNotSupportMsg,
                copySuccessMsg,
                shouldRemoveDimmedBackGround,
                needAppendShareInfo,
                mask0,
                null
            )
            return result
        }
    }
    
    /**
     * A null value throws rather than writing JSON null. Default values are still written, so the
     * output always has every key.
     */
    public override fun toJson(writer: JsonWriter, value_: SocialShareParameter?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("dialogTitle")
        dialogTitleAdapter.toJson(writer, value_.dialogTitle)
        writer.name("shareItems")
        shareItemsAdapter.toJson(writer, value_.shareItems)
        writer.name("wechatNotInstallMsg")
        integerAdapter.toJson(writer, value_.wechatNotInstallMsg)
        writer.name("wechatNotSupportMsg")
        integerAdapter.toJson(writer, value_.wechatNotSupportMsg)
        writer.name("copySuccessMsg")
        integerAdapter.toJson(writer, value_.copySuccessMsg)
        writer.name("shouldRemoveDimmedBackGround")
        booleanAdapter.toJson(writer, value_.shouldRemoveDimmedBackGround)
        writer.name("needAppendShareInfo")
        booleanAdapter.toJson(writer, value_.needAppendShareInfo)
        writer.endObject()
    }
    
    /**
     * 42 is the exact length: 21 characters of prefix, 20 of name and 1 for the parenthesis.
     */
    public override fun toString(): String = buildString(42) {
            append("GeneratedJsonAdapter(").append("SocialShareParameter").append(')') }
}
