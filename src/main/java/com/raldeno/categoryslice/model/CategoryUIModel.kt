/*
 * Sealed base for category rows, with a layout resource and an overridable span size that defaults
 * to 6.
 */
package com.raldeno.categoryslice.model

import androidx.annotation.LayoutRes
import com.raldeno.pandakit.ui.SpannableWidget

sealed class CategoryUIModel(@LayoutRes
                             val resId: Int,
                             open val spanSize: Int = 6) : SpannableWidget
