/*
 * Reads and writes FeedbackModuleType as a JSON object of five string keys through one shared
 * String adapter. type, subType and moduleName are required, and a missing one throws a
 * missing-property error after the object ends. pageName and setID are optional, so only they
 * clear bits in a mask. If both were present the plain constructor runs. Otherwise the mask goes
 * to the cached synthetic constructor so that the data class defaults fill the gaps.
 */
package com.raldeno.pandakit.analytics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class FeedbackModuleTypeJsonAdapter(moshi: Moshi) :
  JsonAdapter<FeedbackModuleType>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type", "subType", "moduleName",
      "pageName", "setID")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  @Volatile
  private var cachedConstructor: Constructor<FeedbackModuleType>? = null

  override fun toString(): String = "GeneratedJsonAdapter(FeedbackModuleType)"

  override fun fromJson(reader: JsonReader): FeedbackModuleType {
    var type: String? = null
    var subType: String? = null
    var moduleName: String? = null
    var pageName: String? = null
    var setID: String? = null
    // Only bits 3 and 4 are ever cleared, matching the positions of pageName and setID among the
    // constructor parameters; the required keys need no bit because they have no default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          type = stringAdapter.fromJson(reader)
          // Required keys throw here on a JSON null, and later through missingProperty if they are
          // absent.
          if (type == null) {
            throw Util.unexpectedNull("type", "type", reader)
          }
        }
        1 -> {
          subType = stringAdapter.fromJson(reader)
          if (subType == null) {
            throw Util.unexpectedNull("subType", "subType", reader)
          }
        }
        2 -> {
          moduleName = stringAdapter.fromJson(reader)
          if (moduleName == null) {
            throw Util.unexpectedNull("moduleName", "moduleName", reader)
          }
        }
        3 -> {
          pageName = stringAdapter.fromJson(reader)
          if (pageName == null) {
            throw Util.unexpectedNull("pageName", "pageName", reader)
          }
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          setID = stringAdapter.fromJson(reader)
          if (setID == null) {
            throw Util.unexpectedNull("setID", "setID", reader)
          }
          mask0 = mask0 and 0x10.inv()
        }
      }
    }
    reader.endObject()
    // 0xffffffe7 is all ones with bits 3 and 4 clear, meaning both optional keys were read. For
    // example, omitting setID leaves 0xfffffff7, so the else branch runs with bit 4 set and setID
    // takes its default.
    if (mask0 == 0xffffffe7.toInt()) {
      return FeedbackModuleType(
        type = type ?: throw Util.missingProperty("type", "type", reader),
        subType = subType ?: throw Util.missingProperty("subType", "subType", reader),
        moduleName = moduleName ?: throw Util.missingProperty("moduleName", "moduleName", reader),
        pageName = pageName as String,
        setID = setID as String
      )
    } else {
      // The constructor is looked up only on the first partial object and then cached; the
      // required keys are checked after the lookup, so the lookup can run even when the call then
      // throws.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<FeedbackModuleType> = this.cachedConstructor ?:
          FeedbackModuleType::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.cachedConstructor = it
      }
      return localConstructor.newInstance(
        type ?: throw Util.missingProperty("type", "type", reader),
        subType ?: throw Util.missingProperty("subType", "subType", reader),
        moduleName ?: throw Util.missingProperty("moduleName", "moduleName", reader),
        pageName,
        setID,
        mask0,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: FeedbackModuleType?) {
    if (value_ == null) {
      // Null input throws; wrap this adapter with nullSafe to write a JSON null.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
          "values.")
    }
    // Always writes all five keys, including pageName and setID when they hold their defaults.
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("subType")
    stringAdapter.toJson(writer, value_.subType)
    writer.name("moduleName")
    stringAdapter.toJson(writer, value_.moduleName)
    writer.name("pageName")
    stringAdapter.toJson(writer, value_.pageName)
    writer.name("setID")
    stringAdapter.toJson(writer, value_.setID)
    writer.endObject()
  }
}
