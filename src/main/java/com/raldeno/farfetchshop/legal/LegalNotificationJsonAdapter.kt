/*
 * Converts LegalNotification to and from a JSON object with Moshi's streaming reader and writer.
 * Reading matches each field name to an index in a fixed options list, keeps each value in a
 * local, skips unknown names, and builds the object once the closing brace is reached. Writing
 * emits all nine fields in the same order.
 */
package com.raldeno.farfetchshop.legal

class LegalNotificationJsonAdapter(moshi: com.squareup.moshi.Moshi) : com.squareup.moshi.JsonAdapter<LegalNotification>() {
    /**
     * Positions in this list are the case numbers in fromJson, so reordering it without changing
     * the when branches would store values in the wrong fields.
     */
    private val options: com.squareup.moshi.JsonReader.Options = com.squareup.moshi.JsonReader.Options.of("legalVersion",
                                                                                                         "primaryTitle",
                                                                                                         "primaryContext",
                                                                                                         "cta1",
                                                                                                         "cta2",
                                                                                                         "secondaryTitle",
                                                                                                         "secondaryContext",
                                                                                                         "cta3",
                                                                                                         "cta4")
    /**
     * One adapter serves all nine fields, since each of them is a nullable String.
     */
    private val stringAdapter: com.squareup.moshi.JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "legalVersion")

    override fun fromJson(reader: com.squareup.moshi.JsonReader): LegalNotification {
        // Fields absent from the JSON stay null in the result; if a name appears twice, the last
        // value wins.
        var legalVersion: String? = null
        var primaryTitle: String? = null
        var primaryContext: String? = null
        var cta1: String? = null
        var cta2: String? = null
        var secondaryTitle: String? = null
        var secondaryContext: String? = null
        var cta3: String? = null
        var cta4: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the matching index in options, or -1 for a name not in the list.
            when (reader.selectName(options)) {
                0 -> legalVersion = stringAdapter.fromJson(reader)
                1 -> primaryTitle = stringAdapter.fromJson(reader)
                2 -> primaryContext = stringAdapter.fromJson(reader)
                3 -> cta1 = stringAdapter.fromJson(reader)
                4 -> cta2 = stringAdapter.fromJson(reader)
                5 -> secondaryTitle = stringAdapter.fromJson(reader)
                6 -> secondaryContext = stringAdapter.fromJson(reader)
                7 -> cta3 = stringAdapter.fromJson(reader)
                8 -> cta4 = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value is skipped as well, so the reader lands on the next name instead
                    // of reading the value as one.
                    reader.skipValue()
                }
            }
        }
        // The loop stops at the closing brace, which endObject then consumes.
        reader.endObject()
        return LegalNotification(
            legalVersion = legalVersion,
            primaryTitle = primaryTitle,
            primaryContext = primaryContext,
            cta1 = cta1,
            cta2 = cta2,
            secondaryTitle = secondaryTitle,
            secondaryContext = secondaryContext,
            cta3 = cta3,
            cta4 = cta4
        )
    }

    override fun toJson(writer: com.squareup.moshi.JsonWriter, value: LegalNotification?) {
        // A null object is rejected rather than written; callers who need JSON null must wrap this
        // adapter with nullSafe.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Names are written in the same order as options, one name and value pair per field.
        writer.name("legalVersion")
        stringAdapter.toJson(writer, value.legalVersion)
        writer.name("primaryTitle")
        stringAdapter.toJson(writer, value.primaryTitle)
        writer.name("primaryContext")
        stringAdapter.toJson(writer, value.primaryContext)
        writer.name("cta1")
        stringAdapter.toJson(writer, value.cta1)
        writer.name("cta2")
        stringAdapter.toJson(writer, value.cta2)
        writer.name("secondaryTitle")
        stringAdapter.toJson(writer, value.secondaryTitle)
        writer.name("secondaryContext")
        stringAdapter.toJson(writer, value.secondaryContext)
        writer.name("cta3")
        stringAdapter.toJson(writer, value.cta3)
        writer.name("cta4")
        stringAdapter.toJson(writer, value.cta4)
        writer.endObject()
    }

    override fun toString(): String {
        // Gives the adapter a readable name when it is printed or logged.
        return "GeneratedJsonAdapter(" + "LegalNotification" + ")"
    }
}
