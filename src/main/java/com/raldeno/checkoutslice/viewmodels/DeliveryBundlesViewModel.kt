/*
 * Builds the delivery-bundle rows for the selection screen from the checkout repository, marking
 * the selected bundle and placing dividers between rows.
 */
package com.raldeno.checkoutslice.viewmodels

import androidx.lifecycle.ViewModel

import com.raldeno.checkoutslice.models.DeliveryBundleUiModel
import com.raldeno.checkoutslice.repos.CheckoutRepository

class DeliveryBundlesViewModel(
    checkoutRepo: CheckoutRepository
) : ViewModel() {
    val checkoutRepository: CheckoutRepository = checkoutRepo

    /**
     * This is computed once, on first access, so later changes to the repository are not reflected
     * here, whereas selectedBundleId below is read live each time. A missing order prices bundles
     * against a total of 0.0. With three bundles, rows 0 and 1 get a divider and row 2 does not.
     */
    val bundles by lazy {
        val selectedBundleId = checkoutRepository.selectedDeliveryBundle?.id
        val deliveryBundles = checkoutRepository.deliveryBundles
        deliveryBundles.mapIndexed { index, bundle ->
            DeliveryBundleUiModel.from(
                bundle,
                checkoutRepository.checkoutOrder?.grandTotal ?: 0.0,
                DeliveryBundleUiModel.Source.DELIVERY_BUNDLE_SELECTION,
                selectedBundleId = selectedBundleId,
                showDivider = index != deliveryBundles.lastIndex
            )
        }
    }

    val selectedBundleId get() = checkoutRepository.selectedDeliveryBundle?.id
}
