/*
 * Converts SubscriptionTopicRequest to and from JSON, with specification falling back to its
 * declared default when its key is absent. fromJson records in a bit mask whether specification
 * was seen. That mask decides whether the primary constructor is called directly or the
 * default-arguments constructor is reached by reflection. That constructor is looked up once and
 * kept in constructorRef.
 */
package com.raldeno.appservice.subscription

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class SubscriptionTopicRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SubscriptionTopicRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("typeId", "deliveryChannels",
      "specification")

  private val typeIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "typeId")

  private val deliveryChannelsAdapter: JsonAdapter<List<SubscriptionDeliveryChannelRequest>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      SubscriptionDeliveryChannelRequest::class.java), emptySet(), "deliveryChannels")

  private val specificationAdapter: JsonAdapter<Specification?> =
      moshi.adapter(Specification::class.java, emptySet(), "specification")

  @Volatile
  private var constructorRef: Constructor<SubscriptionTopicRequest>? = null

  override fun fromJson(reader: JsonReader): SubscriptionTopicRequest {
    // Bit 2 is cleared once "specification" has been read; set bits mark defaulted parameters
    var mask0 = -1
    var typeId: String? = null
    var deliveryChannels: List<SubscriptionDeliveryChannelRequest>? = null
    var specification: Specification? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> typeId = typeIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("typeId", "typeId",
            reader)
        // An explicit null for either required field fails here; a missing key is reported only
        // after the object closes.
        1 -> deliveryChannels = deliveryChannelsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deliveryChannels", "deliveryChannels", reader)
        2 -> {
          specification = specificationAdapter.fromJson(reader)
          // The bit is cleared even when the value read is null, because an explicit null still
          // counts as supplied.
          mask0 = mask0 and 4.inv()
        }
      }
    }
    reader.endObject()
    // -5 is -1 with the value-4 bit cleared, so every parameter was given, e.g.
    // {"typeId":"a","deliveryChannels":[],"specification":null}.
    if (mask0 == -5) {
      return SubscriptionTopicRequest(
          typeId ?: throw Util.missingProperty("typeId", "typeId", reader),
          deliveryChannels ?: throw Util.missingProperty("deliveryChannels", "deliveryChannels", reader),
          specification)
    }
    // specification was absent and mask0 is still -1, so the constructor taking an extra int mask
    // and marker applies the default, e.g. {"typeId":"a","deliveryChannels":[]}.
    return if (constructorRef == null) {
      val tempConstructor_ = SubscriptionTopicRequest::class.java.getDeclaredConstructor(
          String::class.java, List::class.java, Specification::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = tempConstructor_
      // The missingProperty checks run before newInstance; the trailing null fills the marker
      // parameter.
      tempConstructor_.newInstance(
            typeId ?: throw Util.missingProperty("typeId", "typeId", reader),
            deliveryChannels ?: throw Util.missingProperty("deliveryChannels", "deliveryChannels", reader),
            specification, mask0, 
          null)
    } else {
      constructorRef!!.newInstance(
            typeId ?: throw Util.missingProperty("typeId", "typeId", reader),
            deliveryChannels ?: throw Util.missingProperty("deliveryChannels", "deliveryChannels", reader),
            specification, mask0, 
            null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: SubscriptionTopicRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("typeId")
    typeIdAdapter.toJson(writer, value_.typeId)
    writer.name("deliveryChannels")
    deliveryChannelsAdapter.toJson(writer, value_.deliveryChannels)
    writer.name("specification")
    specificationAdapter.toJson(writer, value_.specification)
    writer.endObject()
  }

  public override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("SubscriptionTopicRequest").append(')') }
}
