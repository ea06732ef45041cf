package io.castle.highwind.android

/**
 * The accuracy radii, in metres, a location can carry, each with the code it is sent as.
 */
object AccuracyTable {
    val codes: Map<Int, Int> =
        listOf(1, 5, 10, 25, 50, 100, 250, 500, 1000, 2500, 5000, 10000).withIndex().associate { it.value to it.index }
}
