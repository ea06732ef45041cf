/*
 * Handles a permission request result for the product detail fragment, acting on the poster save
 * that was waiting for it.
 */
package com.raldeno.productslice.fragments

import com.raldeno.appkit.ui.fragments.PermissionStatus

// Saves the poster when the first permission was granted, else shows the access request
internal class ProductDetailFragmentPermissionCallback(
    private val fragment: ProductDetailFragment,
) : Function1<Map<String, PermissionStatus>?, Unit> {
    private fun handlePermissionResult(it: Map<String, PermissionStatus>?) {
        // Only the first entry's status is read; a null or empty map yields null, which takes the
        // access-request branch.
        val status = it?.values?.firstOrNull()

        if (status == PermissionStatus.GRANTED) {
            fragment.posterViewModel.savePosterToGallery()
        } else {
            fragment.showSavePosterAccessRequest()
        }
    }

    override fun invoke(p1: Map<String, PermissionStatus>?) {
        this.handlePermissionResult(p1)
    }
}
