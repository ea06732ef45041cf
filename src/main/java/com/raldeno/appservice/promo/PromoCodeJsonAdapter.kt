/*
 * Reads and writes PromoCode JSON objects with one Moshi adapter per distinct field type, all
 * looked up once in the constructor. fromJson takes the object's keys in whatever order they
 * arrive and matches each against the options table by position. It hands the value to the
 * matching adapter and builds the PromoCode only after endObject, once every field has been read.
 * toJson emits all sixteen keys in a fixed order under their JSON names, so the output uses
 * "promocodes" rather than promoCodes. Fields with the same type and qualifier share one adapter,
 * so displayName and alias both read through promocodeAdapter.
 */
package com.raldeno.appservice.promo

import com.raldeno.appkit.moshi.NullableBool
import com.raldeno.appkit.moshi.NullableDouble
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import org.joda.time.DateTime

class PromoCodeJsonAdapter(moshi: Moshi) : JsonAdapter<PromoCode>() {
    /**
     * A name's position in this list is the index selectName returns, and the when in fromJson
     * switches on that index. For example, "promocodes" is at position 9 and goes to promoCodes.
     * Adding or reordering a name means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("promotionId", "promocode",
        "promocodeType", "discountType", "discountValue", "minThreshold", "redemptionMethod", "tags",
        "displayName", "promocodes", "alias", "dateFrom", "dateTo", "source", "autoApplied", "used")

    private val promotionIdAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "promotionId")

    private val promocodeAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
        emptySet(), "promocode")

    private val promocodeTypeAdapter: JsonAdapter<PromoCode.Type?> =
        moshi.adapter<PromoCode.Type?>(PromoCode.Type::class.java, emptySet(), "promocodeType")

    private val discountTypeAdapter: JsonAdapter<PromoCode.DiscountType?> =
        moshi.adapter<PromoCode.DiscountType?>(PromoCode.DiscountType::class.java, emptySet(),
            "discountType")

    /**
     * Passing the NullableDouble qualifier makes Moshi return the adapter registered for that
     * annotation instead of the plain Double one. minThreshold reuses this adapter because it
     * carries the same qualifier.
     */
    private val discountValueAdapter: JsonAdapter<Double?> =
        moshi.adapter<Double?>(Double::class.javaObjectType,
            kotlin.collections.setOf<Annotation>(NullableDouble()), "discountValue")

    private val redemptionMethodAdapter:
        JsonAdapter<PromoCode.RedemptionMethod?> = moshi.adapter<PromoCode.RedemptionMethod?>(PromoCode.RedemptionMethod::class.java,
        emptySet(), "redemptionMethod")

    private val tagsAdapter: JsonAdapter<List<PromoCode.Tag>?> =
        moshi.adapter<List<PromoCode.Tag>?>(Types.newParameterizedType(List::class.java, PromoCode.Tag::class.java),
            emptySet(), "tags")

    private val promoCodesAdapter: JsonAdapter<List<PromoCode.Code>?> =
        moshi.adapter<List<PromoCode.Code>?>(Types.newParameterizedType(List::class.java, PromoCode.Code::class.java),
            emptySet(), "promoCodes")

    /**
     * Serves dateTo as well as dateFrom, in both directions.
     */
    private val dateTimeAdapter: JsonAdapter<DateTime?> = moshi.adapter<DateTime?>(DateTime::class.java,
        emptySet(), "dateFrom")

    private val sourceAdapter: JsonAdapter<PromoCode.Source?> =
        moshi.adapter<PromoCode.Source?>(PromoCode.Source::class.java, emptySet(), "source")

    /**
     * Shared by autoApplied and used, both Boolean? with the NullableBool qualifier.
     */
    private val autoAppliedAdapter: JsonAdapter<Boolean?> =
        moshi.adapter<Boolean?>(Boolean::class.javaObjectType,
            kotlin.collections.setOf<Annotation>(NullableBool()), "autoApplied")

    override fun toString(): String = "GeneratedJsonAdapter(PromoCode)"

