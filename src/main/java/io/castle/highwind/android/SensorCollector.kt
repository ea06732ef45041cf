/*
 * Samples the gyroscope, magnetometer and accelerometer in batches of 100 readings each.
 * register() creates an empty sample and zero count for a sensor and starts listening; the
 * listener appends readings, stops each sensor at its hundredth, and once every registered sensor
 * reaches 100 it stops listening altogether and moves the batch into previous. hasReading() and
 * readingFor() look only at previous, the last completed batch.
 */
package io.castle.highwind.android

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import java.util.Date

class SensorCollector(context: Context) {
    val context: Context = context
    val gyroscope: Sensor?
    val magnetometer: Sensor?
    val accelerometer: Sensor?
    val sensorManager: SensorManager
    var previous: MutableMap<Int, SensorSample> = mutableMapOf<Int, SensorSample>()
    var current: MutableMap<Int, SensorSample> = mutableMapOf<Int, SensorSample>()
    var completedAt: Date? = null
    var finished = false
    var label: String? = null
    var counts: MutableMap<Int, Int> = mutableMapOf<Int, Int>()

    val listener: SensorEventListener = object : SensorEventListener {

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        }

        override fun onSensorChanged(event: SensorEvent?) {
            event?.let {
                // Each reading is added to its sensor's sample and counted.
                current[event.sensor.type]?.add(event.values)
                counts[event.sensor.type] = counts[event.sensor.type]!! + 1
                if (counts[event.sensor.type]!! >= 100) {
                    sensorManager.unregisterListener(this, event.sensor)
                    var complete = true

                    // Any sensor still below 100 keeps complete false, so the batch stays in
                    // current until the slowest sensor finishes.
                    counts.values.forEach {
                        if (it != 100) {
                            complete = false
                            return@forEach
                        }
                    }

                    if (complete) {
                        sensorManager.unregisterListener(listener)

                        completedAt = Date()
                        finished = false

                        // Swapping in a fresh map leaves readers of previous on a finished batch
                        // while a later register() fills current.
                        previous = current
                        current = mutableMapOf<Int, SensorSample>()
                    }
                }
            }
        }
    }

    init {
        sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE)
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
    }

    /**
     * A null sensor, as getDefaultSensor returns for absent hardware, is ignored; registering a
     * sensor again resets its sample and count.
     */
    fun register(sensor: Sensor?) {
        sensor?.let {
            current[sensor.type] = SensorSample()
            counts[sensor.type] = 0
            sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI)
        }
    }

    fun hasReading(sensorType: Int): Boolean {
        return !finished && previous.containsKey(sensorType)
    }

    fun readingFor(sensorType: Int): Double {
        // Throws if the type has no completed batch, so check hasReading() first.
        return previous[sensorType]!!.let {
            it.mean()
        }
    }
}
