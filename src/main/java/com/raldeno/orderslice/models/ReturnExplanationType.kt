/*
 * Distinguishes a how-to-return explanation from a return-standard explanation.
 */
package com.raldeno.orderslice.models

enum class ReturnExplanationType {
    HOW_TO_RETURN,
    RETURN_STANDARD,
}
