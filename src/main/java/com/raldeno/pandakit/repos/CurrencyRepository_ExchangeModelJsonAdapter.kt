/*
 * Converts ExchangeModel to and from a JSON object with the keys currencyCode and currencyValue,
 * and skips unknown keys. While reading, it tracks in a bit mask which fields appeared. A missing
 * currencyCode then falls back to its Kotlin default from jurisdiction. That path needs a
 * reflective constructor, which is looked up once and cached in constructorRef.
 */
package com.raldeno.pandakit.repos

import com.raldeno.pandakit.repos.CurrencyRepository.ExchangeModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class CurrencyRepository_ExchangeModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ExchangeModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("currencyCode", "currencyValue")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "currencyCode")

  private val doubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType, emptySet(),
      "currencyValue")

  @Volatile
  private var constructorRef: Constructor<ExchangeModel>? = null

  public override fun fromJson(reader: JsonReader): ExchangeModel {
    // All bits start set, meaning every defaulted parameter still needs its default; bit 0 belongs
    // to currencyCode.
    var mask0 = -1
    var currencyCode: String? = null
    var currencyValue: Double? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit null for currencyCode throws rather than taking the default, while
          // currencyValue may be null or absent.
          currencyCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currencyCode",
              "currencyCode", reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          currencyValue = doubleAdapter.fromJson(reader)
        }
      }
    }
    reader.endObject()
    // Only -2 means currencyCode was read. For example, {"currencyCode":"usd"} builds directly
    // with a null value, while {"currencyValue":7.1} keeps the mask at -1 and takes the reflective
    // path.
    if (mask0 == -2) {
      return ExchangeModel(
          currencyCode = currencyCode as String,
          currencyValue = currencyValue
      )
    }
    // The volatile field is read once into a local, so this call uses one consistent constructor
    // even if another thread stores one meanwhile.
    val localConstructorRef = constructorRef
    val constructorToUse: Constructor<ExchangeModel> = if (localConstructorRef ==
        null) {
      val newConstructor = ExchangeModel::class.java.getDeclaredConstructor(String::class.java,
          Double::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
      constructorRef = newConstructor
      newConstructor
    }
    else {
      localConstructorRef
    }
    // The mask tells the defaults constructor to fill currencyCode from jurisdiction; the trailing
    // marker argument is null.
    val instance = constructorToUse.newInstance(
        currencyCode,
        currencyValue,
        mask0,
        /*DefaultConstructorMarker*/null)
    return instance
  }

  public override fun toJson(writer: JsonWriter, value_: ExchangeModel?) {
    // Null values are rejected, so writing one needs the adapter wrapped with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("currencyCode")
    stringAdapter.toJson(writer, value_.currencyCode)
    writer.name("currencyValue")
    doubleAdapter.toJson(writer, value_.currencyValue)
    writer.endObject()
  }

  public override fun toString(): String = buildString(54) {
      append("GeneratedJsonAdapter(").append("CurrencyRepository.ExchangeModel").append(')') }
}
