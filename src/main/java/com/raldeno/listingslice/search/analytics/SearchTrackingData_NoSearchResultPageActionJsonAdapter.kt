/*
 * Converts SearchTrackingData.NoSearchResultPageAction to and from a JSON object with the keys
 * tid, uniqueViewId, searchQuery and val, using Moshi adapters that are resolved once when this
 * adapter is built. fromJson reads each known key into a local, builds the object through its
 * constructor, and then assigns val to the value property. toJson writes the same four keys back.
 * A bit mask records whether searchQuery was read, so that an absent key keeps the constructor's
 * default instead of passing null.
 */
package com.raldeno.listingslice.search.analytics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class SearchTrackingData_NoSearchResultPageActionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SearchTrackingData.NoSearchResultPageAction>() {
  public override fun toString(): String = buildString(65) {
      append("GeneratedJsonAdapter(").append("SearchTrackingData.NoSearchResultPageAction").append(')')
    }


  /**
   * Each name's position is the index that selectName returns in fromJson, so reordering these
   * strings means reordering the when branches as well.
   */
  @JvmField
  public val options: JsonReader.Options = JsonReader.Options.of("tid", "uniqueViewId",
      "searchQuery", "val")

  @JvmField
  public val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "tid")

  @JvmField
  public val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "uniqueViewId")

  @JvmField
  public val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "searchQuery")

  /**
   * Holds the default-arguments constructor, looked up on first use. It is volatile so a value
   * written by one thread is seen by the others, and concurrent first calls may each do the
   * lookup.
   */
  @Volatile
  @JvmField
  public var constructorRef:
      Constructor<SearchTrackingData.NoSearchResultPageAction>? = null

  public override fun fromJson(reader: JsonReader): SearchTrackingData.NoSearchResultPageAction {
    var tid: Int? = null
    var uniqueViewId: String? = null
    var searchQuery: String? = null
    var searchQuery_: String? = null

    // Set to 1 only when the val key appears. An absent key leaves value as the constructor set
    // it, while an explicit null still overwrites it.
    var hasValue = 0

    reader.beginObject()
    // Bits of optional constructor parameters that were read get cleared.
    var mask = -1

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Keys not listed in options are skipped along with their values, so extra fields never
          // fail parsing.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null fails here with unexpectedNull, whereas a key that never appears
          // fails later with missingProperty.
          tid = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tid", "tid", reader)
        }
        1 -> {
          uniqueViewId = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("uniqueViewId", "uniqueViewId", reader)
        }
        2 -> {
          searchQuery = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x00000004.inv()
        }
        3 -> {
          searchQuery_ = nullableStringAdapter.fromJson(reader)
          hasValue = 0x00000001
        }
      }
    }
    reader.endObject()
    val result: SearchTrackingData.NoSearchResultPageAction
    // The mask starts at -1 and equals 0xfffffffb only after searchQuery cleared bit 0x4. If
    // searchQuery was absent, the mask stays -1 and the reflective branch lets the constructor
    // supply its default.
    if (mask == 0xfffffffb.toInt()) {
      // All the constructor parameters we need to call directly.
      result = SearchTrackingData.NoSearchResultPageAction(
          tid = tid ?: throw Util.missingProperty("tid", "tid", reader),
          uniqueViewId = uniqueViewId ?: throw Util.missingProperty("uniqueViewId", "uniqueViewId",
              reader),
          searchQuery = searchQuery
      )
    } else {
      // Reflectively invoke the synthetic constructor that declares all fields.
      val localConstructorRef = this.constructorRef
          ?: SearchTrackingData.NoSearchResultPageAction::class.java.getDeclaredConstructor(
              Int::class.javaPrimitiveType, String::class.java, String::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
      // The mask tells the constructor which parameters to replace with defaults, and the trailing
      // null fills the marker parameter.
      result = localConstructorRef.newInstance(
          tid ?: throw Util.missingProperty("tid", "tid", reader),
          uniqueViewId ?: throw Util.missingProperty("uniqueViewId", "uniqueViewId", reader),
          searchQuery,
          mask,
          null
      )
    }
    if (hasValue != 0) {
      result.value = searchQuery_
    }
    return result
  }

  public override fun toJson(writer: JsonWriter, value: SearchTrackingData.NoSearchResultPageAction?) {
    // A null value is rejected rather than written as JSON null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("tid")
    intAdapter.toJson(writer, value.tid)

    writer.name("uniqueViewId")
    stringAdapter.toJson(writer, value.uniqueViewId)

    writer.name("searchQuery")
    nullableStringAdapter.toJson(writer, value.searchQuery)

    writer.name("val")
    nullableStringAdapter.toJson(writer, value.value)

    writer.endObject()
  }
}
