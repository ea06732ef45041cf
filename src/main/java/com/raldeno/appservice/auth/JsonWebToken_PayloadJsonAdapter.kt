/*
 * Converts a JWT payload JSON object to and from JsonWebToken.Payload with Moshi. fromJson maps
 * each known claim name to a local variable by its index in options. It clears a bit in mask0 only
 * when is_new_user is read. At the end it calls the Payload constructor directly, or a reflective
 * defaults constructor cached in constructorRef. toJson writes all fourteen claims in a fixed
 * order. Delegate adapters are shared between claims of the same type.
 */
package com.raldeno.appservice.auth

import com.raldeno.appkit.moshi.NullableBool
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class JsonWebToken_PayloadJsonAdapter(moshi: Moshi) : JsonAdapter<JsonWebToken.Payload>() {
  /**
   * The position of each name here is the case number used in fromJson's when, so the list and the
   * cases must be reordered together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("scope", "client_id", "client_uid",
      "client_tenantId", "client_guest", "auth_time", "nbf", "exp", "sub", "email", "phone_number",
      "phone_number_verified", "is_new_user", "idp")

  /**
   * The last argument is the property name Moshi reports in its error messages.
   */
  private val scopesAdapter: JsonAdapter<Set<String>> = moshi.adapter(Types.newParameterizedType(Set::class.java, String::class.java),
      emptySet(), "scopes")

  /**
   * Shared by client_id, client_uid and client_tenantId, whose explicit nulls fromJson rejects
   * with unexpectedNull.
   */
  private val apiClientIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "apiClientId")

  /**
   * Reused for client_guest, sub, email and phone_number, all of which keep a JSON null as a null
   * property.
   */
  private val guestIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "guestId")

  /**
   * Boxed Long, so a null auth_time, nbf or exp decodes to null instead of failing; one instance
   * serves all three claims.
   */
  private val authTimeAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaObjectType, emptySet(),
      "authTime")

  /**
   * Looked up with the NullableBool qualifier, so phone_number_verified goes through whatever
   * adapter Moshi holds for that qualifier, not the plain Boolean one.
   */
  private val isPhoneVerifiedAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaObjectType,
      setOf(NullableBool()), "isPhoneVerified")

  /**
   * Primitive boolean type, matching the non-null isNewUser parameter.
   */
  private val isNewUserAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "isNewUser")

  private val identityProviderAdapter: JsonAdapter<JsonWebToken.Payload.IdentityProvider> =
      moshi.adapter(JsonWebToken.Payload.IdentityProvider::class.java, emptySet(), "identityProvider")

  @Volatile
  private var constructorRef: Constructor<JsonWebToken.Payload>? = null

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("JsonWebToken.Payload").append(')')
  }

  override fun fromJson(reader: JsonReader): JsonWebToken.Payload {
    var scopes: Set<String>? = null
    var apiClientId: String? = null
    var clientId: String? = null
    var tenantId: String? = null
    var guestId: String? = null
    var authTime: Long? = null
    var notBefore: Long? = null
    var expireTime: Long? = null
    var userId: String? = null
    var email: String? = null
    var phoneNumber: String? = null
    var isPhoneVerified: Boolean? = null
    // Starts false only because the local is primitive; mask0, not this value, records whether
    // is_new_user appeared.
    var isNewUser: Boolean = false
    var identityProvider: JsonWebToken.Payload.IdentityProvider? = null
    // Bits still set mark parameters that fall back to their default value.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // For the four required claims, an explicit null fails here, while an absent claim fails
        // only after the object is closed, via missingProperty.
        0 -> scopes = scopesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scopes", "scope", reader)
        1 -> apiClientId = apiClientIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("apiClientId", "client_id", reader)
        2 -> clientId = apiClientIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("clientId", "client_uid", reader)
        3 -> tenantId = apiClientIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tenantId", "client_tenantId", reader)
        4 -> guestId = guestIdAdapter.fromJson(reader)
        5 -> authTime = authTimeAdapter.fromJson(reader)
        6 -> notBefore = authTimeAdapter.fromJson(reader)
        7 -> expireTime = authTimeAdapter.fromJson(reader)
        8 -> userId = guestIdAdapter.fromJson(reader)
        9 -> email = guestIdAdapter.fromJson(reader)
        10 -> phoneNumber = guestIdAdapter.fromJson(reader)
        11 -> isPhoneVerified = isPhoneVerifiedAdapter.fromJson(reader)
        12 -> {
          isNewUser = isNewUserAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isNewUser", "is_new_user", reader)
          // Clearing bit 12 from -1 gives 0xFFFFEFFF, the exact value the check after endObject
          // compares against.
          mask0 = mask0 and (1 shl 12).inv()
        }
        13 -> identityProvider = identityProviderAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A payload without is_new_user leaves mask0 at -1, so this test fails and the reflective path
    // runs; with the claim, mask0 equals (1 shl 12).inv().
    if (mask0 == (1 shl 12).inv()) {
      // Every parameter with a default was read, so the constructor is called directly.
      return JsonWebToken.Payload(
          scopes = scopes ?: throw Util.missingProperty("scopes", "scope", reader),
          apiClientId = apiClientId ?: throw Util.missingProperty("apiClientId", "client_id", reader),
          clientId = clientId ?: throw Util.missingProperty("clientId", "client_uid", reader),
          tenantId = tenantId ?: throw Util.missingProperty("tenantId", "client_tenantId", reader),
          guestId = guestId,
          authTime = authTime,
          notBefore = notBefore,
          expireTime = expireTime,
          userId = userId,
          email = email,
          phoneNumber = phoneNumber,
          isPhoneVerified = isPhoneVerified,
          isNewUser = isNewUser,
          identityProvider = identityProvider
      )
    } else {
      // The synthetic defaults constructor fills in the parameters that were absent.
      val localConstructor: Constructor<JsonWebToken.Payload> = this.constructorRef
          ?: JsonWebToken.Payload::class.java.getDeclaredConstructor(Set::class.java, String::class.java,
              String::class.java, String::class.java, String::class.java, Long::class.javaObjectType,
              Long::class.javaObjectType, Long::class.javaObjectType, String::class.java, String::class.java,
              String::class.java, Boolean::class.javaObjectType, Boolean::class.javaPrimitiveType,
              JsonWebToken.Payload.IdentityProvider::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // mask0 is passed with bit 12 set, so the constructor's own default for isNewUser replaces
      // the false passed here; the trailing null fills the marker parameter, and missing required
      // claims still throw first.
      return localConstructor.newInstance(
          scopes ?: throw Util.missingProperty("scopes", "scope", reader),
          apiClientId ?: throw Util.missingProperty("apiClientId", "client_id", reader),
          clientId ?: throw Util.missingProperty("clientId", "client_uid", reader),
          tenantId ?: throw Util.missingProperty("tenantId", "client_tenantId", reader),
          guestId,
          authTime,
          notBefore,
          expireTime,
          userId,
          email,
          phoneNumber,
          isPhoneVerified,
          isNewUser,
          identityProvider,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * Every name is written even when its value is null; the delegate adapter decides how that null
   * is emitted.
   */
  override fun toJson(writer: JsonWriter, value_: JsonWebToken.Payload?) {
    // A null Payload cannot be encoded as JSON null by this adapter; callers must wrap it with
    // nullSafe.
    if (value_ == null) {
      throw NullPointerException(
          "value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("scope")
    scopesAdapter.toJson(writer, value_.scopes)
    writer.name("client_id")
    apiClientIdAdapter.toJson(writer, value_.apiClientId)
    writer.name("client_uid")
    apiClientIdAdapter.toJson(writer, value_.clientId)
    writer.name("client_tenantId")
    apiClientIdAdapter.toJson(writer, value_.tenantId)
    writer.name("client_guest")
    guestIdAdapter.toJson(writer, value_.guestId)
    writer.name("auth_time")
    authTimeAdapter.toJson(writer, value_.authTime)
    writer.name("nbf")
    authTimeAdapter.toJson(writer, value_.notBefore)
    writer.name("exp")
    authTimeAdapter.toJson(writer, value_.expireTime)
    writer.name("sub")
    guestIdAdapter.toJson(writer, value_.userId)
    writer.name("email")
    guestIdAdapter.toJson(writer, value_.email)
    writer.name("phone_number")
    guestIdAdapter.toJson(writer, value_.phoneNumber)
    writer.name("phone_number_verified")
    isPhoneVerifiedAdapter.toJson(writer, value_.isPhoneVerified)
    writer.name("is_new_user")
    // isNewUser is always written, even when it equals its default, so a round trip takes the
    // direct-constructor path.
    isNewUserAdapter.toJson(writer, value_.isNewUser)
    writer.name("idp")
    identityProviderAdapter.toJson(writer, value_.identityProvider)
    writer.endObject()
  }
}
