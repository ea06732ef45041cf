package io.castle.highwind.android

/**
 * A location to encode; accuracy (metres, one of AccuracyTable's) and precision are optional.
 */
class LocationData(
    val latitude: Double,
    val longitude: Double,
    val accuracy: Int? = null,
    val precision: Int? = null
)
