package io.castle.highwind.android

/**
 * The coordinate ranges a location is encoded in, and the step that narrows them.
 */
object Tables {
    val latitudeRange: Array<Double> = arrayOf(-90.0, 90.0)
    val longitudeRange: Array<Double> = arrayOf(-180.0, 180.0)
    val bisector = Bisector()

    class Bisector {
        /**
         * Splits the range into 16 equal cells. Returns the index (0 to 15) of the cell that holds
         * value, and that cell's range.
         */
        fun bisect(range: Array<Double>, value: Double): Array<Any> {
            val step = (range[1] - range[0]) / 16
            val digit = ((value - range[0]) / step).toInt().coerceIn(0, 15)
            return arrayOf(digit, arrayOf(range[0] + digit * step, range[0] + (digit + 1) * step))
        }
    }
}
