/*
 * Converts ExitInteraction.Fields to and from a JSON object with eight string keys, using one
 * shared String adapter for every value. fromJson matches keys through the precomputed options
 * table and rejects a JSON null for any key. It records which keys it saw by clearing one bit per
 * key in a mask. When all eight were seen it calls the ordinary constructor. Otherwise it passes
 * the mask to Kotlin's synthetic default-argument constructor, which it finds by reflection once
 * and then caches. toJson writes all eight keys in a fixed order.
 */
package com.raldeno.pandakit.analytics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class ExitInteraction_FieldsJsonAdapter(moshi: Moshi) :
  JsonAdapter<ExitInteraction.Fields>() {
  /**
   * Index order here must match the when branches in fromJson: selectName returns 0 for itemIndex
   * through 7 for interactionType, so reordering one without the other sends values to the wrong
   * field.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("itemIndex", "moduleType",
      "contentType", "sourceType", "sourceId", "targetType", "targetId", "interactionType")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "itemIndex")

  /**
   * Volatile so that a constructor found on one thread is seen by the others; if two threads race,
   * each just repeats the same reflective lookup.
   */
  @Volatile
  private var cachedConstructor: Constructor<ExitInteraction.Fields>? = null

  override fun toString(): String = "GeneratedJsonAdapter(ExitInteraction.Fields)"

  override fun fromJson(reader: JsonReader): ExitInteraction.Fields {
    var itemIndex: String? = null
    var moduleType: String? = null
    var contentType: String? = null
    var sourceType: String? = null
    var sourceId: String? = null
    var targetType: String? = null
    var targetId: String? = null
    var interactionType: String? = null
    // Starts with every bit set, and bit n is cleared once key n is read, so a bit that is still
    // set marks a missing key.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // selectName returned -1 for an unknown key without consuming it, so the name and then
          // its whole value are skipped.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          itemIndex = stringAdapter.fromJson(reader)
          // A JSON null for this key throws instead of being stored; a repeated key simply
          // overwrites the earlier value.
          if (itemIndex == null) {
            throw Util.unexpectedNull("itemIndex", "itemIndex", reader)
          }
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          moduleType = stringAdapter.fromJson(reader)
          if (moduleType == null) {
            throw Util.unexpectedNull("moduleType", "moduleType", reader)
          }
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          contentType = stringAdapter.fromJson(reader)
          if (contentType == null) {
            throw Util.unexpectedNull("contentType", "contentType", reader)
          }
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          sourceType = stringAdapter.fromJson(reader)
          if (sourceType == null) {
            throw Util.unexpectedNull("sourceType", "sourceType", reader)
          }
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          sourceId = stringAdapter.fromJson(reader)
          if (sourceId == null) {
            throw Util.unexpectedNull("sourceId", "sourceId", reader)
          }
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          targetType = stringAdapter.fromJson(reader)
          if (targetType == null) {
            throw Util.unexpectedNull("targetType", "targetType", reader)
          }
          mask0 = mask0 and 0x20.inv()
        }
        6 -> {
          targetId = stringAdapter.fromJson(reader)
          if (targetId == null) {
            throw Util.unexpectedNull("targetId", "targetId", reader)
          }
          mask0 = mask0 and 0x40.inv()
        }
        7 -> {
          interactionType = stringAdapter.fromJson(reader)
          if (interactionType == null) {
            throw Util.unexpectedNull("interactionType", "interactionType", reader)
          }
          mask0 = mask0 and 0x80.inv()
        }
      }
    }
    reader.endObject()
    // 0xffffff00 means bits 0 to 7 are all clear, so every key was present and the casts below
    // cannot fail. For example, JSON without itemIndex and moduleType leaves mask0 at 0xffffff03
    // and takes the else branch.
    if (mask0 == 0xffffff00.toInt()) {
      return ExitInteraction.Fields(
        itemIndex = itemIndex as String,
        moduleType = moduleType as String,
        contentType = contentType as String,
        sourceType = sourceType as String,
        sourceId = sourceId as String,
        targetType = targetType as String,
        targetId = targetId as String,
        interactionType = interactionType as String
      )
    } else {
      // The synthetic constructor takes the eight values, then the mask, then a marker argument
      // passed as null; each bit still set tells it to use that parameter's default in place of
      // the null value supplied.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<ExitInteraction.Fields> = this.cachedConstructor ?:
          ExitInteraction.Fields::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.cachedConstructor = it
      }
      return localConstructor.newInstance(
        itemIndex,
        moduleType,
        contentType,
        sourceType,
        sourceId,
        targetType,
        targetId,
        interactionType,
        mask0,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ExitInteraction.Fields?) {
    // Null input throws, so a caller that needs to write null must wrap this adapter with
    // nullSafe.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("itemIndex")
    stringAdapter.toJson(writer, value_.itemIndex)
    writer.name("moduleType")
    stringAdapter.toJson(writer, value_.moduleType)
    writer.name("contentType")
    stringAdapter.toJson(writer, value_.contentType)
    writer.name("sourceType")
    stringAdapter.toJson(writer, value_.sourceType)
    writer.name("sourceId")
    stringAdapter.toJson(writer, value_.sourceId)
    writer.name("targetType")
    stringAdapter.toJson(writer, value_.targetType)
    writer.name("targetId")
    stringAdapter.toJson(writer, value_.targetId)
    writer.name("interactionType")
    stringAdapter.toJson(writer, value_.interactionType)
    writer.endObject()
  }
}
