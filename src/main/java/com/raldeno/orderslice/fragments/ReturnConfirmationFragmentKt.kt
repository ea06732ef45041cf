/*
 * Holds the shared key used when the confirmation screen reports being closed.
 */
package com.raldeno.orderslice.fragments

const val ON_CLOSE_RETURN_CONFIRMATION_PAGE = "ON_CLOSE_RETURN_CONFIRMATION_PAGE"
