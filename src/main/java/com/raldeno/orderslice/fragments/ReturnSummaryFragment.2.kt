package com.raldeno.orderslice.fragments

/**
 * Milliseconds: 1000L is one second.
 */
private const val SUCCESS_TOAST_DELAY_TIME = 1000L
