package com.raldeno.pandakit.models

enum class OperatorType {
  CM,
  CT,
  CU;

  companion object {
    // Operator codes are 1-based positions in the declaration order.
    fun fromCode(operator: Int): OperatorType? = values().firstOrNull {
      // 1 gives CM, 3 gives CU, and any other code gives null.
      it.ordinal + 1 == operator
    }
  }
}
