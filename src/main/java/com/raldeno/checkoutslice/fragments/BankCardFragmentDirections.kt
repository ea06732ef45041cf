/*
 * Declares a class that only its own members can instantiate, with an empty companion and no
 * navigation actions.
 */
package com.raldeno.checkoutslice.fragments

class BankCardFragmentDirections private constructor() {
    companion object {
    }
}
