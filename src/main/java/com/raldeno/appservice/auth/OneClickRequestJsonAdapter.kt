/*
 * Reads and writes OneClickRequest JSON. fromJson collects six names into locals, and mask0 marks
 * which of provider, externalClientId and grantType were read. It builds the request directly when
 * all three are present, and otherwise through a reflective defaults constructor cached in
 * constructorRef. clientId is not a constructor parameter, so fromJson assigns it after
 * construction. toJson writes all six names in a fixed order, clientId included.
 */
package com.raldeno.appservice.auth

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OneClickRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<OneClickRequest>() {
  /**
   * Index in this list is the case number in fromJson; clientId comes last and is set outside the
   * constructor.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("scope",
      "assertion",
      "provider",
      "externalClientId",
      "grantType",
      "clientId")

  /**
   * One String adapter serves scope, assertion, provider, externalClientId and clientId; the name
   * "scope" only labels it in error messages.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "scope")


  private val grantTypeAdapter: JsonAdapter<GrantType> = moshi.adapter(GrantType::class.java,
      emptySet(), "grantType")

  @Volatile
  private var constructorRef: Constructor<OneClickRequest>? = null

  override fun fromJson(reader: JsonReader): OneClickRequest {
    reader.beginObject()
    // Bits still set mark parameters that fall back to their default value.
    var mask0 = -1
    var scope: String? = null
    var assertion: String? = null
    var provider: String? = null
    var externalClientId: String? = null
    var grantType: GrantType? = null
    var clientId: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> scope = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scope", "scope",
            reader)
        1 -> assertion = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("assertion", "assertion", reader)
        2 -> {
          provider = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("provider", "provider", reader)
          // Bits 2, 3 and 4 match the positions of provider, externalClientId and grantType among
          // the constructor parameters.
          mask0 = mask0 and (1 shl 2).inv()
        }
        3 -> {
          externalClientId = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("externalClientId", "externalClientId", reader)
          mask0 = mask0 and (1 shl 3).inv()
        }
        4 -> {
          grantType = grantTypeAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("grantType", "grantType", reader)
          mask0 = mask0 and (1 shl 4).inv()
        }
        5 -> clientId = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("clientId", "clientId", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffe3 is -1 with bits 2, 3 and 4 cleared (4 + 8 + 16 = 0x1C), so the casts below cannot
    // fail; if grantType alone is missing, mask0 is 0xfffffff3 and the else branch runs.
    val request: OneClickRequest = if (mask0 == 0xffffffe3.toInt()) {
      // Every parameter with a default was read, so the constructor is called directly.
      OneClickRequest(
          scope = scope ?: throw Util.missingProperty("scope", "scope", reader),
          assertion = assertion ?: throw Util.missingProperty("assertion", "assertion",
          reader),
          provider = provider as String,
          externalClientId = externalClientId as String,
          grantType = grantType as GrantType
      )
    } else {
      // The synthetic defaults constructor fills in the parameters that were absent.
      val localConstructor: Constructor<OneClickRequest> = this.constructorRef
          ?: OneClickRequest::class.java.getDeclaredConstructor(String::class.java, String::class.java,
              String::class.java, String::class.java, GrantType::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Absent defaulted parameters are passed as null and replaced by the class defaults because
      // their bits stay set, so externalClientId's default is evaluated at decode time.
      localConstructor.newInstance(
          scope ?: throw Util.missingProperty("scope", "scope", reader),
          assertion ?: throw Util.missingProperty("assertion", "assertion", reader),
          provider,
          externalClientId,
          grantType,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
    // When clientId is absent from the JSON, the value the new request already holds is kept; an
    // explicit null has already thrown.
    return request.let {
        it.clientId = clientId?: it.clientId
          it
      }
  }

  /**
   * clientId is written as well, so decoding this output restores it through the post-construction
   * assignment.
   */
  override fun toJson(writer: JsonWriter, value_: OneClickRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("scope")
    stringAdapter.toJson(writer, value_.scope)
    writer.name("assertion")
    stringAdapter.toJson(writer, value_.assertion)
    writer.name("provider")
    stringAdapter.toJson(writer, value_.provider)
    writer.name("externalClientId")
    stringAdapter.toJson(writer, value_.externalClientId)
    writer.name("grantType")
    grantTypeAdapter.toJson(writer, value_.grantType)
    writer.name("clientId")
    stringAdapter.toJson(writer, value_.clientId)
    writer.endObject()
  }

  override fun toString() = "GeneratedJsonAdapter(OneClickRequest)"
}
