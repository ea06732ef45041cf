package com.raldeno.appkit.ui.views.shadow

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp

/**
 * Defines the style for a shadow, including transparency, radius, and offset.
 *
 * @property alpha The transparency level of the shadow, with 0.0 being fully transparent and 1.0 being fully opaque.
 * @property radius The blur radius of the shadow, in [Dp] units.
 * @property offset The offset of the shadow from the original element, in [IntOffset] units.
 */
enum class ShadowStyle(val alpha: Float, val radius: Dp, val offset: IntOffset) {
  /**
   * Represents a small shadow.
   */
  SMALL(alpha = 0.06f, radius = 6.dp, offset = IntOffset(0, 4)),

  /**
   * Represents a medium shadow.
   */
  MEDIUM(alpha = 0.06f, radius = 12.dp, offset = IntOffset(0, 8)),

  /**
   * Represents a large shadow.
   */
  LARGE(alpha = 0.10f, radius = 18.dp, offset = IntOffset(0, 12)),
}
