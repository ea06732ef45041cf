/*
 * Holds no navigation actions: the private constructor blocks instances and the companion is
 * empty.
 */
package com.raldeno.checkoutslice.fragments

internal class CardDatePickerFragmentDirections private constructor() {
    companion object
}
