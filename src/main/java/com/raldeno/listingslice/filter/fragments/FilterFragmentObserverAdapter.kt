package com.raldeno.listingslice.filter.fragments

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

/* Wraps a function as a lifecycle Observer; two adapters are equal when they wrap the same function. */

@Suppress("EqualsOrHashCode")
internal class FilterFragmentObserverAdapter(private val function: (Any?) -> Unit) : Observer<Any?>,
    FunctionAdapter {

    override fun onChanged(o: Any?) = function(o)

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Equality follows the wrapped function, so a new adapter around the same function equals the
     * registered one.
     */
    override fun equals(other: Any?) =
        other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()

    /**
     * Hashes the same delegate so hash lookups agree with equals.
     */
    override fun hashCode() = getFunctionDelegate().hashCode()
}
