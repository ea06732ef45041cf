/*
 * Converts PidDataModel to and from JSON with Moshi, handing the pid and pidClearanceStatus values
 * to adapters taken from the given Moshi instance. fromJson matches each key by its position in
 * options. It records in a bit mask whether the defaultable status was supplied, then builds the
 * model through either the plain constructor or a reflective constructor that applies defaults.
 * toJson always writes both fields, in a fixed order.
 */
package com.raldeno.pandakit.uimodel

import com.raldeno.appservice.pid.Pid
import com.raldeno.appservice.pid.PidClearance
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PidDataModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PidDataModel>() {
    /**
     * The position of each name here picks the when branch in fromJson: 0 is pid and 1 is
     * pidClearanceStatus.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("pid",
        "pidClearanceStatus")

    private val pidAdapter: JsonAdapter<Pid> = moshi.adapter<Pid>(Pid::class.java, emptySet(), "pid")

    private val pidClearanceStatusAdapter: JsonAdapter<PidClearance.Status> =
        moshi.adapter<PidClearance.Status>(PidClearance.Status::class.java, emptySet(),
            "pidClearanceStatus")

    /**
     * The defaults constructor is looked up only when a read lacks pidClearanceStatus, then
     * reused; it is volatile so other threads see the cached reference.
     */
    @Volatile
    private var constructorRef: Constructor<PidDataModel>? = null

    override fun fromJson(reader: JsonReader): PidDataModel {
        var pid: Pid? = null
        var pidClearanceStatus: PidClearance.Status? = null
        // With all bits set, every defaultable parameter still takes its default; bit 1 (value 2)
        // stands for pidClearanceStatus.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    pid = pidAdapter.fromJson(reader)
                    // An explicit JSON null for pid is rejected here; a missing pid key is caught
                    // after the loop.
                    if (pid == null) {
                        throw Util.unexpectedNull("pid", "pid", reader)
                    }
                }
                1 -> {
                    pidClearanceStatus = pidClearanceStatusAdapter.fromJson(reader)
                    // Clearing bit 1 turns -1 into -3, which marks the status as supplied even
                    // when its JSON value was null.
                    mask0 = mask0 and 2.inv()
                }
            }
        }
        reader.endObject()
        // A mask of -3 means the status key was present, so the regular constructor can take both
        // values directly.
        if (mask0 == -3) {
            if (pid == null) {
                throw Util.missingProperty("pid", "pid", reader)
            }
            return PidDataModel(
                pid = pid,
                pidClearanceStatus = pidClearanceStatus
            )
        }
        // The status key was absent, so the synthetic constructor takes the mask as an extra int
        // plus a marker type and fills pidClearanceStatus from its Kotlin default.
        val constructorRef = this.constructorRef ?: PidDataModel::class.java.getDeclaredConstructor(
            Pid::class.java,
            PidClearance.Status::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }
        val localPid = pid ?: throw Util.missingProperty("pid", "pid", reader)
        return constructorRef.newInstance(localPid, pidClearanceStatus, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: PidDataModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("pid")
        pidAdapter.toJson(writer, value.pid)
        writer.name("pidClearanceStatus")
        pidClearanceStatusAdapter.toJson(writer, value.pidClearanceStatus)
        writer.endObject()
    }

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("PidDataModel").append(')')
    }
}
