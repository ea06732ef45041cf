/*
 * Launches the result subscriber and both flow collectors as separate coroutines in the receiver
 * scope, so no collection blocks another.
 */
package com.raldeno.listingslice.plp.fragments

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.subscribeResultLaunches(fragment: ProductListingFragment) {

    launch { ProductListingResultSubscriber(fragment).subscribe() }

    launch { fragment.collectQuickFilterBar() }

    launch { fragment .collectRefineBar() }

}
