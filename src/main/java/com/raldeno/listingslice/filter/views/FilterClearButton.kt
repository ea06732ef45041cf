package com.raldeno.listingslice.filter.views

import androidx.appcompat.widget.AppCompatTextView

/**
 * A clear button built on AppCompatTextView that adds no members of its own.
 */
internal class FilterClearButton protected constructor() : AppCompatTextView(null)
