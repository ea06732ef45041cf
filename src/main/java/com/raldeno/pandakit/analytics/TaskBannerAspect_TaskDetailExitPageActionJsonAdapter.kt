/*
 * Converts TaskBannerAspect.TaskDetailExitPageAction to and from a JSON object with Moshi.
 * fromJson matches keys against options and reads each value through the typed adapters. It then
 * calls the plain constructor, or, when "val" was absent, a reflective defaults constructor that
 * receives a bit mask. toJson writes all four keys in a fixed order with the same adapters.
 */
package com.raldeno.pandakit.analytics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class TaskBannerAspect_TaskDetailExitPageActionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TaskBannerAspect.TaskDetailExitPageAction>() {

    /**
     * The order of these names fixes the indices that selectName returns in fromJson: 0 tid, 1
     * uniqueViewId, 2 val, 3 sourceId.
     */
    val options: JsonReader.Options = JsonReader.Options.of(
        "tid", "uniqueViewId", "val", "sourceId")

    val tidAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!,
        emptySet(), "tid")

    val uniqueViewIdAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "uniqueViewId")

    val valAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "val")

    @Volatile
    var constructorCache: Constructor<TaskBannerAspect.TaskDetailExitPageAction>? = null

    override fun fromJson(reader: JsonReader): TaskBannerAspect.TaskDetailExitPageAction {
        reader.beginObject()
        var tid: Int? = null
        var uniqueViewId: String? = null
        var `val`: String? = null
        var sourceId: String? = null
        // All bits start set, which marks every argument as defaulted; only bit 2, for "val", is
        // ever cleared.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, and a repeated known
                    // key overwrites the earlier value.
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for tid throws unexpectedNull here, while an absent tid throws
                // missingProperty after the loop.
                0 -> tid = tidAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tid",
                    "tid", reader)
                1 -> uniqueViewId = uniqueViewIdAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("uniqueViewId", "uniqueViewId", reader)
                2 -> {
                    `val` = valAdapter.fromJson(reader)
                    // Masking with 0xfffffffb clears bit 2, recording that "val" was present even
                    // if its value was null.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                // sourceId reuses the non-null String adapter of uniqueViewId, so sourceId is also
                // required and non-null.
                3 -> sourceId = uniqueViewIdAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("sourceId", "sourceId", reader)
            }
        }
        reader.endObject()
        // The mask equals 0xfffffffb only when "val" was read, so no argument needs its default
        // and the plain constructor is used.
        if (mask0 == 0xfffffffb.toInt()) {
            return TaskBannerAspect.TaskDetailExitPageAction(
                tid = tid ?: throw Util.missingProperty("tid", "tid", reader),
                uniqueViewId = uniqueViewId ?: throw Util.missingProperty("uniqueViewId",
                    "uniqueViewId", reader),
                `val` = `val`,
                sourceId = sourceId ?: throw Util.missingProperty("sourceId", "sourceId",
                    reader)
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<TaskBannerAspect.TaskDetailExitPageAction> =
                constructorCache ?: TaskBannerAspect.TaskDetailExitPageAction::class.java.getDeclaredConstructor(Int::class.java,
                    String::class.java, String::class.java, String::class.java,
                    Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorCache = it }
            // For example, JSON with only tid, uniqueViewId and sourceId leaves the mask at -1.
            // Bit 2 is set, so the class's own default replaces the null passed for "val".
            return localConstructor.newInstance(tid ?: throw Util.missingProperty("tid", "tid",
                reader), uniqueViewId ?: throw Util.missingProperty("uniqueViewId", "uniqueViewId", reader), `val`,
                sourceId ?: throw Util.missingProperty("sourceId", "sourceId", reader),
                mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: TaskBannerAspect.TaskDetailExitPageAction?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tid")
        tidAdapter.toJson(writer, value.tid)
        writer.name("uniqueViewId")
        uniqueViewIdAdapter.toJson(writer, value.uniqueViewId)
        writer.name("val")
        valAdapter.toJson(writer, value.`val`)
        writer.name("sourceId")
        uniqueViewIdAdapter.toJson(writer, value.sourceId)
        writer.endObject()
    }

    override fun toString(): String = buildString(63) {
            append("GeneratedJsonAdapter(").append("TaskBannerAspect.TaskDetailExitPageAction")
            append(')') }
}
