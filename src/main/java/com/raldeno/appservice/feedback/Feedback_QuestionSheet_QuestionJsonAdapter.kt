/*
 * Converts feedback question objects to and from JSON objects with Moshi, one property per key.
 * The constructor looks up a Moshi adapter for each property type once. fromJson matches keys
 * against the options table by index, collects values into nullable locals, and builds the
 * Question only after the closing brace. toJson writes all eleven keys in a fixed order. Only id
 * is required, and nested options, restrictions, answers and sub-questions are handled by the
 * adapters Moshi supplies for those types.
 */
package com.raldeno.appservice.feedback

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class Feedback_QuestionSheet_QuestionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Feedback.QuestionSheet.Question>() {
    /**
     * The position of each name here is the index that selectName returns and that the when
     * branches in fromJson match, so reordering or inserting a name shifts every later branch; for
     * example "defaultAnswer" is index 7.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "title",
            "description", "images", "placeholder", "options", "defaultAnswer", "restrictions",
            "displayStyles", "subQuestions")

    private val idAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "id")

    private val typeAdapter: JsonAdapter<Feedback.QuestionSheet.Question.Type> =
            moshi.adapter<Feedback.QuestionSheet.Question.Type>(Feedback.QuestionSheet.Question.Type::class.java,
            emptySet(), "type")

    /**
     * Shared by title, description and placeholder, which are all nullable strings; the "title"
     * argument only names the property when Moshi reports a failed lookup.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "title")

    private val imagesAdapter: JsonAdapter<List<String>> = moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java,
            String::class.java), emptySet(), "images")

    private val optionsAdapter: JsonAdapter<List<Feedback.QuestionSheet.Question.Option>> =
            moshi.adapter<List<Feedback.QuestionSheet.Question.Option>>(Types.newParameterizedType(List::class.java,
            Feedback.QuestionSheet.Question.Option::class.java), emptySet(), "options")

    private val defaultAnswerAdapter: JsonAdapter<Feedback.Answer> =
            moshi.adapter<Feedback.Answer>(Feedback.Answer::class.java, emptySet(), "defaultAnswer")

    private val restrictionsAdapter: JsonAdapter<List<Feedback.Restriction>> =
            moshi.adapter<List<Feedback.Restriction>>(Types.newParameterizedType(List::class.java,
            Feedback.Restriction::class.java), emptySet(), "restrictions")

    /**
     * Values typed Any come back as Moshi's generic JSON types (maps, lists, strings, booleans,
     * and Double for every number), so a style value written as 12 is read back as 12.0.
     */
    private val displayStylesAdapter: JsonAdapter<Map<String, Any?>> =
            moshi.adapter<Map<String, Any?>>(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java), emptySet(),
            "displayStyles")

    /**
     * Sub-questions go through the adapter Moshi returns for Question itself, so nested questions
     * are decoded the same way as their parent.
     */
    private val subQuestionsAdapter: JsonAdapter<List<Feedback.QuestionSheet.Question>> =
            moshi.adapter<List<Feedback.QuestionSheet.Question>>(Types.newParameterizedType(List::class.java,
            Feedback.QuestionSheet.Question::class.java), emptySet(), "subQuestions")

    override fun fromJson(reader: JsonReader): Feedback.QuestionSheet.Question {
        var id: String? = null
        var type: Feedback.QuestionSheet.Question.Type? = null
        var title: String? = null
        var description: String? = null
        var images: List<String>? = null
        var placeholder: String? = null
        var options: List<Feedback.QuestionSheet.Question.Option>? = null
        var defaultAnswer: Feedback.Answer? = null
        var restrictions: List<Feedback.Restriction>? = null
        var displayStyles: Map<String, Any?>? = null
        var subQuestions: List<Feedback.QuestionSheet.Question>? = null
        reader.beginObject()
        // Keys may arrive in any order, and a key repeated in the input overwrites the earlier
        // value because each branch simply reassigns its local.
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // An explicit JSON null for id fails at once with unexpectedNull, whereas an
                // absent id is only caught after the object ends.
                0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)

                // Every property other than id accepts JSON null and stays null when its key is
                // absent.
                1 -> type = typeAdapter.fromJson(reader)

                2 -> title = stringAdapter.fromJson(reader)

                3 -> description = stringAdapter.fromJson(reader)

                4 -> images = imagesAdapter.fromJson(reader)

                5 -> placeholder = stringAdapter.fromJson(reader)

                6 -> options = optionsAdapter.fromJson(reader)

                7 -> defaultAnswer = defaultAnswerAdapter.fromJson(reader)

                8 -> restrictions = restrictionsAdapter.fromJson(reader)

                9 -> displayStyles = displayStylesAdapter.fromJson(reader)

                10 -> subQuestions = subQuestionsAdapter.fromJson(reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName does not consume a name it cannot match, which is why the name is
                    // skipped before its value; the skipped value may be any nested object or
                    // array.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing id throws missingProperty here, after the whole object has been consumed; the
        // other fields are passed through as read, nulls included.
        return Feedback.QuestionSheet.Question(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                type = type,
                title = title,
                description = description,
                images = images,
                placeholder = placeholder,
                options = options,
                defaultAnswer = defaultAnswer,
                restrictions = restrictions,
                displayStyles = displayStyles,
                subQuestions = subQuestions
        )
    }

    override fun toJson(writer: JsonWriter, value: Feedback.QuestionSheet.Question?) {
        if (value == null) {
            // Null input is rejected rather than written as JSON null; callers that need to write
            // null must wrap this adapter with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Each key is named before its value is handed to the matching field adapter, null values
        // included, so the output order follows this sequence rather than the input order.
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("type")
        typeAdapter.toJson(writer, value.type)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("images")
        imagesAdapter.toJson(writer, value.images)
        writer.name("placeholder")
        stringAdapter.toJson(writer, value.placeholder)
        writer.name("options")
        optionsAdapter.toJson(writer, value.options)
        writer.name("defaultAnswer")
        defaultAnswerAdapter.toJson(writer, value.defaultAnswer)
        writer.name("restrictions")
        restrictionsAdapter.toJson(writer, value.restrictions)
        writer.name("displayStyles")
        displayStylesAdapter.toJson(writer, value.displayStyles)
        writer.name("subQuestions")
        subQuestionsAdapter.toJson(writer, value.subQuestions)
        writer.endObject()
    }

    /**
     * Gives the adapter a readable name when it is printed, for example in logs.
     */
    override fun toString(): String = buildString(53) {
        append("GeneratedJsonAdapter(").append("Feedback.QuestionSheet.Question").append(')')
    }
}
