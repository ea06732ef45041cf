/*
 * Offers no navigation actions: the private constructor blocks instances and the companion object
 * is empty.
 */
package com.raldeno.checkoutslice.fragments

class CouponRulesDescFragmentDirections private constructor() {
    companion object
}
