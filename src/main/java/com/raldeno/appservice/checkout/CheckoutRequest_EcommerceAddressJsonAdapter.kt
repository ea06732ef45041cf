/*
 * Converts between CheckoutRequest.EcommerceAddress and a JSON object with billingAddress and
 * shippingAddress, both read and written through one Address adapter. A bit mask records which of
 * the two keys appeared. When both appeared, the normal constructor is called; otherwise the
 * Kotlin default-argument constructor is looked up once, cached, and given the mask so it fills
 * the missing parameters with their defaults.
 */
package com.raldeno.appservice.checkout

import com.raldeno.appservice.address.Address
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CheckoutRequest_EcommerceAddressJsonAdapter(moshi: Moshi) :
    JsonAdapter<CheckoutRequest.EcommerceAddress>() {
  val options: JsonReader.Options = JsonReader.Options.of("billingAddress", "shippingAddress")

  val billingAddressAdapter: JsonAdapter<Address?> = moshi.adapter(Address::class.java,
      emptySet(), "billingAddress")

  /**
   * Volatile so that a constructor cached by one thread is seen by others; a race between threads
   * only repeats the reflective lookup.
   */
  @Volatile
  var cachedConstructor: Constructor<CheckoutRequest.EcommerceAddress>? = null

  public override fun fromJson(reader: JsonReader): CheckoutRequest.EcommerceAddress {
    var billingAddress: Address? = null
    var shippingAddress: Address? = null
    // Starts with every bit set; bit 0 stands for billingAddress and bit 1 for shippingAddress. A
    // bit is cleared when its key is read, even if the value is JSON null, so an explicit null is
    // passed on instead of the default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
             billingAddress = billingAddressAdapter.fromJson(reader)
             mask0 = mask0 and 0x1.inv()
        }
        1 -> {
             shippingAddress = billingAddressAdapter.fromJson(reader)
             mask0 = mask0 and 0x2.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // With both keys present, the mask has bits 0 and 1 cleared, which is 0x3.inv(). Example: if
    // only billingAddress is present, the mask is 0x1.inv(), so the else branch runs with bit 1
    // still set and shippingAddress takes its default.
    if (mask0 == 0x3.inv()) {
      return CheckoutRequest.EcommerceAddress(
          billingAddress = billingAddress,
          shippingAddress = shippingAddress
      )
    } else {
      var localConstructor: Constructor<CheckoutRequest.EcommerceAddress>? = this.cachedConstructor
      if (localConstructor == null) {
        localConstructor = CheckoutRequest.EcommerceAddress::class.java.getDeclaredConstructor(Address::class.java,
        Address::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.cachedConstructor = localConstructor
      }
      return localConstructor.newInstance(billingAddress, shippingAddress, mask0, null)
    }
  }

  public override fun toJson(writer: JsonWriter, value_: CheckoutRequest.EcommerceAddress?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("billingAddress")
    billingAddressAdapter.toJson(writer, value_.billingAddress)
    writer.name("shippingAddress")
    billingAddressAdapter.toJson(writer, value_.shippingAddress)
    writer.endObject()
  }

  public override fun toString(): String {
    return buildString(54) {
        append("GeneratedJsonAdapter(").append("CheckoutRequest.EcommerceAddress").append(')')
    }
  }
}
