/*
 * XORs a hex string, digit by digit, with a key made from the first length characters of source
 * rotated left by a hex shift digit. Key characters must be hex digits, and a zero length makes
 * the modulo throw.
 */
package io.castle.highwind.android

object StringScrambling {
    val scrambler = Scrambler()

    class Scrambler {
        fun scramble (source: String, length: Int, shiftDigit: Char, hex: String): String {
            val prefix = String(source.toCharArray().slice(0 until length).toCharArray())
            val shiftText = shiftDigit.toString()
            val shift = shiftText.toInt(16)
            val chars = prefix.toCharArray().toTypedArray()
            val size = chars.size
            // Rotation is shift modulo key length: prefix 1234 with shift digit 6 rotates by 2 to
            // key 3412.
            var offset = shift % chars.size
            val empty = arrayOf<Char>()
            val total = chars.size
            if (offset > total) {
                offset = total
            }
            val rest = chars.slice(0 until offset) + empty + chars.slice(offset + size until total);
            val rotated = arrayOf(chars.slice(offset until size).toTypedArray(), rest.toTypedArray())[0]+(arrayOf(chars.slice(offset until size).toTypedArray(), rest.toTypedArray())[1])
            val key = String(rotated.toCharArray())
            // XOR each hex digit with the rotated key, cycling through the key
            val result = mutableListOf<String>()
            var keyIndex = 0
            for (ch in hex.toCharArray()) {
                val digitText = ch.toString()
                val digit = digitText.toInt(16)
                val keyText = key[keyIndex].toString()
                val keyDigit = keyText.toInt(16)
                val mixed = digit xor keyDigit
                // Both operands are below 16, so each output is one lowercase digit: hex ff with
                // key 3412 gives cb.
                result.add(mixed.toString(16))
                keyIndex += 1
                keyIndex %= key.length;
            }
            return result.joinToString("") { it }
        }
    }
}
