/*
 * Stateless singleton whose invocation does nothing but call InAppMessageConsumer.resetPresent.
 */
package com.raldeno.pandakit.inappmessage

internal object ResetRolldownAltLambda : Function0<Unit> {
    override operator fun invoke() {
        InAppMessageConsumer.resetPresent()
    }
}
