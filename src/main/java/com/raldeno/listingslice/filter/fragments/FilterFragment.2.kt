package com.raldeno.listingslice.filter.fragments

/**
 * Private to this file, so only FilterFragment code reads it.
 */
private const val SOFT_INPUT_THRESHOLD_HEIGHT = 500
