/*
 * Holds no navigation actions: the constructor is private and the companion object is empty.
 */
package com.raldeno.checkoutslice.fragments

public class ShippingOptionsFragmentDirections private constructor() {
  public companion object
}
