/*
 * Suspends while collecting the favourite-brands error flow, handing each value to a collector
 * bound to this fragment.
 */
package com.raldeno.productslice.fragments

suspend fun ProductDetailFragment.observeMessages() {
    favouriteBrandsViewModel.errorMessage.collect(ProductDetailFragmentMessageCollector(this))
}
