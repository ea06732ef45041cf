package com.raldeno.appkit.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

/**
 * Reads a [SingleOrList] list from an array, or from a single value as a one-item list; writes it
 * as an array.
 */
object SingleOrListAdapterFactory : JsonAdapter.Factory {

    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        val delegateAnnotations = Types.nextAnnotations(annotations, SingleOrList::class.java) ?: return null
        val listAdapter = moshi.adapter<List<Any?>>(type, delegateAnnotations)
        val itemAdapter = moshi.adapter<Any?>(Types.collectionElementType(type, List::class.java), delegateAnnotations)
        return object : JsonAdapter<List<Any?>>() {
            override fun fromJson(reader: JsonReader): List<Any?>? =
                if (reader.peek() == JsonReader.Token.BEGIN_ARRAY) {
                    listAdapter.fromJson(reader)
                } else {
                    listOf(itemAdapter.fromJson(reader))
                }

            override fun toJson(writer: JsonWriter, value: List<Any?>?) {
                listAdapter.toJson(writer, value)
            }
        }.nullSafe()
    }
}
