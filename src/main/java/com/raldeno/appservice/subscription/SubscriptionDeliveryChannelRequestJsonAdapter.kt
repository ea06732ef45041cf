/*
 * Converts a SubscriptionDeliveryChannelRequest to and from JSON with Moshi. fromJson collects the
 * three constructor values and clears one mask bit for each key found. It reads clientDetails and
 * preferences into locals, because they are not constructor parameters. When all three constructor
 * keys appeared, it calls the constructor directly; otherwise it uses the cached synthetic
 * defaults constructor, so missing values get their Kotlin defaults. The body properties are
 * assigned afterwards in apply. toJson writes all five properties in a fixed order.
 */
package com.raldeno.appservice.subscription

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SubscriptionDeliveryChannelRequestJsonAdapter(
      moshi: Moshi
) : JsonAdapter<SubscriptionDeliveryChannelRequest>() {

      /**
       * The positions give the indices matched in fromJson: platform 0, address 1, source 2,
       * clientDetails 3, preferences 4.
       */
      private val options: JsonReader.Options = JsonReader.Options.of("platform",
            "address",
            "source",
            "clientDetails",
            "preferences")

      /**
       * Used for both platform and source.
       */
      private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "platform")

      private val addressAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "address")

      private val clientDetailsAdapter: JsonAdapter<ClientDetails?> =
            moshi.adapter(ClientDetails::class.java, emptySet(), "clientDetails")

      private val preferencesAdapter: JsonAdapter<SubscriptionDeliveryChannelRequest.Preferences> =
            moshi.adapter(SubscriptionDeliveryChannelRequest.Preferences::class.java, emptySet(),
                  "preferences")

      @Volatile
      private var constructorRef: Constructor<SubscriptionDeliveryChannelRequest>? = null

      override fun fromJson(reader: JsonReader): SubscriptionDeliveryChannelRequest {
            reader.beginObject()

            var platform: String? = null
            var address: String? = null
            var source: String? = null
            // Each cleared bit marks a defaulted constructor parameter that was present in the JSON
            var mask: Int = -1

            var clientDetails: ClientDetails? = null
            // Tells an absent clientDetails key apart from an explicit null, since both leave
            // clientDetails null.
            var hasClientDetails = false
            var preferences: SubscriptionDeliveryChannelRequest.Preferences? = null

            while (reader.hasNext()) {
                  when (reader.selectName(options)) {
                        -1 -> {
                              reader.skipName()
                              reader.skipValue()
                        }

                        0 -> {
                              platform = stringAdapter.fromJson(
                                    reader) ?: throw Util.unexpectedNull("platform",
                                    "platform",
                                    reader)
                              // Bit 0 is for platform; address uses bit 1 and source uses bit 2,
                              // matching their constructor parameter positions.
                              mask = mask and 0xFFFFFFFE.toInt()
                        }

                        1 -> {
                              // Address is nullable, so a JSON null is kept and still counts as
                              // present.
                              address = addressAdapter.fromJson(reader)
                              mask = mask and 0xFFFFFFFD.toInt()
                        }

                        2 -> {
                              source = stringAdapter.fromJson(
                                    reader) ?: throw Util.unexpectedNull("source", "source", reader)
                              mask = mask and 0xFFFFFFFB.toInt()
                        }

                        3 -> {
                              clientDetails = clientDetailsAdapter.fromJson(reader)
                              hasClientDetails = true
                        }

                        // A JSON null for preferences throws, while an absent key leaves the local
                        // null so the default is kept below.
                        4 -> preferences = preferencesAdapter.fromJson(
                              reader) ?: throw Util.unexpectedNull("preferences",
                              "preferences",
                              reader)
                  }
            }
            reader.endObject()

            // 0xFFFFFFF8 has bits 0 to 2 cleared, meaning platform, address and source were all in
            // the JSON, so the casts below cannot fail.
            return if (mask == 0xFFFFFFF8.toInt()) {
                  SubscriptionDeliveryChannelRequest(platform = platform as String
                  , address = address,
                        source = source as String)
            } else {

                  // For example, JSON with only platform leaves the mask at 0xFFFFFFFE; bits 1 and
                  // 2 are still set, which tells the synthetic constructor to use the email
                  // recipient for address and "Mobile notifications" for source.
                  val localConstructor = constructorRef ?: run {
                        SubscriptionDeliveryChannelRequest::class.java.getDeclaredConstructor(String::class.java,
                              String::class.java,
                              String::class.java,
                              Int::class.javaPrimitiveType,
                              Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
                  }


                  localConstructor.newInstance(platform,
                        address,
                        source,
                        mask,
                        null)
            }.apply {
                  // Overwrites clientDetails only when the key appeared, so an explicit null is
                  // applied and an absent key leaves the default null.
                  if (hasClientDetails) this.clientDetails = clientDetails
                  // Without a preferences key, the Preferences built during construction stays,
                  // with its jurisdiction and gender defaults.
                  this.preferences = preferences ?: this.preferences
            }

      }

      /**
       * A null value is rejected; callers that need null output wrap the adapter with nullSafe, as
       * the message says.
       */
      override fun toJson(writer: JsonWriter, value_: SubscriptionDeliveryChannelRequest?) {
            if (value_ == null) {
                  throw NullPointerException(
                        "value_ was null! Wrap in .nullSafe() to write nullable values.")
            }

            writer.beginObject()
            writer.name("platform")
            stringAdapter.toJson(writer, value_.platform)

            writer.name("address")
            addressAdapter.toJson(writer, value_.address)

            writer.name("source")
            stringAdapter.toJson(writer, value_.source)

            writer.name("clientDetails")
            clientDetailsAdapter.toJson(writer, value_.clientDetails)

            writer.name("preferences")
            preferencesAdapter.toJson(writer, value_.preferences)

            writer.endObject()
      }

      override fun toString(): String =
            buildString(56) {
                  append("GeneratedJsonAdapter(").append("SubscriptionDeliveryChannelRequest")
                        .append(')')
            }
}
