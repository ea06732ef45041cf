/*
 * Selects which NumberFormat factory getFormat uses: number, currency or percent.
 */
package com.raldeno.appkit.utils

enum class NumberFormatStyle {
    NUMBER, CURRENCY, PERCENT
}
