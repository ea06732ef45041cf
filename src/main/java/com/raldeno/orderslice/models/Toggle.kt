/*
 * A single shared OrderDetailHeaderItem instance, constructed with the argument true.
 */
package com.raldeno.orderslice.models

object Toggle : OrderDetailHeaderItem(true)
