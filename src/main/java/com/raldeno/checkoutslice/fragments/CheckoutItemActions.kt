/*
 * Callback contract for a checkout item, with one primary action and one secondary action.
 */
package com.raldeno.checkoutslice.fragments

internal interface CheckoutItemActions {

    fun onPrimaryAction()

    fun onSecondaryAction()
}
