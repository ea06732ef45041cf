package com.raldeno.appkit.moshi

import com.raldeno.appkit.common.moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

/**
 * The shared [Moshi] whose untyped values keep whole numbers as Long instead of Double, so a
 * stored 10000 is read back and sent again as 10000, not 10000.0.
 */
val strictNumberMoshi: Moshi = moshi.newBuilder()
    .add(object : JsonAdapter.Factory {
        override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
            if (type != Any::class.java || annotations.isNotEmpty()) return null
            val delegate = moshi.nextAdapter<Any>(this, type, annotations)
            return object : JsonAdapter<Any>() {
                override fun fromJson(reader: JsonReader): Any? = when (reader.peek()) {
                    JsonReader.Token.BEGIN_OBJECT -> {
                        val map = LinkedHashMap<String, Any?>()
                        reader.beginObject()
                        while (reader.hasNext()) map[reader.nextName()] = fromJson(reader)
                        reader.endObject()
                        map
                    }
                    JsonReader.Token.BEGIN_ARRAY -> {
                        val list = mutableListOf<Any?>()
                        reader.beginArray()
                        while (reader.hasNext()) list.add(fromJson(reader))
                        reader.endArray()
                        list
                    }
                    JsonReader.Token.NUMBER -> reader.nextString().let { it.toLongOrNull() ?: it.toDouble() }
                    else -> delegate.fromJson(reader)
                }

                override fun toJson(writer: JsonWriter, value: Any?) = delegate.toJson(writer, value)
            }
        }
    })
    .build()
