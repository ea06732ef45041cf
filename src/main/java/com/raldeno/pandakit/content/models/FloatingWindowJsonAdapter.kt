/*
 * Reads and writes FloatingWindow as a JSON object through Moshi, delegating each value to an
 * adapter obtained from the Moshi instance once, at construction. fromJson scans the object's keys
 * in any order and collects each recognised value into a local. It then builds FloatingWindow from
 * six of them and afterwards sets shownAt and count on the new object. toJson writes all eight
 * keys in one fixed order.
 */
package com.raldeno.pandakit.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import org.joda.time.DateTime

class FloatingWindowJsonAdapter(moshi: Moshi) : JsonAdapter<FloatingWindow>() {
  /**
   * Index order here must match the branches in fromJson, because selectName returns the position
   * in this list.
   */
  // "floatingWindowCloseDate" and "remainAppearance" carry shownAt and count.
  private val options: JsonReader.Options = JsonReader.Options.of("title", "link", "pic", "frequency", "maxAppearance",
      "displayOptions", "floatingWindowCloseDate", "remainAppearance")

  /**
   * Shared by title, link and frequency, so it serves all three string keys, not just title.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val picAdapter: JsonAdapter<BWMedia> = moshi.adapter(BWMedia::class.java, emptySet(),
      "pic")

  /**
   * Uses the boxed Integer type, so maxAppearance may decode as null, unlike remainAppearance
   * below, which uses primitive Int.
   */
  private val maxAppearanceAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "maxAppearance")

  private val displayOptionsAdapter: JsonAdapter<Map<String, Any>> = moshi.adapter(
	  Types.newParameterizedType(MutableMap::class.java, String::class.java, Any::class.java), 
	  emptySet(), "displayOptions")

  private val closeDateAdapter: JsonAdapter<DateTime?> = moshi.adapter(DateTime::class.java,
      emptySet(), "floatingWindowCloseDate")

  private val remainAppearanceAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "remainAppearance")

  /**
   * The capacity 36 is the exact result length: 21 characters of "GeneratedJsonAdapter(", 14 of
   * "FloatingWindow" and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("FloatingWindow").append(')')
  }

  override fun fromJson(nReader: JsonReader): FloatingWindow {
      var title: String? = null
      var link: String? = null
      var pic: BWMedia? = null
      var frequency: String? = null
      var maxAppearance: Int? = null
      var displayOptions: Map<String, Any>? = null
      // Set to 1 once floatingWindowCloseDate is seen. An explicit null in the JSON then
      // overwrites shownAt with null, while a missing key leaves whatever FloatingWindow's
      // constructor put there.
      var flag = 0
      var closeDate: DateTime? = null
      // Stays null only when the remainAppearance key is absent, since a present null value throws
      // below.
      var remainAppearance: Int? = null
      nReader.beginObject()

      while (nReader.hasNext()) {
          // selectName gives the key's index in options, or -1 for a key not listed there.
          when (nReader.selectName(this.options)) {
              -1 -> {
                  // Unknown keys are dropped along with their whole value, including nested
                  // objects or arrays, so extra fields do not fail parsing.
                  nReader.skipName()
                  nReader.skipValue()
              }
              0 -> title = stringAdapter.fromJson(nReader)
              1 -> link = stringAdapter.fromJson(nReader)
              2 -> pic = picAdapter.fromJson(nReader)
              3 -> frequency = stringAdapter.fromJson(nReader)
              4 -> maxAppearance = maxAppearanceAdapter.fromJson(nReader)
              5 -> displayOptions = this.displayOptionsAdapter.fromJson(nReader)
              6 -> {
                  closeDate = closeDateAdapter.fromJson(nReader)
                  flag = 1
              }
              7 -> {
                  remainAppearance = remainAppearanceAdapter.fromJson(nReader)
                  // A remainAppearance key with a null value fails the whole read with a
                  // JsonDataException naming the field and the JSON path.
                  if (remainAppearance == null)
                      throw Util.unexpectedNull("remainAppearance", "remainAppearance", nReader)
              }
          }
      }
      nReader.endObject()
      // Keys may repeat; the last value of a repeated key wins, because each branch simply
      // reassigns its local.
      return FloatingWindow(title, link, pic, frequency, maxAppearance, displayOptions).also {
          if (flag != 0) it.shownAt = closeDate
          // When the key was missing, the elvis keeps the existing count. For example, JSON
          // without remainAppearance leaves count at its constructor value, while
          // {"remainAppearance":3} sets it to 3.
          it.count = remainAppearance ?: it.count
      }
  }

  override fun toJson(nWriter: JsonWriter, nValue: FloatingWindow?) {
      if (nValue == null)
          // A null FloatingWindow is rejected here; callers that need to write null must use this
          // adapter's nullSafe() wrapper.
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

      // Every key is written on each call, in options order. Null fields still go through their
      // adapters rather than being skipped here.
      nWriter.beginObject()
      nWriter.name("title")
      stringAdapter.toJson(nWriter, nValue.title)
      nWriter.name("link")
      stringAdapter.toJson(nWriter, nValue.link)
      nWriter.name("pic")
      picAdapter.toJson(nWriter, nValue.pic)
      nWriter.name("frequency")
      stringAdapter.toJson(nWriter, nValue.frequency)
      nWriter.name("maxAppearance")
      maxAppearanceAdapter.toJson(nWriter, nValue.maxAppearance)
      nWriter.name("displayOptions")
      displayOptionsAdapter.toJson(nWriter, nValue.displayOptions)
      nWriter.name("floatingWindowCloseDate")
      closeDateAdapter.toJson(nWriter, nValue.shownAt)
      nWriter.name("remainAppearance")
      remainAppearanceAdapter.toJson(nWriter, nValue.count)
      nWriter.endObject()
  }

}
