/*
 * Converts Country objects to and from JSON objects keyed by the nine property names. fromJson
 * accepts keys in any order and tracks in a bit mask which optional properties appeared. It then
 * builds the object with the normal constructor, or, when any are missing, with a cached
 * reflective constructor that fills in their defaults. toJson writes the properties in declaration
 * order.
 */
package com.raldeno.appservice.geography

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CountryJsonAdapter(moshi: Moshi) : JsonAdapter<Country>() {
  /**
   * selectName in fromJson returns indices into this list, so its order must match the when
   * branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "nativeName",
      "alpha2Code", "alpha3Code", "culture", "region", "subRegion", "continentId")

  /**
   * Used only for id; fromJson rejects a JSON null read through it.
   */
  private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  /**
   * Shared by all eight optional string properties.
   */
  private val nameAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * Looked up on the first parse that lacks an optional field and then reused; concurrent first
   * calls just resolve the same constructor twice.
   */
  @Volatile
  private var constructorRef: Constructor<Country>? = null

  override fun fromJson(reader: JsonReader): Country {
    var id: String? = null
    var name: String? = null
    var nativeName: String? = null
    var alpha2Code: String? = null
    var alpha3Code: String? = null
    var culture: String? = null
    var region: String? = null
    var subRegion: String? = null
    var continentId: String? = null
    // All bits start set; bit 0 stands for id and is never cleared, while bits 1 to 8 are cleared
    // as the matching optional field is read. A repeated key overwrites the value and clears a bit
    // that is already clear.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null id throws here; an absent id throws later, when the object is built.
        0 ->
          // id was declared non-nullable, ensure it's not null
          id = idAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("id", "id", reader)
        1 -> {
          name = nameAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          nativeName = nameAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          alpha2Code = nameAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          alpha3Code = nameAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          culture = nameAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          region = nameAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          subRegion = nameAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          continentId = nameAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Equality holds only when bits 1 to 8 are all clear, for example JSON with all nine keys;
    // with only id and name, mask0 is 0xfffffffd and the reflective branch runs.
    return if (mask0 == 0xfffffe01.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      Country(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          name = name,
          nativeName = nativeName,
          alpha2Code = alpha2Code,
          alpha3Code = alpha3Code,
          culture = culture,
          region = region,
          subRegion = subRegion,
          continentId = continentId
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<Country> = this.constructorRef ?:
          Country::class.java.getDeclaredConstructor(String::class.java, String::class.java,
              String::class.java, String::class.java, String::class.java, String::class.java,
              String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
          }
      // The mask tells the synthetic constructor which parameters still need their defaults; the
      // trailing null fills the marker parameter.
      val localConstructor_result = localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          name,
          nativeName,
          alpha2Code,
          alpha3Code,
          culture,
          region,
          subRegion,
          continentId,mask0,null)
      localConstructor_result
    }
  }

  /**
   * A null input throws instead of writing JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: Country?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value_.id)
    writer.name("name")
    nameAdapter.toJson(writer, value_.name)
    writer.name("nativeName")
    nameAdapter.toJson(writer, value_.nativeName)
    writer.name("alpha2Code")
    nameAdapter.toJson(writer, value_.alpha2Code)
    writer.name("alpha3Code")
    nameAdapter.toJson(writer, value_.alpha3Code)
    writer.name("culture")
    nameAdapter.toJson(writer, value_.culture)
    writer.name("region")
    nameAdapter.toJson(writer, value_.region)
    writer.name("subRegion")
    nameAdapter.toJson(writer, value_.subRegion)
    writer.name("continentId")
    nameAdapter.toJson(writer, value_.continentId)
    writer.endObject()
  }

  /**
   * Capacity 29 is the exact length of the resulting text.
   */
  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Country").append(')')
  }
}
