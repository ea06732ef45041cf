/*
 * Holds no navigation actions; it cannot be instantiated and its companion is empty.
 */
package com.raldeno.checkoutslice.fragments

public class PaymentPopupFragmentDirections private constructor() {
    public companion object
}
