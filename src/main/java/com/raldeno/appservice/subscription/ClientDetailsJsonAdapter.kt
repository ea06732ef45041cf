/*
 * Reads and writes ClientDetails as a JSON object with five nullable fields, and keeps the data
 * class defaults for any key the input leaves out. While reading, a bitmask records which keys
 * were seen. The mask then chooses between the plain constructor and a constructor that fills in
 * defaults; that constructor is found by reflection once and kept in constructorRef. Writing
 * always emits all five names in a fixed order.
 */
package com.raldeno.appservice.subscription

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ClientDetailsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ClientDetails>() {
    private val options: JsonReader.Options = JsonReader.Options.of("applicationId", "token",
            "type", "pushGateway", "notificationTypes")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "applicationId")

    private val listAdapter: JsonAdapter<List<NotificationType>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            NotificationType::class.java), emptySet(),
            "notificationTypes")

    /**
     * Holds the cached defaults constructor; it is volatile so that a reference stored by one
     * thread is seen by other threads that read it later.
     */
    @Volatile
    private var constructorRef: Constructor<ClientDetails>? = null

    override fun fromJson(reader: JsonReader): ClientDetails {
        var applicationId: String? = null
        var token: String? = null
        var type: String? = null
        var pushGateway: String? = null
        var notificationTypes: List<NotificationType>? = null
        // All bits start set. Each of the low five bits stands for one field in declaration order
        // and is cleared once that key is read, even when its value is JSON null, so an explicit
        // null replaces the default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    applicationId = stringAdapter.fromJson(reader)

                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    token = stringAdapter.fromJson(reader)

                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    type = stringAdapter.fromJson(reader)

                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    pushGateway = stringAdapter.fromJson(reader)

                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    notificationTypes = listAdapter.fromJson(reader)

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
        // A mask equal to ~0x1f means all five keys were present, so no defaults are needed. For
        // example, input with only token gives mask0 == ~0x2, so the else branch runs.
        return if (mask0 == 0x1f.inv()) {
            ClientDetails(
                    applicationId = applicationId,
                    token = token,
                    type = type,
                    pushGateway = pushGateway,
                    notificationTypes = notificationTypes
            )
        } else {
            val localConstructor = this.constructorRef ?:
                    ClientDetails::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, String::class.java, List::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            // Set bits in mask0 tell Kotlin to use the default for that parameter. With only token
            // read, applicationId becomes the package name, type becomes "Android" and
            // notificationTypes becomes an empty list. The trailing null fills the marker
            // parameter.
            localConstructor.newInstance(
                    applicationId,
                    token,
                    type,
                    pushGateway,
                    notificationTypes,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: ClientDetails?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("applicationId")
        stringAdapter.toJson(writer, value.applicationId)
        writer.name("token")
        stringAdapter.toJson(writer, value.token)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("pushGateway")
        stringAdapter.toJson(writer, value.pushGateway)
        writer.name("notificationTypes")
        listAdapter.toJson(writer, value.notificationTypes)
        writer.endObject()
    }

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("ClientDetails").append(')')
    }
}
