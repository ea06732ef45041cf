/*
 * Pairs a required integer minimum with a maximum that may be null.
 */
package com.raldeno.orderslice.models

data class TextRange(val min: Int, val max: Int?)
