/*
 * Sealed base whose subclasses each fix a TrackingType at construction.
 */
package com.raldeno.orderslice.models

sealed class TrackingBase(val type: TrackingType)
