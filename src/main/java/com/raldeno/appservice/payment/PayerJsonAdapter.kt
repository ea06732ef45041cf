/*
 * Converts Payer to and from a JSON object with five optional properties. address goes through the
 * Moshi adapter for Address, and the four strings share one String adapter. Each name that is read
 * clears one mask bit. If all five appeared, the plain constructor runs. Otherwise a cached
 * reflective constructor lets the missing ones take Payer's defaults, which read the current
 * account user.
 */
package com.raldeno.appservice.payment

import com.raldeno.appservice.address.Address
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class PayerJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Payer>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("address", "email", "firstName", "id", "lastName")

  private val addressAdapter: JsonAdapter<Address?> =
      moshi.adapter(Address::class.java, emptySet(), "address")

  private val stringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "email")

  @Volatile
  private var constructorRef: Constructor<Payer>? = null

  override fun fromJson(reader: JsonReader): Payer {
    var address: Address? = null
    var email: String? = null
    var firstName: String? = null
    var id: String? = null
    var lastName: String? = null
    // Bits 0x1 to 0x10 follow the option order: address, email, firstName, id, lastName.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          address = addressAdapter.fromJson(reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          // An explicit JSON null is accepted and still clears the bit, so the field stays null
          // instead of taking the user default.
          email = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          firstName = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          id = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          lastName = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x10.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffe0 means all five low bits were cleared. Example: an object holding only email gives
    // 0xfffffffd, so the reflective path keeps email, sets address to null and takes firstName, id
    // and lastName from accountRepo.user.
    if (mask0 == 0xffffffe0.toInt()) {
      return Payer(
          address = address,
          email = email,
          firstName = firstName,
          id = id,
          lastName = lastName)
    } else {
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          Payer::class.java.getDeclaredConstructor(Address::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The trailing null fills the marker parameter.
      return localConstructor.newInstance(
          address,
          email,
          firstName,
          id,
          lastName,
          mask0,
          null)
    }
  }

  override fun toJson(writer: JsonWriter, value: Payer?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("address")
    addressAdapter.toJson(writer, value.address)
    writer.name("email")
    stringAdapter.toJson(writer, value.email)
    writer.name("firstName")
    stringAdapter.toJson(writer, value.firstName)
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("lastName")
    stringAdapter.toJson(writer, value.lastName)
    writer.endObject()
  }

  /**
   * 27 is 21 prefix characters, 5 for Payer and 1 closing parenthesis.
   */
  override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("Payer").append(')') 
  }
}
