/*
 * Packs a location into a short byte string: one or two header bytes for accuracy and precision,
 * then count bytes from successively narrowed latitude and longitude ranges, output as binary, hex
 * or URL-safe base64. Each cell byte splits into a latitude digit times 16 plus a longitude digit.
 */
package io.castle.highwind.android

import android.util.Base64

object EncoderHolder {
    val encoder = Encoder()

    class Encoder {

        fun encode(data: LocationData, count: Int, format: String): String {
            // Without accuracy the header is the single byte 0xb0; with it, 0xa0 followed by the
            // accuracy's table code, and an accuracy missing from the table raises an error.
            val bytes: Array<Int> = if (data.accuracy == null) {
                arrayOf(0xb0)
            } else {
                Array(2) {
                    val accuracyValue = if (it == 0) {
                        0xa0
                    } else {
                        val accuracy = data.accuracy
                        if (accuracy == null)
                            0xff
                        else
                            AccuracyTable.codes[accuracy] ?: error("Accuracy cannot be represented")
                    }

                    accuracyValue
                }
            }

            // The first byte's low nibble holds precision, or 0xf when absent: null accuracy with
            // precision 3 gives 0xb3.
            bytes[0] = bytes[0] and 0xf0 or if (data.precision == null) 0xf else data.precision!! and 0xf

            val latitude = data.latitude
            val longitude = data.longitude
            var longitudeRange = Tables.longitudeRange
            var latitudeRange = Tables.latitudeRange
            // Each pass bisects the ranges left by the previous pass, so later cells add finer
            // detail.
            val cells = Array(count) {
                val bisector = Tables.bisector
                val latitudeStep = bisector.bisect(latitudeRange, latitude)
                val latitudeDigit = latitudeStep[0] as Int
                latitudeRange = latitudeStep[1] as Array<Double>
                val longitudeStep = bisector.bisect(longitudeRange, longitude)
                val longitudeDigit = longitudeStep[0] as Int
                longitudeRange = longitudeStep[1] as Array<Double>
                val shifted = latitudeDigit * 16
                0 + shifted + longitudeDigit
            }

            val encoded = bytes + cells

            return when (format) {
                "binary" -> {
                    String(ByteConverter.toBytes(encoded), Charsets.ISO_8859_1)
                }
                "hex" -> encoded.joinToString(separator = "") { HexFormatter(it).padStart(2, '0') }
                "base64" -> String(
                        Base64.encode(ByteConverter.toBytes(encoded), Base64.NO_PADDING or Base64.NO_WRAP or Base64.URL_SAFE),
                        Charsets.UTF_8
                )
                else -> throw IllegalArgumentException("Invalid format")
            }
        }

    }
}
