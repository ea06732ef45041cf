/*
 * A single-method contract in which each coupon event carries its own handling.
 */
package com.raldeno.pandakit.uimodel

interface CouponEvent {

    fun handleEvent()
}
