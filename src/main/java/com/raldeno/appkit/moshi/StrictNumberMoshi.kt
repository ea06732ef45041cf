package com.raldeno.appkit.moshi

import com.raldeno.appkit.common.moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

/**
 * The shared [moshi] whose untyped (Any) values keep whole numbers as Long rather than Double, so a
 * value written as 1 reads back as 1, not 1.0.
 */
val strictNumberMoshi: Moshi = moshi.newBuilder().add(StrictNumberAdapterFactory).build()

private object StrictNumberAdapterFactory : JsonAdapter.Factory {

    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        if (type != Any::class.java) return null
        val delegate = moshi.nextAdapter<Any>(this, type, annotations)
        return object : JsonAdapter<Any>() {
            override fun fromJson(reader: JsonReader): Any? =
                if (reader.peek() == JsonReader.Token.NUMBER) {
                    val number = reader.nextString()
                    number.toLongOrNull() ?: number.toDouble()
                } else {
                    delegate.fromJson(reader)
                }

            override fun toJson(writer: JsonWriter, value: Any?) {
                delegate.toJson(writer, value)
            }
        }
    }
}
