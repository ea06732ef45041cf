/*
 * Provides one shared no-argument callback that does nothing when invoked.
 */
package com.raldeno.accountslice.views.newme

private object AccountContentViewEmptyAction : () -> Unit {
    override fun invoke() {}
}
