/*
 * Converts DiscoveryListing.ContentSummary to and from a JSON object with sixteen named fields,
 * handing each value to an adapter taken from the Moshi instance passed in. fromJson reads names
 * in any order into local variables, skips unknown names, and records in mask0 whether likeCount
 * and liked appeared. When both appeared it calls the sixteen-argument constructor directly.
 * Otherwise it looks up, once, a constructor that also takes the mask and a marker, caches it in
 * constructorRef, and lets it supply defaults for the absent ones. toJson writes every field back
 * under the same names.
 */
package com.raldeno.appservice.discovery

import com.raldeno.appkit.moshi.NotNullBool
import com.raldeno.appkit.moshi.NotNullInt
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.joda.time.DateTime
import java.lang.reflect.Constructor

class DiscoveryListing_ContentSummaryJsonAdapter(moshi: Moshi) : JsonAdapter<DiscoveryListing.ContentSummary>() {
    /**
     * The order of these names fixes the indices selectName returns, so 11 is likeCount and 12 is
     * liked; reordering them means changing the when branches and the mask constants together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code", "category", "categoryId", "title",
        "preview", "isVideoContent", "publicationDate", "publicationId", "versionId", "spaceCode", "contentTypeCode",
        "likeCount", "liked", "source", "deepLink", "trackingTitle")

    /**
     * Typed non-null, unlike stringAdapter, so the explicit null check in fromJson is what turns a
     * JSON null for code into an error.
     */
    private val codeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet<Annotation>(), "code")

    /**
     * Shared by every nullable string field; a JSON null is stored as null without error.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet<Annotation>(), "category")

    private val previewAdapter: JsonAdapter<DiscoveryListing.ContentSummary.Preview> = moshi.adapter(
        DiscoveryListing.ContentSummary.Preview::class.java, emptySet<Annotation>(), "preview")

    /**
     * Requested with the NotNullBool qualifier and shared by isVideoContent and liked.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        setOf<Annotation>(NotNullBool()), "isVideoContent")

    private val dateTimeAdapter: JsonAdapter<DateTime?> = moshi.adapter(DateTime::class.java, emptySet<Annotation>(),
        "publicationDate")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, setOf<Annotation>(NotNullInt()),
        "likeCount")

    /**
     * Caches the reflective constructor lookup for the defaults path; it starts null and is filled
     * on first need, and concurrent first calls may each look it up and store the same
     * constructor.
     */
    @Volatile
    private var constructorRef: Constructor<DiscoveryListing.ContentSummary>? = null

    /**
     * Capacity 53 is 21 prefix characters plus 31 for the type name plus the closing parenthesis.
     */
    override fun toString(): String =
        StringBuilder(53).append("GeneratedJsonAdapter(").append("DiscoveryListing.ContentSummary")
            .append(')').toString()


    override fun fromJson(reader: JsonReader): DiscoveryListing.ContentSummary {
        // All 32 bits start set, and a set bit marks the matching constructor parameter as absent;
        // reading likeCount clears bit 11 and reading liked clears bit 12, matching their
        // positions in options and in the constructor.
        var mask0 = -1
        var code: String? = null
        var category: String? = null
        var categoryId: String? = null
        var title: String? = null
        var preview: DiscoveryListing.ContentSummary.Preview? = null
        var isVideoContent: Boolean? = null
        var publicationDate: DateTime? = null
        var publicationId: String? = null
        var versionId: String? = null
        var spaceCode: String? = null
        var contentTypeCode: String? = null
        // These two start at placeholder values so the later non-null casts hold; mask0, not these
        // values, decides whether the constructor uses them.
        var likeCount: Int? = 0
        var liked: Boolean? = false
        var source: String? = null
        var deepLink: String? = null
        var trackingTitle: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index into options, or -1 for an unlisted name; a repeated
            // name simply overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> {
                    code = codeAdapter.fromJson(reader)
                    // A JSON null for a required property fails at once, before the
                    // missing-property checks after the loop.
                    if (code == null) {
                        throw Util.unexpectedNull("code", "code", reader)
                    }
                }
                1 -> category = stringAdapter.fromJson(reader)
                2 -> categoryId = stringAdapter.fromJson(reader)
                3 -> title = stringAdapter.fromJson(reader)
                4 -> {
                    preview = previewAdapter.fromJson(reader)
                    if (preview == null) {
                        throw Util.unexpectedNull("preview", "preview", reader)
                    }
                }
                5 -> {
                    isVideoContent = booleanAdapter.fromJson(reader)
                    if (isVideoContent == null) {
                        throw Util.unexpectedNull("isVideoContent", "isVideoContent", reader)
                    }
                }
                6 -> publicationDate = dateTimeAdapter.fromJson(reader)
                7 -> publicationId = stringAdapter.fromJson(reader)
                8 -> versionId = stringAdapter.fromJson(reader)
                9 -> spaceCode = stringAdapter.fromJson(reader)
                10 -> contentTypeCode = stringAdapter.fromJson(reader)
                11 -> {
                    likeCount = intAdapter.fromJson(reader)
                    if (likeCount == null) {
                        throw Util.unexpectedNull("likeCount", "likeCount", reader)
                    }
                    // 0xfffff7ff has every bit set except bit 11, so this marks likeCount as
                    // present; a duplicate key clears the same bit again and changes nothing.
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    liked = booleanAdapter.fromJson(reader)
                    if (liked == null) {
                        throw Util.unexpectedNull("liked", "liked", reader)
                    }
                    // 0xffffefff clears only bit 12, marking liked as present.
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                13 -> source = stringAdapter.fromJson(reader)
                14 -> deepLink = stringAdapter.fromJson(reader)
                15 -> trackingTitle = stringAdapter.fromJson(reader)
                -1 -> {
                    // The name and its value are both consumed so the loop resumes at the next
                    // name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Example: if both likeCount and liked appear, mask0 ends as 0xffffe7ff with bits 11 and
        // 12 cleared and the direct branch runs; if only likeCount appears it ends as 0xfffff7ff,
        // so the reflective path runs and bit 12 makes liked take its declared default.
        reader.endObject()
        // Both defaulted properties were present, so the primary constructor can be called directly.
        if (mask0 == 0xffffe7ff.toInt()) {
            // Required properties are checked only after the whole object is read, in the order
            // code, preview, isVideoContent, so the first absent one in that order is reported.
            if (code == null) {
                throw Util.missingProperty("code", "code", reader)
            } else {
                if (preview == null) {
                    throw Util.missingProperty("preview", "preview", reader)
                } else {
                    if (isVideoContent == null) {
                        throw Util.missingProperty("isVideoContent", "isVideoContent", reader)
                    } else {
                        // The casts succeed because the mask condition means both defaulted values
                        // were read and null-checked.
                        return DiscoveryListing.ContentSummary(code, category, categoryId, title, preview,
                            isVideoContent, publicationDate, publicationId, versionId, spaceCode, contentTypeCode,
                            likeCount as Int, liked as Boolean, source, deepLink, trackingTitle)
                    }
                }
            }
        }
        // Otherwise use the synthetic defaults constructor, passing the mask of absent properties.
        var localConstructor = constructorRef
        if (localConstructor == null) {
            // The parameters are the sixteen property types, with primitives for the Boolean and
            // Int fields, then an Int for the mask and the marker type; they must match the class
            // exactly or the lookup throws NoSuchMethodException.
            localConstructor = DiscoveryListing.ContentSummary::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, String::class.java,
                DiscoveryListing.ContentSummary.Preview::class.java,
                Boolean::class.javaPrimitiveType, DateTime::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            constructorRef = localConstructor
        }
        // The required checks repeat here because this path is reached whenever either defaulted
        // property was missing, whatever the state of the others.
        val result = if (code == null) {
            throw Util.missingProperty("code", "code", reader)
        } else {
            if (preview == null) {
                throw Util.missingProperty("preview", "preview", reader)
            } else {
                if (isVideoContent == null) {
                    throw Util.missingProperty("isVideoContent", "isVideoContent", reader)
                } else {
                    // mask0 goes in after the read values, and the trailing null fills the marker
                    // parameter.
                    localConstructor.newInstance(code, category, categoryId, title, preview,
                        isVideoContent, publicationDate, publicationId, versionId, spaceCode, contentTypeCode,
                        likeCount, liked, source, deepLink, trackingTitle, mask0, null)
                }
            }
        }
        // newInstance returns a platform type, so the assertion gives the declared non-null return
        // type.
        return result!!
    }


    /**
     * Writes all sixteen names in the same order as options, null values included; how a null
     * value is emitted depends on the writer's own settings.
     */
    override fun toJson(writer: JsonWriter, value_: DiscoveryListing.ContentSummary?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        codeAdapter.toJson(writer, value_.code)
        writer.name("category")
        stringAdapter.toJson(writer, value_.category)
        writer.name("categoryId")
        stringAdapter.toJson(writer, value_.categoryId)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("preview")
        previewAdapter.toJson(writer, value_.preview)
        writer.name("isVideoContent")
        booleanAdapter.toJson(writer, value_.isVideoContent)
        writer.name("publicationDate")
        dateTimeAdapter.toJson(writer, value_.publicationDate)
        writer.name("publicationId")
        stringAdapter.toJson(writer, value_.publicationId)
        writer.name("versionId")
        stringAdapter.toJson(writer, value_.versionId)
        writer.name("spaceCode")
        stringAdapter.toJson(writer, value_.spaceCode)
        writer.name("contentTypeCode")
        stringAdapter.toJson(writer, value_.contentTypeCode)
        writer.name("likeCount")
        intAdapter.toJson(writer, value_.likeCount)
        writer.name("liked")
        booleanAdapter.toJson(writer, value_.liked)
        writer.name("source")
        stringAdapter.toJson(writer, value_.source)
        writer.name("deepLink")
        stringAdapter.toJson(writer, value_.deepLink)
        writer.name("trackingTitle")
        stringAdapter.toJson(writer, value_.trackingTitle)
        writer.endObject()
    }
}
