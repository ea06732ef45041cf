/*
 * Supplies the same fixed set of HTTP status codes each time it is invoked.
 */
package com.raldeno.farfetchshop.app

internal object InvalidUserCacheCodesProvider: () -> Set<Int> {
    override fun invoke(): Set<Int> = setOf(401, 404)
}
