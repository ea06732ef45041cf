/*
 * Key passed twice to sendData when a contest return is confirmed.
 */
package com.raldeno.orderslice.fragments

const val ON_CONFIRM_CONTEST_RETURN = "ON_CONFIRM_CONTEST_RETURN"
