/*
 * Wraps a function as a lifecycle Observer whose equality and hash follow the wrapped function, so
 * two adapters around the same function compare equal.
 */
package com.raldeno.listingslice.plp.fragments

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Adapts a function to [Observer] and exposes it through [FunctionAdapter].
 */
internal class ObserverAdapter<T>(
    private val function: kotlin.Function1<T?, kotlin.Unit>,
) : Observer<T?>, FunctionAdapter {
    override fun onChanged(t: T?) {
        function(t)
    }

    override fun getFunctionDelegate(): kotlin.Function<*> = function

    override fun equals(other: Any?): kotlin.Boolean {
        val thisFunction = getFunctionDelegate()
        // Equality requires the other object to be both an Observer and a FunctionAdapter.
        // Anything else, including null, is unequal.
        if (other !is Observer<*> || other !is FunctionAdapter) return false
        val otherFunction = other.getFunctionDelegate()
        return thisFunction == otherFunction
    }

    /**
     * Hashing the delegate keeps hashCode consistent with equals.
     */
    override fun hashCode(): kotlin.Int {
        return getFunctionDelegate().hashCode()
    }
}
