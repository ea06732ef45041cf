/*
 * Converts Feedback.QuestionSheet to and from a JSON object with fourteen keys, of which only id
 * is required. fromJson keeps one nullable local per key, fills each one through the index
 * selectName returns as keys arrive in any order, and builds the sheet once the object ends.
 * toJson writes every key back in the same order as the options list. Nested values go to adapters
 * obtained once from the supplied Moshi: one String adapter shared by seven text fields, one
 * DateTime adapter shared by both validity dates, and List or Map adapters for images,
 * restrictions, questions and displayStyles.
 */
package com.raldeno.appservice.feedback

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import org.joda.time.DateTime

class Feedback_QuestionSheetJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Feedback.QuestionSheet>() {

    /**
     * Position in this list is the index the when block in fromJson matches on, from 0 for id to
     * 13 for displayStyles; inserting a key in the middle shifts every later index, so the
     * branches must be renumbered along with it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "type",
        "title", "description", "images", "terms", "completionTitle", "completionDescription", "validFrom",
        "validTo", "previewQuestionId", "restrictions", "questions", "displayStyles")

    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "id")

    /**
     * One instance serves all seven optional text keys in both directions: type, title,
     * description, terms, completionTitle, completionDescription and previewQuestionId.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "type")
    private val imagesAdapter: JsonAdapter<List<String>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(), "images")
    /**
     * Also used for validTo, so both dates go through the same DateTime conversion that the
     * supplied Moshi provides.
     */
    private val validFromAdapter: JsonAdapter<DateTime?> = moshi.adapter(DateTime::class.java,
        emptySet(), "validFrom")
    private val restrictionsAdapter: JsonAdapter<List<Feedback.Restriction>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Feedback.Restriction::class.java),
        emptySet(), "restrictions")
    private val questionsAdapter: JsonAdapter<List<Feedback.QuestionSheet.Question>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java,
                Feedback.QuestionSheet.Question::class.java),
            emptySet(), "questions")
    /**
     * The values are untyped, so Moshi reads them as nested Maps, Lists, Strings, Booleans and
     * Doubles; a style such as {"columns":2} comes back with the value 2.0.
     */
    private val displayStylesAdapter: JsonAdapter<Map<String, Any>?> = moshi.adapter(
        Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java),
        emptySet(), "displayStyles")

    override fun toString(): String {
        val sb = StringBuilder(44)
        sb.append("GeneratedJsonAdapter(").append("Feedback.QuestionSheet").append(')')
        return sb.toString()
    }

    override fun fromJson(reader: JsonReader): Feedback.QuestionSheet {
        var id: String? = null
        var type: String? = null
        var title: String? = null
        var description: String? = null
        var images: List<String>? = null
        var terms: String? = null
        var completionTitle: String? = null
        var completionDescription: String? = null
        var validFrom: DateTime? = null
        var validTo: DateTime? = null
        var previewQuestionId: String? = null
        var restrictions: List<Feedback.Restriction>? = null
        var questions: List<Feedback.QuestionSheet.Question>? = null
        var displayStyles: Map<String, Any>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName leaves an unmatched name unread, so the -1 branch skips both the name and
            // its full value, nested objects or arrays included, before the loop continues.
            when (reader.selectName(options)) {
                // An explicit "id": null is rejected at once, while an absent id is caught only
                // when the sheet is constructed below.
                0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> type = stringAdapter.fromJson(reader)
                2 -> title = stringAdapter.fromJson(reader)
                3 -> description = stringAdapter.fromJson(reader)
                4 -> images = imagesAdapter.fromJson(reader)
                5 -> terms = stringAdapter.fromJson(reader)
                6 -> completionTitle = stringAdapter.fromJson(reader)
                7 -> completionDescription = stringAdapter.fromJson(reader)
                8 -> validFrom = validFromAdapter.fromJson(reader)
                9 -> validTo = validFromAdapter.fromJson(reader)
                10 -> previewQuestionId = stringAdapter.fromJson(reader)
                11 -> restrictions = restrictionsAdapter.fromJson(reader)
                12 -> questions = questionsAdapter.fromJson(reader)
                13 -> displayStyles = displayStylesAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Util.missingProperty turns a missing id into a JsonDataException, and every other
        // argument may be null. Named arguments keep restrictions and previewQuestionId correct
        // even though they are listed in a different order here than in the options list.
        return Feedback.QuestionSheet(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            type = type,
            title = title,
            description = description,
            images = images,
            terms = terms,
            completionTitle = completionTitle,
            completionDescription = completionDescription,
            validFrom = validFrom,
            validTo = validTo,
            restrictions = restrictions,
            previewQuestionId = previewQuestionId,
            questions = questions,
            displayStyles = displayStyles
        )
    }

    override fun toJson(writer: JsonWriter, value_: Feedback.QuestionSheet?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null properties are passed to the nested adapters like any other value; whether a null
        // key then appears as null or is dropped follows the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.name("images")
        imagesAdapter.toJson(writer, value_.images)
        writer.name("terms")
        stringAdapter.toJson(writer, value_.terms)
        writer.name("completionTitle")
        stringAdapter.toJson(writer, value_.completionTitle)
        writer.name("completionDescription")
        stringAdapter.toJson(writer, value_.completionDescription)
        writer.name("validFrom")
        validFromAdapter.toJson(writer, value_.validFrom)
        writer.name("validTo")
        validFromAdapter.toJson(writer, value_.validTo)
        writer.name("previewQuestionId")
        stringAdapter.toJson(writer, value_.previewQuestionId)
        writer.name("restrictions")
        restrictionsAdapter.toJson(writer, value_.restrictions)
        writer.name("questions")
        questionsAdapter.toJson(writer, value_.questions)
        writer.name("displayStyles")
        displayStylesAdapter.toJson(writer, value_.displayStyles)
        writer.endObject()
    }
}
