package com.raldeno.productslice.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.raldeno.appservice.checkout.CheckoutRequest
import com.raldeno.pandakit.navigations.SizeSelectParameter
import com.raldeno.pandakit.uimodel.MerchantSizeVariant
import com.raldeno.pandakit.uimodel.merchantSelection
import com.raldeno.productslice.model.SizeSelectUiState

class SizeSelectViewModel(
    private val params: SizeSelectParameter
) : ViewModel() {

    // Preselects the one-size variant if given, otherwise the size description from the parameter.
    val selectedSize = MutableLiveData<String?>().apply {
        value = params.selectedVariant?.sizeVariant
            ?.takeIf { it.isOneSize }?.sizeDescription ?: params.selectedSizeDesc
    }

    var onDone: (() -> Unit)? = null

    /**
     * Recomputed on each selection change; its value stays null while nothing observes it, so the
     * lookups below then return null.
     */
    val uiState: LiveData<SizeSelectUiState> = selectedSize.map { sel ->
        SizeSelectUiState.fromParameter(params, sel)
    }

    /**
     * Computed once at construction; a null or empty variant list counts as having no sizes.
     */
    val hasSizes = !params.backInStock.outOfStockSizes.isNullOrEmpty()

    /**
     * Builds a [CheckoutRequest.Item] based on the currently selected size.
     * Returns null if no size is resolved or no matching variant exists.
     */
    fun buildCheckoutItem(): CheckoutRequest.Item? {
        val size = resolveSelectedSize() ?: return null
        // Matched by size description alone; if several variants share it, the first one wins.
        val spv = uiState.value?.sizePriceVariants
            ?.firstOrNull { it.sizeVariant.sizeDescription == size }
            ?: return null
        // Always a single unit; a missing merchant id is sent as an empty string.
        return CheckoutRequest.Item(
            productId = params.productId,
            merchantId = spv.merchantId ?: "",
            quantity = 1,
            sizeVariant = spv.sizeVariant,
            merchantSelection = spv.merchantSelection
        )
    }

    /**
     * Finds the [MerchantSizeVariant] matching the currently selected size description.
     */
    fun findSelectedVariant(): MerchantSizeVariant? {
        val size = resolveSelectedSize() ?: return null
        return uiState.value?.sizePriceVariants
            ?.firstOrNull { it.sizeVariant.sizeDescription == size }
    }

    // Falls back to the one-size variant when no size has been selected.
    fun resolveSelectedSize(): String? {
        return selectedSize.value
            ?: uiState.value?.sizePriceVariants?.find { it.sizeVariant.isOneSize }?.sizeVariant?.sizeDescription
    }
}
