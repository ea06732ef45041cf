package com.raldeno.pandakit.ui

/**
 * A list item laid out in a span grid; implementers give their own span size.
 */
interface SpannableWidget
