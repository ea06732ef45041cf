/*
 * Converts Reward objects to and from JSON objects with Moshi. Each field has its own adapter,
 * created once from the Moshi instance passed to the constructor, so a nested type such as
 * TermCondition, List<Image> or Calendar is handled by whatever adapter that Moshi instance
 * supplies. fromJson collects fields in any order into local variables and builds the Reward after
 * the object closes. toJson writes every field in a fixed order.
 */
package com.raldeno.appservice.taskcenter.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class RewardJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Reward>() {
    /**
     * The order of these names sets the indices that selectName returns in fromJson: "id" is 0,
     * "type" is 4 and "remainSeconds" is 8. Reordering this list without changing the when
     * branches would send values into the wrong fields.
     */
    val options: JsonReader.Options = JsonReader.Options.of(
        "id", "userRewardId", "title", "description", "type", "termCondition", "images", "claimableCalendar",
        "remainSeconds"
    )

    val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    val userRewardIdAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "userRewardId"
    )

    val typeAdapter: JsonAdapter<Reward.Type?> =
        moshi.adapter(Reward.Type::class.java, emptySet(), "type")

    val termConditionAdapter: JsonAdapter<TermCondition?> =
        moshi.adapter(TermCondition::class.java, emptySet(), "termCondition")

    val imagesAdapter: JsonAdapter<List<Image>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Image::class.java), emptySet(), "images")

    val claimableCalendarAdapter: JsonAdapter<Calendar?> =
        moshi.adapter(Calendar::class.java, emptySet(), "claimableCalendar")

    /**
     * javaObjectType asks Moshi for the boxed java.lang.Long rather than the primitive long, which
     * matches the nullable Long? field.
     */
    val remainSecondsAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "remainSeconds")

    /**
     * Every local starts as null, and each recognised key overwrites its local, so if a key
     * appears twice the last value wins. Only id must end up non-null.
     */
    override fun fromJson(reader: JsonReader): Reward {
        reader.beginObject()
        var id: String? = null
        var userRewardId: String? = null
        var title: String? = null
        var description: String? = null
        var type: Reward.Type? = null
        var termCondition: TermCondition? = null
        var images: List<Image>? = null
        var claimableCalendar: Calendar? = null
        var remainSeconds: Long? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName returns -1 for a key not in options, for example "points". Its
                    // name and its whole value, even a nested object or array, are skipped so the
                    // reader stays aligned for the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for id fails here through unexpectedNull. A missing id
                    // is caught separately after the loop.
                    id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> userRewardId = userRewardIdAdapter.fromJson(reader)
                // title and description are read, and later written, through the nullable String
                // adapter declared for userRewardId, because all three fields share that type.
                2 -> title = userRewardIdAdapter.fromJson(reader)
                3 -> description = userRewardIdAdapter.fromJson(reader)
                4 -> type = typeAdapter.fromJson(reader)
                5 -> termCondition = termConditionAdapter.fromJson(reader)
                6 -> images = imagesAdapter.fromJson(reader)
                7 -> claimableCalendar = claimableCalendarAdapter.fromJson(reader)
                8 -> remainSeconds = remainSecondsAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // A JSON object with no "id" key reaches this point with id still null and fails through
        // missingProperty. Any other key that is absent simply leaves its field null.
        return Reward(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            userRewardId = userRewardId,
            title = title,
            description = description,
            type = type,
            termCondition = termCondition,
            images = images,
            claimableCalendar = claimableCalendar,
            remainSeconds = remainSeconds
        )
    }

    override fun toJson(writer: JsonWriter, value: Reward?) {
        if (value == null) {
            // A null Reward is rejected outright. A caller that must write null has to wrap the
            // adapter with nullSafe(), as the message says.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every field is written in the same order as options, including fields whose value is
        // null, and each one goes through the same adapter that reads it.
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("userRewardId")
        userRewardIdAdapter.toJson(writer, value.userRewardId)
        writer.name("title")
        userRewardIdAdapter.toJson(writer, value.title)
        writer.name("description")
        userRewardIdAdapter.toJson(writer, value.description)
        writer.name("type")
        typeAdapter.toJson(writer, value.type)
        writer.name("termCondition")
        termConditionAdapter.toJson(writer, value.termCondition)
        writer.name("images")
        imagesAdapter.toJson(writer, value.images)
        writer.name("claimableCalendar")
        claimableCalendarAdapter.toJson(writer, value.claimableCalendar)
        writer.name("remainSeconds")
        remainSecondsAdapter.toJson(writer, value.remainSeconds)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(Reward)"
    }
}
