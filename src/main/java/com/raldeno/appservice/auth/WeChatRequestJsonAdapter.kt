/*
 * Converts WeChatRequest to and from JSON with Moshi, matching six property names through a
 * prebuilt options table and handing each value to a String, nullable String or GrantType adapter.
 * Reading gathers values into locals and records in a bit mask whether ffToken and grantType
 * appeared. It then calls either the primary constructor or a reflected default-argument
 * constructor, so any of those two that are absent take their defaults, and assigns clientId
 * afterwards. Writing emits all six names in a fixed order.
 */
package com.raldeno.appservice.auth

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class WeChatRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<WeChatRequest>() {
  /**
   * Indexes here must match the when branches in fromJson, from 0 for scope to 5 for clientId.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("scope", "assertion",
      "openid", "ffToken", "grantType", "clientId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "scope")

  private val ffTokenAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "ffToken")

  private val grantTypeAdapter: JsonAdapter<GrantType> = moshi.adapter(GrantType::class.java,
      emptySet(), "grantType")

  /**
   * Looked up on the first read that lacks ffToken or grantType, then reused by later reads.
   */
  @Volatile
  private var canonicalConstructor: Constructor<WeChatRequest>? = null

  public override fun toString(): String = "GeneratedJsonAdapter(WeChatRequest)"

  public override fun fromJson(reader: JsonReader): WeChatRequest {
    var scope: String? = null
    var assertion: String? = null
    var openid: String? = null
    var ffToken: String? = null
    var grantType: GrantType? = null
    var clientId: String? = null
    // Bit 3 stands for ffToken and bit 4 for grantType; a bit left set tells the default-argument
    // constructor to use that parameter's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are skipped together with their values, so extra fields are ignored.
          reader.skipName()
          reader.skipValue()
        }
        // A required key given as null fails here; a key that is absent fails later through
        // missingProperty.
        0 -> scope = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scope", "scope",
            reader)
        1 -> assertion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("assertion",
            "assertion", reader)
        2 -> openid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("openid",
            "openid", reader)
        3 -> {
          // An explicit null is accepted and still counts as supplied.
          ffToken = ffTokenAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          grantType = grantTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("grantType",
              "grantType", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> clientId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("clientId",
            "clientId", reader)
      }
    }
    reader.endObject()
    // Example: when both keys are seen, -1 with bits 3 and 4 cleared gives 0xffffffe7, so no
    // defaults are needed.
    val result = if (mask0 == 0xffffffe7.toInt()) {
      WeChatRequest(
        scope = scope ?: throw Util.missingProperty("scope", "scope", reader),
        assertion = assertion ?: throw Util.missingProperty("assertion", "assertion", reader),
        openid = openid ?: throw Util.missingProperty("openid", "openid", reader),
        ffToken = ffToken,
        grantType = grantType as GrantType
        )
    } else {
      val localConstructor: Constructor<WeChatRequest> = this.canonicalConstructor ?: WeChatRequest::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, GrantType::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.canonicalConstructor = it }
      localConstructor.newInstance(
          scope ?: throw Util.missingProperty("scope", "scope", reader),
          assertion ?: throw Util.missingProperty("assertion", "assertion", reader),
          openid ?: throw Util.missingProperty("openid", "openid", reader),
          ffToken,
          grantType,
          mask0,
          null
      )
    }
    // clientId is not a constructor argument; when it is absent from the JSON, the instance keeps
    // the value it was built with.
    result.clientId = clientId ?: result.clientId
    return result
  }

  public override fun toJson(writer: JsonWriter, value: WeChatRequest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("scope")
    stringAdapter.toJson(writer, value.scope)
    writer.name("assertion")
    stringAdapter.toJson(writer, value.assertion)
    writer.name("openid")
    stringAdapter.toJson(writer, value.openid)
    writer.name("ffToken")
    ffTokenAdapter.toJson(writer, value.ffToken)
    writer.name("grantType")
    grantTypeAdapter.toJson(writer, value.grantType)
    writer.name("clientId")
    stringAdapter.toJson(writer, value.clientId)
    writer.endObject()
  }
}
