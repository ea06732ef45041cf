/*
 * Holder with an empty companion that declares no navigation actions.
 */
package com.raldeno.checkoutslice.fragments

class CardCvvFragmentDirections private constructor() {
    companion object {

    }
}
