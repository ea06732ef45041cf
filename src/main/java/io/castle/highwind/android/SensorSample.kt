package io.castle.highwind.android

/**
 * The readings one sensor reported during a collection, kept as the magnitude of each value
 * vector.
 */
class SensorSample {
    private var count = 0
    private var sum = 0.0

    fun add(values: FloatArray) {
        sum += Math.sqrt(values.fold(0.0) { acc, v -> acc + v * v })
        count++
    }

    /**
     * The mean magnitude of the readings, 0.0 when there are none.
     */
    fun mean(): Double = if (count == 0) 0.0 else sum / count
}
