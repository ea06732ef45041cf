/*
 * Declares an empty class whose companion object has no members.
 */
package com.raldeno.checkoutslice

class NavCheckoutDirections {

    companion object
}
