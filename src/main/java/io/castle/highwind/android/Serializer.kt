/*
 * Turns typed fields into hex strings: appendValue adds a field's header byte and encoded value to
 * the caller's list, skipping null fields, and join() concatenates the parts array in order.
 */
package io.castle.highwind.android

abstract class Serializer(val name: String) {
    var parts: Array<String> = arrayOf();

    abstract fun reset(): String;

    fun appendValue(list: MutableList<String>, item: TypedField) {
        if (item.type == TypedField.ValueType.TYPE_NULL) return

        list.add(when (item.type) {
            TypedField.ValueType.TYPE_NULL,
            TypedField.ValueType.TYPE_FALSE,
            TypedField.ValueType.TYPE_TRUE -> item.getHeader()
            TypedField.ValueType.TYPE_DECIMAL -> {
                // Decimals are stored as tenths in one byte: 2.5 becomes 25, hex 19; TypedField
                // turns values above 25.5 into integers so this stays within 255.
                item.getHeader() + HexUtil.toHex(Math.rint(item.value as Double * 10).toInt())
            }
            TypedField.ValueType.TYPE_INTEGER -> {
                val number = item.value as Int
                val header = item.getHeader()
                // Values up to 127 take one byte; larger ones take two bytes with the top bit set
                // and the low 15 bits kept, so 300 becomes 812c.
                if (number <= 127) {
                    header + HexUtil.toHex(number)
                } else {
                    header + HexUtil.toHexPadded(32768 or (number and 32767), 2)
                }
            }
            TypedField.ValueType.TYPE_CUSTOM -> item.getHeader() + item.value as String
            TypedField.ValueType.TYPE_ENUM -> item.getHeader() + HexUtil.toHex(item.value as Int)
            TypedField.ValueType.TYPE_STRING -> {
                // Text is cut to 200 characters and its UTF-8 form to 255 bytes, so the length
                // fits the single byte written before it.
                val text = (item.value as String).take(200)
                val maxBytes = 255 as Int?

                var encoded = arrayOf<Int>()
                var bytes = 0

                // UTF-8 encode, stopping before the byte limit is exceeded
                var i = 0
                while (i < text.length) {
                    val ch = text[i]
                    var chars = arrayOf<Int>()
                    chars +=
                            when {
                                ch.code < 128 -> arrayOf(ch.code)
                                ch.code < 2048 -> arrayOf((ch.code shr 6) or 192, (ch.code and 63) or 128)
                                ch.code < 55296 || ch.code >= 57344 -> arrayOf(
                                        (ch.code shr 12) or 224,
                                        ((ch.code shr 6) and 63) or 128,
                                        (ch.code and 63) or 128
                                )
                                else -> {
                                    // A surrogate at the very end has no partner, so encoding
                                    // stops there; otherwise two chars combine into one four-byte
                                    // code point.
                                    if (i + 1 >= text.length) break
                                    i++
                                    val codePoint = (((ch.code and 1023) shl 10) or (text[i].code and 1023)) + 65536
                                    arrayOf(
                                            (codePoint shr 18) or 240,
                                            ((codePoint shr 12) and 63) or 128,
                                            ((codePoint shr 6) and 63) or 128,
                                            (codePoint and 63) or 128
                                    )
                                }
                            }

                    if (maxBytes == null) {
                        bytes += chars.size
                        encoded += chars
                    } else if (bytes + chars.size > maxBytes) {
                        break
                    } else {
                        bytes += chars.size
                        encoded += chars
                    }
                    i++
                }
                // Output is header, byte count, then bytes: field 4 holding the text é gives
                // 2402c3a9.
                item.getHeader() + HexUtil.toHex(encoded.size) + encoded.fold("", { acc, byte ->
                    acc + HexUtil.toHex(byte)
                })
            }
        })
    }

    fun join() : String {
        return parts.joinToString("")
    }
}
