/*
 * A text view subclass that adds no behavior and can be inflated from XML.
 */
package com.raldeno.listingslice.filter.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

internal class FilterClearButton(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs)
