/*
 * Packs "major.minor.patch" into hex: patch in bits 0–5, minor in bits 6–10, major minus one in
 * bits 11–12, with bit 13 set. For example, "1.2.3" gives 0x2083.
 */
package io.castle.highwind.android

object VersionCodec {
    class Packer {
        fun encodeVersion(version: String): String {
            val stringParts = version.split(".")

            val major = stringParts[0].toInt() - 1
            val minor = stringParts[1].toInt()
            val patch = stringParts[2].toInt()
            return HexUtil.toHexPadded(patch.and(63) or ((major.and(3) shl 11) or 0x2000 or (minor.and(31) shl 6)), 2)
        }
    }

    val packer = Packer()
}
