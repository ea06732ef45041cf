/*
 * Converts InstrumentRequest objects to and from JSON objects with thirteen named properties, and
 * hands nested and string values to adapters taken from the same Moshi instance. Reading walks the
 * object once and keeps each property in a local. It also clears a mask bit for each property that
 * can fall back to a default. After the object closes, the mask picks either the plain constructor
 * or a cached reflective constructor that fills defaults for absent properties. Writing passes all
 * thirteen properties to the writer in a fixed order.
 */
package com.raldeno.appservice.payment

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class InstrumentRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<InstrumentRequest>() {
  /**
   * Each name's position here is the index selectName returns, so this order must match branches 0
   * to 12 in fromJson; names not listed yield -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("acceptHeader", "amounts",
      "createToken", "data", "installments", "ipAddress", "method", "option", "payer",
      "shopperInteraction", "token", "device", "userAgent")

  /**
   * Serves both acceptHeader and userAgent, and both reads throw on a JSON null.
   */
  private val acceptHeaderAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "acceptHeader")

  private val amountsAdapter: JsonAdapter<List<InstrumentAmount>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, InstrumentAmount::class.java),
      emptySet(), "amounts")

  /**
   * Shared by createToken, ipAddress, method, option and token, all of which accept a JSON null.
   */
  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "createToken")

  private val dataAdapter: JsonAdapter<InstrumentData?> =
      moshi.adapter(InstrumentData::class.java, emptySet(), "data")

  private val installmentsAdapter: JsonAdapter<InstrumentInstallment?> =
      moshi.adapter(InstrumentInstallment::class.java, emptySet(), "installments")

  private val payerAdapter: JsonAdapter<Payer> =
      moshi.adapter(Payer::class.java, emptySet(), "payer")

  private val shopperInteractionAdapter: JsonAdapter<ShopperInteraction> =
      moshi.adapter(ShopperInteraction::class.java, emptySet(), "shopperInteraction")

  private val deviceAdapter: JsonAdapter<InstrumentRequest.InstrumentDevice> =
      moshi.adapter(InstrumentRequest.InstrumentDevice::class.java, emptySet(), "device")

  /**
   * Looked up on the first read that needs defaults and reused after that; threads racing on that
   * first read may each look it up and store an equivalent constructor.
   */
  @Volatile
  private var constructorRef: Constructor<InstrumentRequest>? = null

  override fun fromJson(reader: JsonReader): InstrumentRequest {
    var acceptHeader: String? = null
    var amounts: List<InstrumentAmount>? = null
    var createToken: String? = null
    var data: InstrumentData? = null
    var installments: InstrumentInstallment? = null
    var ipAddress: String? = null
    var method: String? = null
    var option: String? = null
    var payer: Payer? = null
    var shopperInteraction: ShopperInteraction? = null
    var token: String? = null
    var device: InstrumentRequest.InstrumentDevice? = null
    var userAgent: String? = null
    // Starts with all bits set. Reading option index n clears bit 1 shl n, but only for indexes 0,
    // 2-5, 7 and 9-12, so 0x2 (amounts), 0x40 (method) and 0x100 (payer) stay set.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated name is read again and overwrites the earlier value, and the mask does not
      // change.
      when (reader.selectName(options)) {
        0 -> {
          acceptHeader = acceptHeaderAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("acceptHeader", "acceptHeader", reader)
          mask0 = mask0 and 0x1.inv()
        }
        // amounts clears no bit: a JSON null throws here, and absence throws missingProperty after
        // the loop.
        1 -> amounts = amountsAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("amounts", "amounts", reader)
        2 -> {
          createToken = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          data = dataAdapter.fromJson(reader)
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          installments = installmentsAdapter.fromJson(reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          ipAddress = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x20.inv()
        }
        // method clears no bit, so whether it appears never changes which constructor is used.
        6 -> method = stringAdapter.fromJson(reader)
        7 -> {
          option = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x80.inv()
        }
        // Like amounts, payer throws on null here and, if absent, after the loop.
        8 -> payer = payerAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("payer", "payer", reader)
        9 -> {
          shopperInteraction = shopperInteractionAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("shopperInteraction", "shopperInteraction", reader)
          mask0 = mask0 and 0x200.inv()
        }
        10 -> {
          token = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x400.inv()
        }
        11 -> {
          device = deviceAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("device", "device", reader)
          mask0 = mask0 and 0x800.inv()
        }
        12 -> {
          userAgent = acceptHeaderAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("userAgent", "userAgent", reader)
          mask0 = mask0 and 0x1000.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // ~0xffffe142 is 0x1ebd, exactly the ten clearable bits, so this branch runs only when all ten
    // of those names appeared. Example: JSON lacking only token keeps 0x400 set, which gives
    // 0xffffe542 and goes to the reflective path. The casts hold because a cleared bit means the
    // value was read, and the non-null reads threw on null.
    if (mask0 == 0xffffe142.toInt()) {
      return InstrumentRequest(
          acceptHeader = acceptHeader as String,
          amounts = amounts ?: throw Util.missingProperty("amounts", "amounts", reader),
          createToken = createToken as String?,
          data = data,
          installments = installments,
          ipAddress = ipAddress as String?,
          method = method as String?,
          option = option as String?,
          payer = payer ?: throw Util.missingProperty("payer", "payer", reader),
          shopperInteraction = shopperInteraction as ShopperInteraction,
          token = token as String?,
          device = device as InstrumentRequest.InstrumentDevice,
          userAgent = userAgent as String)
    } else {
      // Finds the constructor that takes the thirteen properties plus an Int mask and a marker
      // argument; each bit still set in mask0 makes that parameter take its declared default.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          InstrumentRequest::class.java.getDeclaredConstructor(String::class.java,
          List::class.java, String::class.java, InstrumentData::class.java,
          InstrumentInstallment::class.java, String::class.java, String::class.java,
          String::class.java, Payer::class.java, ShopperInteraction::class.java, String::class.java,
          InstrumentRequest.InstrumentDevice::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // amounts and payer must be present on this path too; the trailing null fills the marker
      // parameter.
      return localConstructor.newInstance(
          acceptHeader,
          amounts ?: throw Util.missingProperty("amounts", "amounts", reader),
          createToken,
          data,
          installments,
          ipAddress,
          method,
          option,
          payer ?: throw Util.missingProperty("payer", "payer", reader),
          shopperInteraction,
          token,
          device,
          userAgent,
          mask0,
          null)
    }
  }

  override fun toJson(writer: JsonWriter, value: InstrumentRequest?) {
    // A null top-level value is rejected instead of being written as JSON null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Each property is written through the same adapter that reads it.
    writer.beginObject()
    writer.name("acceptHeader")
    acceptHeaderAdapter.toJson(writer, value.acceptHeader)
    writer.name("amounts")
    amountsAdapter.toJson(writer, value.amounts)
    writer.name("createToken")
    stringAdapter.toJson(writer, value.createToken)
    writer.name("data")
    dataAdapter.toJson(writer, value.data)
    writer.name("installments")
    installmentsAdapter.toJson(writer, value.installments)
    writer.name("ipAddress")
    stringAdapter.toJson(writer, value.ipAddress)
    writer.name("method")
    stringAdapter.toJson(writer, value.method)
    writer.name("option")
    stringAdapter.toJson(writer, value.option)
    writer.name("payer")
    payerAdapter.toJson(writer, value.payer)
    writer.name("shopperInteraction")
    shopperInteractionAdapter.toJson(writer, value.shopperInteraction)
    writer.name("token")
    stringAdapter.toJson(writer, value.token)
    writer.name("device")
    deviceAdapter.toJson(writer, value.device)
    writer.name("userAgent")
    acceptHeaderAdapter.toJson(writer, value.userAgent)
    writer.endObject()
  }

  /**
   * 39 is the exact length: 21 prefix characters, 17 for InstrumentRequest and 1 closing
   * parenthesis.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("InstrumentRequest").append(')') 
  }
}
