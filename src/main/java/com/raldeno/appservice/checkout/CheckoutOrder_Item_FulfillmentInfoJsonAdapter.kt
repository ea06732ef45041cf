/*
 * Converts CheckoutOrder.Item.FulfillmentInfo to and from a two-key JSON object. isPreOrder goes
 * through a NullableBool-qualified Boolean adapter, and fulfillmentDate through whatever Joda
 * DateTime adapter the Moshi instance provides. Both fields are optional: a missing key or a JSON
 * null leaves the field null, and unknown keys are skipped.
 */
package com.raldeno.appservice.checkout

import com.raldeno.appkit.moshi.NullableBool
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import org.joda.time.DateTime

class CheckoutOrder_Item_FulfillmentInfoJsonAdapter(moshi: Moshi) : JsonAdapter<CheckoutOrder.Item.FulfillmentInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("isPreOrder", "fulfillmentDate")

    /**
     * The boxed Boolean type lets null be carried, and the NullableBool qualifier selects the
     * adapter registered for that annotation.
     */
    private val isPreOrderAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            setOf(NullableBool()
            ), "isPreOrder")

    private val fulfillmentDateAdapter: JsonAdapter<DateTime?> = moshi.adapter(DateTime::class.java, emptySet(),
            "fulfillmentDate")

    /**
     * A capacity of 56 is the exact length of the text built: 21 + 34 + 1 characters.
     */
    override fun toString(): String = buildString(56) {
            append("GeneratedJsonAdapter(").append("CheckoutOrder.Item.FulfillmentInfo").append(')')
        }

    override fun fromJson(reader: JsonReader): CheckoutOrder.Item.FulfillmentInfo {
        reader.beginObject()
        var isPreOrder: Boolean? = null
        var fulfillmentDate: DateTime? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> isPreOrder = isPreOrderAdapter.fromJson(reader)
                1 -> fulfillmentDate = fulfillmentDateAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // No field is required, so an empty object yields FulfillmentInfo(null, null).
        return CheckoutOrder.Item.FulfillmentInfo(isPreOrder, fulfillmentDate)
    }

    /**
     * Both keys are named on every call, whether their values are null or not.
     */
    override fun toJson(writer: JsonWriter, value_: CheckoutOrder.Item.FulfillmentInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("isPreOrder")
        isPreOrderAdapter.toJson(writer, value_.isPreOrder)
        writer.name("fulfillmentDate")
        fulfillmentDateAdapter.toJson(writer, value_.fulfillmentDate)
        writer.endObject()
    }
}
