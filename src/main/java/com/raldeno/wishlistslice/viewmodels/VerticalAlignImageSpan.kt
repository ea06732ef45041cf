package com.raldeno.wishlistslice.viewmodels

import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/**
 * An image in text, aligned to the text's bottom or baseline by [verticalAlignment].
 */
internal class VerticalAlignImageSpan(drawable: Drawable, verticalAlignment: Int) : ImageSpan(drawable, verticalAlignment)
