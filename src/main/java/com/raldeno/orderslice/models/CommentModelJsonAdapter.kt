/*
 * Reads and writes a comment model as a JSON object with five keys, handing each value to an
 * adapter taken from the Moshi instance given to the constructor. Reading collects keys in any
 * order into local nullable variables, then builds the model once the object ends, failing if
 * orderId or itemBrief is null or absent. Writing emits the five names in a fixed order.
 */
package com.raldeno.orderslice.models

import com.raldeno.appservice.order.OrderItemComments
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CommentModelJsonAdapter(moshi: Moshi) : JsonAdapter<CommentModel>() {
    /**
     * Positions in this list are the numbers matched in fromJson's when branches, so reordering it
     * means renumbering those.
     */
    private val options = JsonReader.Options.of("orderId", "status", "comments", "itemBrief", "selectedIndex")
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "orderId")
    private val statusAdapter = moshi.adapter<CommentModel.ViewStatus>(CommentModel.ViewStatus::class.java, emptySet(), "status")
    private val commentsAdapter = moshi.adapter<OrderItemComments>(OrderItemComments::class.java, emptySet(), "comments")
    private val itemBriefAdapter = moshi.adapter<CommentModel.OrderItemBrief>(CommentModel.OrderItemBrief::class.java, emptySet(), "itemBrief")

    /**
     * The boxed Integer type is used so that a null index can be carried.
     */
    private val selectedIndexAdapter =
            moshi.adapter<Int>(Int::class.javaObjectType, emptySet(), "selectedIndex")


    override fun fromJson(reader: JsonReader): CommentModel {
        var orderId: String? = null
        var status: CommentModel.ViewStatus? = null
        var comments: OrderItemComments? = null
        var itemBrief: CommentModel.OrderItemBrief? = null
        var selectedIndex: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, so {"orderId":"a","orderId":"b"} yields
            // orderId b.
            when (reader.selectName(options)) {
                0 -> orderId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("orderId", "orderId", reader)
                1 -> status = statusAdapter.fromJson(reader)
                2 -> comments = commentsAdapter.fromJson(reader)
                3 -> itemBrief = itemBriefAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("itemBrief", "itemBrief", reader)
                4 -> selectedIndex = selectedIndexAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An explicit null was already rejected in the loop with unexpectedNull; a key that never
        // appeared is reported here with missingProperty, while status, comments and selectedIndex
        // stay null when absent.
        return CommentModel(orderId ?: throw Util.missingProperty("orderId", "orderId", reader), status, comments,
                itemBrief ?: throw Util.missingProperty("itemBrief", "itemBrief", reader), selectedIndex)
    }

    override fun toJson(writer: JsonWriter, value_: CommentModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("orderId")
        stringAdapter.toJson(writer, value_.orderId)
        writer.name("status")
        statusAdapter.toJson(writer, value_.status)
        writer.name("comments")
        commentsAdapter.toJson(writer, value_.comments)
        writer.name("itemBrief")
        itemBriefAdapter.toJson(writer, value_.itemBrief)
        writer.name("selectedIndex")
        selectedIndexAdapter.toJson(writer, value_.selectedIndex)
        writer.endObject()
    }

    /**
     * Capacity 34 equals the label's length: a 21-character prefix, 12 for the type name and the
     * closing parenthesis.
     */
    override fun toString() = buildString(34) {
        append("GeneratedJsonAdapter(").append("CommentModel").append(')')
    }
}
