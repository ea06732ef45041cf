/*
 * Converts SearchResult.Facet.Value to and from JSON. value is required and non-null, description,
 * parentId, groupsOn and valueUpperBound are nullable, and count is a non-null Int that may be
 * absent. fromJson records in mask0 whether count appeared: if it did, it calls the Value
 * constructor directly. Otherwise it calls, through reflection, the constructor that takes a mask
 * and a marker, so Value's own default for count applies. That constructor is looked up once and
 * cached in constructorRef.
 */
package com.raldeno.appservice.search

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.raldeno.appkit.moshi.NotNullInt
import com.raldeno.appkit.moshi.NullableInt
import com.raldeno.appservice.search.SearchResult.Facet.Value
import java.lang.reflect.Constructor

internal class SearchResult_Facet_ValueJsonAdapter(moshi: Moshi) : JsonAdapter<Value>() {
  private val options: JsonReader.Options = JsonReader.Options.of("value", "description", "parentId",
      "groupsOn", "valueUpperBound", "count")

  private val valueAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "value")

  /**
   * Shared by description, parentId and groupsOn.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "description")

  private val upperBoundAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      setOf(NullableInt()), "valueUpperBound")

  /**
   * Reads a primitive int with the NotNullInt qualifier, and fromJson turns a JSON null for count
   * into an error rather than a default.
   */
  private val countAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!,
      setOf(NotNullInt()), "count")

  @Volatile
    private var constructorRef: Constructor<Value>? = null

  override
  fun fromJson(reader: JsonReader): Value {
        reader.beginObject()
        var value: String? = null
    var description: String? = null
    var parentId: String? = null
    var groupsOn: String? = null
    var valueUpperBound: Int? = null
    // 0 is only a placeholder: when count is absent its mask bit stays set and the defaults
    // constructor ignores this argument.
    var count: Int = 0
    // Each bit stands for one constructor parameter by position, and a set bit means use the
    // default; -1 starts with all bits set, and only bit 5 (0x20, count) is ever cleared.
    var mask0: Int = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
            0 -> {
          value = valueAdapter.fromJson(reader)
          // A present key holding JSON null fails here, while an absent key fails later through
          // missingProperty.
          if (value == null) {
            throw Util.unexpectedNull("value__", "value", reader)
          }
        }
      1 -> description = stringAdapter.fromJson(reader)
      2 -> parentId = stringAdapter.fromJson(reader)
      3 -> groupsOn = stringAdapter.fromJson(reader)
      4 -> valueUpperBound = upperBoundAdapter.fromJson(reader)
      5 -> {
          count = countAdapter.fromJson(reader) ?: throw Util.unexpectedNull("count", "count",
              reader)
          // -1 with 0x20 cleared gives 0xffffffdf, the value tested after the loop.
          mask0 = mask0 and 0x20.inv()
          }
      -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
          }
            }
    }
    reader.endObject()
    // Example: {"value":"a","count":3} clears the count bit and takes this branch, while
    // {"value":"a"} leaves mask0 at -1 and takes the reflective one.
    if (mask0 == 0xffffffdf.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      return Value(
          value = value ?: throw Util.missingProperty("value__", "value", reader),
          description = description,
          parentId = parentId,
          groupsOn = groupsOn,
          valueUpperBound = valueUpperBound,
          count = count
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("DEPRECATION")
      val localConstructor = this.constructorRef ?:
          Value::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, Int::class.javaObjectType, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorRef = it }
      // mask0 tells the constructor which arguments to replace with defaults, and the trailing
      // null fills the marker parameter.
      return localConstructor.newInstance(
              value ?: throw Util.missingProperty("value__", "value", reader),
              description,
              parentId,
              groupsOn,
              valueUpperBound,
              count,
              mask0,
          null
      )
    }
  }

  override
  /**
   * Writes every property in options order, nulls included.
   */
  fun toJson(writer: JsonWriter, value_: Value?) {
        if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("value")
        valueAdapter.toJson(writer, value_.value)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.name("parentId")
        stringAdapter.toJson(writer, value_.parentId)
        writer.name("groupsOn")
        stringAdapter.toJson(writer, value_.groupsOn)
        writer.name("valueUpperBound")
        upperBoundAdapter.toJson(writer, value_.valueUpperBound)
        writer.name("count")
        countAdapter.toJson(writer, value_.count)
        writer.endObject()
  }

  override
  fun toString(): String {
    return StringBuilder(46).append("GeneratedJsonAdapter(").append("SearchResult.Facet.Value").append(')')
        .toString()
  }
}