    /**
     * Each field starts null, so a missing key leaves it null; if a key appears twice, the value
     * read last wins.
     */
    override fun fromJson(reader: JsonReader): PromoCode {
        var promotionId: String? = null
        var promocode: String? = null
        var promocodeType: PromoCode.Type? = null
        var discountType: PromoCode.DiscountType? = null
        var discountValue: Double? = null
        var minThreshold: Double? = null
        var redemptionMethod: PromoCode.RedemptionMethod? = null
        var tags: List<PromoCode.Tag>? = null
        var displayName: String? = null
        var promoCodes: List<PromoCode.Code>? = null
        var alias: String? = null
        var dateFrom: DateTime? = null
        var dateTo: DateTime? = null
        var source: PromoCode.Source? = null
        var autoApplied: Boolean? = null
        var used: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // A JSON null for the required promotionId fails at once with unexpectedNull,
                // which names the field and the reader's path.
                0 -> promotionId = this.promotionIdAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("promotionId", "promotionId", reader)
                1 -> promocode = this.promocodeAdapter.fromJson(reader)
                2 -> promocodeType = this.promocodeTypeAdapter.fromJson(reader)
                3 -> discountType = this.discountTypeAdapter.fromJson(reader)
                4 -> discountValue = this.discountValueAdapter.fromJson(reader)
                5 -> minThreshold = this.discountValueAdapter.fromJson(reader)
                6 -> redemptionMethod = this.redemptionMethodAdapter.fromJson(reader)
                7 -> tags = this.tagsAdapter.fromJson(reader)
                8 -> displayName = this.promocodeAdapter.fromJson(reader)
                9 -> promoCodes = this.promoCodesAdapter.fromJson(reader)
                10 -> alias = this.promocodeAdapter.fromJson(reader)
                11 -> dateFrom = this.dateTimeAdapter.fromJson(reader)
                12 -> dateTo = this.dateTimeAdapter.fromJson(reader)
                13 -> source = this.sourceAdapter.fromJson(reader)
                14 -> autoApplied = this.autoAppliedAdapter.fromJson(reader)
                15 -> used = this.autoAppliedAdapter.fromJson(reader)
                else -> {
                    // selectName returns -1 for a name not in options and does not consume it, so
                    // the name is skipped before its value. Unknown keys are ignored rather than
                    // causing a failure.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only promotionId is checked after the loop. If its key never appeared, missingProperty
        // is thrown, so an object like {"promocode":"X"} yields no PromoCode.
        return PromoCode(promotionId ?: throw Util.missingProperty("promotionId",
            "promotionId", reader), promocode, promocodeType, discountType, discountValue,
            minThreshold, redemptionMethod, tags, displayName, promoCodes, alias, dateFrom, dateTo,
            source, autoApplied, used)
    }

    override fun toJson(writer: JsonWriter, value_: PromoCode?) {
        // This adapter never writes a null PromoCode itself; wrapping it with nullSafe() is what
        // turns null into a JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Keys are written in the same order as the options table, and null fields are still
        // passed to their adapters after their names are written.
        writer.beginObject()
        writer.name("promotionId")
        this.promotionIdAdapter.toJson(writer, value_.promotionId)
        writer.name("promocode")
        this.promocodeAdapter.toJson(writer, value_.promocode)
        writer.name("promocodeType")
        this.promocodeTypeAdapter.toJson(writer, value_.promocodeType)
        writer.name("discountType")
        this.discountTypeAdapter.toJson(writer, value_.discountType)
        writer.name("discountValue")
        this.discountValueAdapter.toJson(writer, value_.discountValue)
        writer.name("minThreshold")
        this.discountValueAdapter.toJson(writer, value_.minThreshold)
        writer.name("redemptionMethod")
        this.redemptionMethodAdapter.toJson(writer, value_.redemptionMethod)
        writer.name("tags")
        this.tagsAdapter.toJson(writer, value_.tags)
        writer.name("displayName")
        this.promocodeAdapter.toJson(writer, value_.displayName)
        writer.name("promocodes")
        this.promoCodesAdapter.toJson(writer, value_.promoCodes)
        writer.name("alias")
        this.promocodeAdapter.toJson(writer, value_.alias)
        writer.name("dateFrom")
        this.dateTimeAdapter.toJson(writer, value_.dateFrom)
        writer.name("dateTo")
        this.dateTimeAdapter.toJson(writer, value_.dateTo)
        writer.name("source")
        this.sourceAdapter.toJson(writer, value_.source)
        writer.name("autoApplied")
        this.autoAppliedAdapter.toJson(writer, value_.autoApplied)
        writer.name("used")
        this.autoAppliedAdapter.toJson(writer, value_.used)
        writer.endObject()
    }
}
