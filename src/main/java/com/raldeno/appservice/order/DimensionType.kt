/*
 * Lists the kinds of comment dimension, which Moshi matches by constant name.
 */
package com.raldeno.appservice.order

import com.raldeno.appkit.moshi.FallbackNullEnum

@FallbackNullEnum
enum class DimensionType {
    SIZE, FIT, THICKNESS, FABRIC, ELASTICITY, BREATHABILITY
}
