/*
 * Holds a field's number, value and type and renders its header byte: field number in the top five
 * bits, type code in the low three.
 */
package io.castle.highwind.android

import kotlin.math.roundToInt

class TypedField(
    var fieldNumber: Int,
    var value: Any?,
    var type: ValueType
) {
    init {
        if (value == null) {
            this.type = ValueType.TYPE_NULL
        } else if (type == ValueType.TYPE_DECIMAL && (value as Double) > 25.5) {
            this.type = ValueType.TYPE_INTEGER;
            this.value = (this.value as Double).roundToInt();
        }
    }

    enum class ValueType(val code: Int) {
        TYPE_NULL(0),
        TYPE_FALSE(1),
        TYPE_TRUE(2),
        TYPE_ENUM(3),
        TYPE_STRING(4),
        TYPE_INTEGER(5),
        TYPE_DECIMAL(6),
        TYPE_CUSTOM(7)
    }

    fun getHeader(): String {
        return HexUtil.toHex(((fieldNumber and 31) shl 3) or (type.code and 7))
    }
}
