/*
 * Supplies the fragment's arguments bundle when invoked; a fragment without arguments makes the
 * call throw IllegalStateException.
 */
package com.raldeno.productslice.fragments

import android.os.Bundle
import androidx.fragment.app.Fragment

private class ProductDetailArgumentsProvider(
    private val fragment: Fragment
) : Function0<Bundle> {
    override fun invoke(): Bundle {
        return fragment.arguments ?: throw IllegalStateException("Fragment $fragment has null arguments")
    }
}
