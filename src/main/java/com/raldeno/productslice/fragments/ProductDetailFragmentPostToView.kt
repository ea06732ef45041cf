/*
 * A callback that reports the share-the-look bottom-sheet impression for a given RecyclerView,
 * through the product fragment.
 */
package com.raldeno.productslice.fragments

import androidx.recyclerview.widget.RecyclerView

class ProductDetailFragmentPostToView(
    private val recyclerView: RecyclerView,
    private val productFragment: ProductDetailFragment
) : () -> Unit {

    fun postToView() {
        // Posting queues the analytics call on the view rather than running it inside invoke.
        recyclerView.post {
            productFragment.analytics_onSTLBottomSheetImpressed(recyclerView)
        }
    }

    override fun invoke() {
        postToView()
    }
}
