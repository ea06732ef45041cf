/*
 * Converts CheckoutOrderPid to and from a JSON object. fromJson reads the keys in any order and
 * matches each one to an index in options. It keeps each value in a nullable local and builds the
 * data class only after endObject, so required keys are checked once the whole object is consumed.
 * toJson writes all eight properties in a fixed order. Both directions use the same delegate
 * adapters, which are fetched from Moshi once, at construction.
 */
package com.raldeno.appservice.checkout

import com.raldeno.appservice.pid.VerifyLevel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.joda.time.DateTime

class CheckoutOrderPidJsonAdapter(moshi: Moshi) : JsonAdapter<CheckoutOrderPid>() {
    /**
     * The key order here sets the indices that selectName returns, so the when branches in
     * fromJson must stay in step with it; inserting a key shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("checkoutOrderId", "personalIdId",
            "backImageId", "expiryDate", "frontImageId", "maskedIdNumber", "maskedName", "verifyLevel")
    /**
     * This non-null String adapter is reused for both required IDs, checkoutOrderId and
     * personalIdId.
     */
    private val checkoutOrderIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "checkoutOrderId")
    /**
     * This nullable String adapter is shared by all four optional string properties, not just
     * backImageId.
     */
    private val backImageIdAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "backImageId")
    private val expiryDateAdapter: JsonAdapter<DateTime?> = moshi.adapter(DateTime::class.java, emptySet(), "expiryDate")
    private val verifyLevelAdapter: JsonAdapter<VerifyLevel?> = moshi.adapter(VerifyLevel::class.java, emptySet(), "verifyLevel")

    override fun fromJson(reader: JsonReader): CheckoutOrderPid {
        var checkoutOrderId: String? = null
        var personalIdId: String? = null
        var backImageId: String? = null
        var expiryDate: DateTime? = null
        var frontImageId: String? = null
        var maskedIdNumber: String? = null
        var maskedName: String? = null
        var verifyLevel: VerifyLevel? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key that is present with an explicit null fails at once with unexpectedNull,
                // e.g. {"checkoutOrderId":null}; a repeated key simply overwrites the earlier
                // value.
                0 -> checkoutOrderId = checkoutOrderIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("checkoutOrderId", "checkoutOrderId", reader)
                1 -> personalIdId = checkoutOrderIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("personalIdId", "personalIdId", reader)
                2 -> backImageId = backImageIdAdapter.fromJson(reader)
                3 -> expiryDate = expiryDateAdapter.fromJson(reader)
                4 -> frontImageId = backImageIdAdapter.fromJson(reader)
                5 -> maskedIdNumber = backImageIdAdapter.fromJson(reader)
                6 -> maskedName = backImageIdAdapter.fromJson(reader)
                7 -> verifyLevel = verifyLevelAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys (selectName gives -1) are dropped name first, then value, so
                    // extra fields such as {"note":{...}} do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent required keys are reported here, after the object is closed:
        // {"checkoutOrderId":"a"} yields missingProperty for personalIdId, while every optional
        // property simply stays null.
        return CheckoutOrderPid(
                checkoutOrderId = checkoutOrderId ?: throw Util.missingProperty("checkoutOrderId", "checkoutOrderId", reader),
                personalIdId = personalIdId ?: throw Util.missingProperty("personalIdId", "personalIdId", reader),
                backImageId = backImageId,
                expiryDate = expiryDate,
                frontImageId = frontImageId,
                maskedIdNumber = maskedIdNumber,
                maskedName = maskedName,
                verifyLevel = verifyLevel
        )
    }

    override fun toJson(writer: JsonWriter, value_: CheckoutOrderPid?) {
        // The adapter never writes a JSON null for the whole object, so a null value is rejected
        // rather than emitted.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("checkoutOrderId")
        checkoutOrderIdAdapter.toJson(writer, value_.checkoutOrderId)
        writer.name("personalIdId")
        checkoutOrderIdAdapter.toJson(writer, value_.personalIdId)
        writer.name("backImageId")
        backImageIdAdapter.toJson(writer, value_.backImageId)
        writer.name("expiryDate")
        // Null optional values still pass through their adapters, so whether the key appears as
        // null or is dropped depends on the writer's null settings.
        expiryDateAdapter.toJson(writer, value_.expiryDate)
        writer.name("frontImageId")
        backImageIdAdapter.toJson(writer, value_.frontImageId)
        writer.name("maskedIdNumber")
        backImageIdAdapter.toJson(writer, value_.maskedIdNumber)
        writer.name("maskedName")
        backImageIdAdapter.toJson(writer, value_.maskedName)
        writer.name("verifyLevel")
        verifyLevelAdapter.toJson(writer, value_.verifyLevel)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(CheckoutOrderPid)"
    }
}
