/*
 * Converts Entry to and from a JSON object. The constructor asks the given Moshi instance once for
 * one delegate adapter per property type, and both directions reuse those delegates. fromJson
 * matches each incoming key to an index in options and fills a local variable, then builds the
 * Entry from those variables. toJson writes the fifteen keys in a fixed order and hands each value
 * to its delegate.
 */
package com.raldeno.appservice.promo

import com.raldeno.appservice.product.Product
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import org.joda.time.DateTime

class EntryJsonAdapter(moshi: Moshi) : JsonAdapter<Entry>() {
    /**
     * The position of each name here is the index that selectName returns and that the when in
     * fromJson branches on. Reordering this list means renumbering those branches.
     */
    val options: JsonReader.Options = JsonReader.Options.of("id", "promotionId", "promoCodes", "promoOffers", "tags", "usage", "validFrom", "validTo", "displayName", "labels", "name", "remainSeconds", "restrictions", "status", "subscription")
    /**
     * One String adapter serves five properties: id, promotionId, displayName, name and
     * remainSeconds.
     */
    val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")
    val promoCodesAdapter: JsonAdapter<List<MyPromoCode>?> = moshi.adapter(Types.newParameterizedType(List::class.java, MyPromoCode::class.java), emptySet(), "promoCodes")
    val promoOffersAdapter: JsonAdapter<List<MyOffer>?> = moshi.adapter(Types.newParameterizedType(List::class.java, MyOffer::class.java), emptySet(), "promoOffers")
    val tagsAdapter: JsonAdapter<List<Tag>?> = moshi.adapter(Types.newParameterizedType(List::class.java, Tag::class.java), emptySet(), "tags")
    val usageAdapter: JsonAdapter<Usage?> = moshi.adapter(Usage::class.java, emptySet(), "usage")
    /**
     * validFrom and validTo share this adapter. Moshi has no built-in Joda DateTime support, so
     * moshi.adapter throws here unless the Moshi instance has a DateTime adapter registered.
     */
    val dateTimeAdapter: JsonAdapter<DateTime?> = moshi.adapter(DateTime::class.java, emptySet(), "validFrom")
    val labelsAdapter: JsonAdapter<List<Product.Label>?> = moshi.adapter(Types.newParameterizedType(List::class.java, Product.Label::class.java), emptySet(), "labels")
    val restrictionsAdapter: JsonAdapter<List<Entry.Restriction>?> = moshi.adapter(Types.newParameterizedType(List::class.java, Entry.Restriction::class.java), emptySet(), "restrictions")
    /**
     * How an unknown status string is handled depends on the enum adapter that the Moshi instance
     * supplies.
     */
    val statusAdapter: JsonAdapter<Entry.Status?> = moshi.adapter(Entry.Status::class.java, emptySet(), "status")
    val subscriptionAdapter: JsonAdapter<Entry.Subscription?> = moshi.adapter(Entry.Subscription::class.java, emptySet(), "subscription")

    /**
     * Every property starts as null, so a key absent from the input stays null. If a key repeats,
     * the later value overwrites the earlier one.
     */
    override fun fromJson(reader: JsonReader): Entry {
        reader.beginObject()
        var id: String? = null
        var promotionId: String? = null
        var promoCodes: List<MyPromoCode>? = null
        var promoOffers: List<MyOffer>? = null
        var tags: List<Tag>? = null
        var usage: Usage? = null
        var validFrom: DateTime? = null
        var validTo: DateTime? = null
        var displayName: String? = null
        var labels: List<Product.Label>? = null
        var name: String? = null
        var remainSeconds: String? = null
        var restrictions: List<Entry.Restriction>? = null
        var status: Entry.Status? = null
        var subscription: Entry.Subscription? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader)
                1 -> promotionId = stringAdapter.fromJson(reader)
                2 -> promoCodes = promoCodesAdapter.fromJson(reader)
                3 -> promoOffers = promoOffersAdapter.fromJson(reader)
                4 -> tags = tagsAdapter.fromJson(reader)
                5 -> usage = usageAdapter.fromJson(reader)
                6 -> validFrom = dateTimeAdapter.fromJson(reader)
                7 -> validTo = dateTimeAdapter.fromJson(reader)
                8 -> displayName = stringAdapter.fromJson(reader)
                9 -> labels = labelsAdapter.fromJson(reader)
                10 -> name = stringAdapter.fromJson(reader)
                11 -> remainSeconds = stringAdapter.fromJson(reader)
                12 -> restrictions = restrictionsAdapter.fromJson(reader)
                13 -> status = statusAdapter.fromJson(reader)
                14 -> subscription = subscriptionAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // This call must come after the loop has consumed every name, so that the reader moves
        // past the closing brace.
        reader.endObject()
        return Entry(
                id = id,
                promotionId = promotionId,
                promoCodes = promoCodes,
                promoOffers = promoOffers,
                tags = tags,
                usage = usage,
                validFrom = validFrom,
                validTo = validTo,
                displayName = displayName,
                labels = labels,
                name = name,
                remainSeconds = remainSeconds,
                restrictions = restrictions,
                status = status,
                subscription = subscription
        )
    }

    /**
     * A null Entry is rejected here rather than written as JSON null. Callers with nullable values
     * need the nullSafe() wrapper.
     */
    override fun toJson(writer: JsonWriter, value: Entry?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as options. Null properties are passed to their
        // delegates like any other value.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("promotionId")
        stringAdapter.toJson(writer, value.promotionId)
        writer.name("promoCodes")
        promoCodesAdapter.toJson(writer, value.promoCodes)
        writer.name("promoOffers")
        promoOffersAdapter.toJson(writer, value.promoOffers)
        writer.name("tags")
        tagsAdapter.toJson(writer, value.tags)
        writer.name("usage")
        usageAdapter.toJson(writer, value.usage)
        writer.name("validFrom")
        dateTimeAdapter.toJson(writer, value.validFrom)
        writer.name("validTo")
        dateTimeAdapter.toJson(writer, value.validTo)
        writer.name("displayName")
        stringAdapter.toJson(writer, value.displayName)
        writer.name("labels")
        labelsAdapter.toJson(writer, value.labels)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("remainSeconds")
        stringAdapter.toJson(writer, value.remainSeconds)
        writer.name("restrictions")
        restrictionsAdapter.toJson(writer, value.restrictions)
        writer.name("status")
        statusAdapter.toJson(writer, value.status)
        writer.name("subscription")
        subscriptionAdapter.toJson(writer, value.subscription)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 27 is the exact length of the result: 21 characters for
        // "GeneratedJsonAdapter(", 5 for "Entry" and 1 for ')'.
        return buildString(27) {
            append("GeneratedJsonAdapter(")
            append("Entry")
            append(')')
        }
    }
}
