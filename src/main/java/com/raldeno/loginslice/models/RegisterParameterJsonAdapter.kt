/*
 * Converts RegisterParameter to and from a JSON object with username, password, nickname and mode.
 * Every constructor parameter has a default, so fromJson clears one mask bit per key it reads,
 * from bit 0 for username to bit 3 for mode. It calls the plain constructor only when all four
 * keys were seen. Otherwise it passes the partial values and the mask to the reflected
 * default-argument constructor, cached in constructorRef, which applies defaults wherever a bit is
 * still set.
 */
package com.raldeno.loginslice.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@ExperimentalStdlibApi
internal class RegisterParameterJsonAdapter(moshi: Moshi) : JsonAdapter<RegisterParameter>() {

    private val options = JsonReader.Options.of("username", "password", "nickname", "mode")

    /**
     * One adapter serves all three text fields, and a null it returns is stored as is, whereas a
     * null mode throws.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "username")

    private val modeAdapter: JsonAdapter<RegisterParameter.Mode> = moshi.adapter(RegisterParameter.Mode::class.java, emptySet(), "mode")

    @Volatile
    private var constructorRef: Constructor<RegisterParameter>? = null

    override fun fromJson(reader: JsonReader): RegisterParameter {
        var username: String? = null
        var password: String? = null
        var nickname: String? = null
        var mode: RegisterParameter.Mode? = null

        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    username = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    password = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    nickname = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    mode = modeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "mode",
                        "mode",
                        reader
                    )
                    mask = mask and 0xfffffff7.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // With all four keys read, -1 with bits 0 to 3 cleared is 0xfffffff0. If only username and
        // mode arrive, mask is 0xfffffff6 and the else branch runs.
        return if (mask == 0xfffffff0.toInt()) {
            RegisterParameter(
                username = username,
                password = password,
                nickname = nickname,
                mode = mode as RegisterParameter.Mode
            )
        } else {
            val localConstructor = constructorRef
                ?: RegisterParameter::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    RegisterParameter.Mode::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }
            // An absent key leaves its variable null and its bit set, so for mode the constructor
            // uses NORMAL_REGISTER in place of the null, and the text fields get their null
            // defaults.
            localConstructor.newInstance(username, password, nickname, mode, mask, null)
        }
    }

    /**
     * All four key names are written every time, whatever the field values are.
     */
    override fun toJson(writer: JsonWriter, value_: RegisterParameter?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("username")
        stringAdapter.toJson(writer, value_.username)

        writer.name("password")
        stringAdapter.toJson(writer, value_.password)

        writer.name("nickname")
        stringAdapter.toJson(writer, value_.nickname)

        writer.name("mode")
        modeAdapter.toJson(writer, value_.mode)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(RegisterParameter)"
}
