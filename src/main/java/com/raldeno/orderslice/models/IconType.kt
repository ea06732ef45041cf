/*
 * Pairs each tracking icon variant with a drawable that is resolved once, when the enum entries
 * are created; the icon may be null.
 */
package com.raldeno.orderslice.models

import android.graphics.drawable.Drawable
import com.raldeno.appkit.ui.utils.drawable
import com.raldeno.orderslice.R

enum class IconType(val icon: Drawable?) {
    LARGE(drawable(R.drawable.ic_large_tracking)),
    LARGE_HIGH_LIGHT(drawable(R.drawable.ic_large_tracking_highlight)),
    SMALL(drawable(R.drawable.ic_tracking)),
    SMALL_HIGH_LIGHT(drawable(R.drawable.ic_tracking_highlight)),
    SIGNED(drawable(R.drawable.ic_signed)),
}
