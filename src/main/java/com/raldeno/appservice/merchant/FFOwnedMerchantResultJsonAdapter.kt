/*
 * Reads and writes FFOwnedMerchantResult as JSON, handing the merchants list to Moshi's
 * List<Merchant> adapter. Reading skips unknown keys and tracks in a bit mask whether merchants
 * appeared. If it did, the primary constructor runs; otherwise Kotlin's default-argument
 * constructor, found by reflection once and cached, fills in the default. Writing always emits
 * merchants and rejects a null value.
 */
package com.raldeno.appservice.merchant

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FFOwnedMerchantResultJsonAdapter(moshi: Moshi) :
    JsonAdapter<FFOwnedMerchantResult>() {

  private val options: JsonReader.Options = JsonReader.Options.of("merchants")

  private val merchantsAdapter: JsonAdapter<List<Merchant>> =
      moshi.adapter(Types.newParameterizedType(
          List::class.java, Merchant::class.java), emptySet(), "merchants")

  @Volatile
  private var cachedConstructor: Constructor<FFOwnedMerchantResult>? = null

  override fun fromJson(reader: JsonReader): FFOwnedMerchantResult {
    var merchants: List<Merchant>? = null
    // Starts with every bit set and bit 0 is cleared once merchants is read, so {"merchants":[]}
    // leaves -2 (0xfffffffe) and {} leaves -1.
    var constructorMaskBits = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null for merchants throws instead of falling back to the default.
          merchants = merchantsAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("merchants", "merchants", reader)
          constructorMaskBits = constructorMaskBits and 0xfffffffe.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return if (constructorMaskBits == 0xfffffffe.toInt()) {
      FFOwnedMerchantResult(
          merchants as List<Merchant>)
    } else {
      // The mask tells this constructor which arguments to replace with defaults; with bit 0 still
      // set, the null merchants becomes emptyList().
      val localConstructor = this.cachedConstructor
          ?: FFOwnedMerchantResult::class.java.getDeclaredConstructor(
              List::class.java,
              Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.cachedConstructor = it }
      localConstructor.newInstance(
          merchants,
          constructorMaskBits,
          null)
    }
  }

  override fun toJson(writer: JsonWriter,
      value: FFOwnedMerchantResult?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("merchants")
    merchantsAdapter.toJson(writer, value.merchants)
    writer.endObject()
  }

  override fun toString(): String =
      buildString(43) {
        append("GeneratedJsonAdapter(").append("FFOwnedMerchantResult").append(')')
      }
}
