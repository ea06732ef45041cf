package com.raldeno.orderslice.fragments

/**
 * Shared key string; senders and listeners must use this exact value.
 */
const val NPS_DISMISS = "NPS_DISMISS"
