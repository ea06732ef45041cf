/*
 * Converts AuthToken to and from JSON through Moshi, with one delegate adapter per value type.
 * fromJson reads twelve possible keys into locals and records in a bit mask which defaulted
 * parameters were seen. It then calls the plain constructor or a cached reflective defaults
 * constructor, and assigns scopes afterwards. toJson writes the same twelve keys, pairing the
 * snake_case names with the instance's local* properties so they read back into the underscore
 * arguments.
 */
package com.raldeno.appservice.auth

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AuthTokenJsonAdapter(moshi: Moshi) : JsonAdapter<AuthToken>() {
  /**
   * selectName returns the index into this list, so the order here must match the branches in
   * fromJson; "scopes" is last because it is applied after construction rather than passed to a
   * constructor.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("tokenType", "expiresIn",
      "accessToken", "refreshToken", "tag", "grantType", "token_type", "expires_in", "access_token",
      "refresh_token", "localExpireTime", "scopes")

  /**
   * This one nullable String adapter serves all four string fields in both directions, just as
   * longAdapter serves expiresIn, expires_in and localExpireTime.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "_tokenType")

  private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(),
      "_expiresIn")

  private val tagAdapter: JsonAdapter<AuthToken.Tag?> = moshi.adapter(AuthToken.Tag::class.java,
      emptySet(), "_tag")

  private val grantTypeAdapter: JsonAdapter<GrantType> = moshi.adapter(GrantType::class.java,
      emptySet(), "grantType")

  private val scopesAdapter: JsonAdapter<Set<String>> =
      moshi.adapter(Types.newParameterizedType(MutableSet::class.java, String::class.java),
      emptySet(), "scopes")

  /**
   * Caches the reflective defaults constructor so the lookup runs once; volatile makes a stored
   * reference visible to other threads, and racing first calls each look it up and store an equal
   * value.
   */
  @Volatile
  private var constructorRef: Constructor<AuthToken>? = null

  override fun fromJson(reader: JsonReader): AuthToken {
    var tokenType: String? = null
    var expiresIn: Long? = null
    var accessToken: String? = null
    var refreshToken: String? = null
    var tag: AuthToken.Tag? = null
    var grantType: GrantType? = null
    var _tokenType: String? = null
    var _expiresIn: Long? = null
    var _accessToken: String? = null
    var _refreshToken: String? = null
    var _expireTime: Long? = null
    // Every bit starts set, and a set bit tells the defaults constructor to use that parameter's
    // default; only bit 5 (grantType) and bit 10 (localExpireTime) are ever cleared.
    var mask0 = -1
    var scopes: Set<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key simply overwrites the local, so the last occurrence wins; unknown keys fall
      // to -1 and are skipped with their values.
      when (reader.selectName(options)) {
        0 -> tokenType = stringAdapter.fromJson(reader)
        1 -> expiresIn = longAdapter.fromJson(reader)
        2 -> accessToken = stringAdapter.fromJson(reader)
        3 -> refreshToken = stringAdapter.fromJson(reader)
        4 -> tag = tagAdapter.fromJson(reader)
        5 -> {
          grantType = grantTypeAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("grantType", "grantType", reader)
          // 0xffffffdf clears bit 5, matching grantType's position as the sixth constructor
          // argument.
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> _tokenType = stringAdapter.fromJson(reader)
        7 -> _expiresIn = longAdapter.fromJson(reader)
        8 -> _accessToken = stringAdapter.fromJson(reader)
        9 -> _refreshToken = stringAdapter.fromJson(reader)
        10 -> {
          _expireTime = longAdapter.fromJson(reader)
          // Clears bit 10 even when the value is JSON null, so an explicit null is passed instead
          // of the parameter's default.
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> scopes = scopesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scopes", "scopes", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result: AuthToken
    // 0xfffffbdf is -1 with bits 5 and 10 cleared; e.g. JSON with grantType but no localExpireTime
    // leaves 0xffffffdf, so the reflective path runs and localExpireTime takes its default.
    if (mask0 == 0xfffffbdf.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      result = AuthToken(
          tokenType,
          expiresIn,
          accessToken,
          refreshToken,
          tag,
          grantType as GrantType,
          _tokenType,
          _expiresIn,
          _accessToken,
          _refreshToken,
          _expireTime
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<AuthToken> = this.constructorRef ?:
          AuthToken::class.java.getDeclaredConstructor(String::class.java, Long::class.javaObjectType,
          String::class.java, String::class.java, AuthToken.Tag::class.java,
          GrantType::class.java, String::class.java, Long::class.javaObjectType, String::class.java,
          String::class.java, Long::class.javaObjectType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The mask and a null marker follow the eleven values, matching the parameter list looked up
      // above.
      result = localConstructor.newInstance(
          tokenType,
          expiresIn,
          accessToken,
          refreshToken,
          tag,
          grantType,
          _tokenType,
          _expiresIn,
          _accessToken,
          _refreshToken,
          _expireTime,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
    // When the key was absent, the instance keeps whatever scopes its constructor gave it.
    result.scopes = scopes ?: result.scopes
    return result
  }

  /**
   * Null fields are still handed to their adapters, so whether a null key appears in the output is
   * up to the writer.
   */
  override fun toJson(writer: JsonWriter, value_: AuthToken?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("tokenType")
    stringAdapter.toJson(writer, value_.tokenType)
    writer.name("expiresIn")
    longAdapter.toJson(writer, value_.expiresIn)
    writer.name("accessToken")
    stringAdapter.toJson(writer, value_.accessToken)
    writer.name("refreshToken")
    stringAdapter.toJson(writer, value_.refreshToken)
    writer.name("tag")
    tagAdapter.toJson(writer, value_.tag)
    writer.name("grantType")
    grantTypeAdapter.toJson(writer, value_.grantType)
    // Pairs the snake_case keys with the local* properties, which is what lets fromJson put them
    // back into the underscore arguments on a round trip.
    writer.name("token_type")
    stringAdapter.toJson(writer, value_.localTokenType)
    writer.name("expires_in")
    longAdapter.toJson(writer, value_.localExpiresIn)
    writer.name("access_token")
    stringAdapter.toJson(writer, value_.localAccessToken)
    writer.name("refresh_token")
    stringAdapter.toJson(writer, value_.localRefreshToken)
    writer.name("localExpireTime")
    longAdapter.toJson(writer, value_.localExpireTime)
    writer.name("scopes")
    scopesAdapter.toJson(writer, value_.scopes)
    writer.endObject()
  }

  override fun toString(): String {
    return buildString(31) {
      append("GeneratedJsonAdapter(").append("AuthToken").append(')')
    }
  }
}
