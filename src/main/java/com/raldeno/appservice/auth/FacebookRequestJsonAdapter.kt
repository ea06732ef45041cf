/*
 * Converts FacebookRequest to and from JSON through Moshi. fromJson reads five keys, treats a null
 * assertion, facebookSocialInfo, grantType or clientId as an error, and tracks ffToken and
 * grantType in a bit mask. When both were seen it calls the constructor directly, and otherwise it
 * uses a cached reflective constructor that fills in their defaults. In both cases clientId is
 * assigned after construction because it is not a constructor parameter.
 */
package com.raldeno.appservice.auth

import com.raldeno.appservice.facebook.FacebookSocialInfo
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FacebookRequestJsonAdapter(moshi: Moshi) : JsonAdapter<FacebookRequest>() {
  /**
   * The when branches in fromJson depend on this order; "clientId" is read like the others but set
   * on the built instance.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("assertion",
      "facebookSocialInfo", "ffToken", "grantType", "clientId")

  /**
   * Shared by assertion and clientId; it is non-nullable, which is why a null for either throws
   * unexpectedNull.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "assertion")

  private val facebookSocialInfoAdapter: JsonAdapter<FacebookSocialInfo> =
      moshi.adapter(FacebookSocialInfo::class.java, emptySet(), "facebookSocialInfo")

  private val ffTokenAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "ffToken")

  private val grantTypeAdapter: JsonAdapter<GrantType> = moshi.adapter(GrantType::class.java,
      emptySet(), "grantType")

  @Volatile
  private var constructorRef: Constructor<FacebookRequest>? = null

  override fun fromJson(reader: JsonReader): FacebookRequest {
    var assertion: String? = null
    var facebookSocialInfo: FacebookSocialInfo? = null
    var ffToken: String? = null
    var grantType: GrantType? = null
    var clientId: String? = null
    // Bit 2 marks ffToken and bit 3 marks grantType as present; any bit still set makes the
    // constructor use that parameter's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> assertion = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("assertion", "assertion", reader)
        1 -> facebookSocialInfo = facebookSocialInfoAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("facebookSocialInfo", "facebookSocialInfo", reader)
        2 -> {
          ffToken = ffTokenAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          grantType = grantTypeAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("grantType", "grantType", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> clientId = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("clientId", "clientId", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff3 is -1 with bits 2 and 3 cleared; JSON with only assertion and facebookSocialInfo
    // keeps -1, so ffToken becomes null and grantType FACEBOOK by default.
    if (mask0 == 0xfffffff3.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return FacebookRequest(
          assertion = assertion ?: throw Util.missingProperty("assertion", "assertion", reader),
          facebookSocialInfo = facebookSocialInfo ?: throw Util.missingProperty("facebookSocialInfo",
              "facebookSocialInfo", reader),
          ffToken = ffToken,
          grantType = grantType as GrantType
      ).apply {
        // An absent clientId leaves the instance's own value in place.
        this.clientId = clientId ?: this.clientId
      }
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<FacebookRequest> = this.constructorRef ?:
          FacebookRequest::class.java.getDeclaredConstructor(String::class.java,
          FacebookSocialInfo::class.java, String::class.java, GrantType::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorRef = it }
      // The arguments follow the declared parameter order, then the mask and a null marker.
      return localConstructor.newInstance(
          assertion ?: throw Util.missingProperty("assertion", "assertion", reader),
          facebookSocialInfo ?: throw Util.missingProperty("facebookSocialInfo",
              "facebookSocialInfo", reader),
          ffToken,
          grantType,
          mask0,
          /* DefaultConstructorMarker */ null
      ).apply {
        this.clientId = clientId ?: this.clientId
      }
    }
  }

  override fun toJson(writer: JsonWriter, value_: FacebookRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Writes every key, clientId included, so the output carries the same five names that fromJson
    // accepts.
    writer.beginObject()
    writer.name("assertion")
    stringAdapter.toJson(writer, value_.assertion)
    writer.name("facebookSocialInfo")
    facebookSocialInfoAdapter.toJson(writer, value_.facebookSocialInfo)
    writer.name("ffToken")
    ffTokenAdapter.toJson(writer, value_.ffToken)
    writer.name("grantType")
    grantTypeAdapter.toJson(writer, value_.grantType)
    writer.name("clientId")
    stringAdapter.toJson(writer, value_.clientId)
    writer.endObject()
  }

  override fun toString(): String {
    return buildString(37) {
      append("GeneratedJsonAdapter(").append("FacebookRequest").append(')')
    }
  }
}
