/*
 * Key under which the chosen pickup schedule's JSON is returned.
 */
package com.raldeno.orderslice.fragments

const val ON_PICKUP_SCHEDULE_SELECTED = "ON_PICKUP_SCHEDULE_SELECTED"
