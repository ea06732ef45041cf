package io.castle.highwind.android

object ByteConverter {
    /**
     * Each value keeps its low byte.
     */
    fun toBytes(values: Array<Int>): ByteArray = ByteArray(values.size) { values[it].toByte() }
}
