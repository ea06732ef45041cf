/*
 * Empty holder whose companion object defines no navigation action builders.
 */
package com.raldeno.homeslice.fragments

public class HomeFragmentDirections {
    public companion object {
    }
}
