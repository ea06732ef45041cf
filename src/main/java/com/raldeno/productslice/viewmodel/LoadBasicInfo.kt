/*
 * Runs the first loading step of the product page and reports it to a LiveData collector as
 * Loading, then Success or Failure. Measurements and fittings start fetching before the product
 * detail request, so they overlap with it. The three results fill the view model's size-variant,
 * measurement, size-selection and button-style state, and only then is the product published.
 */
package com.raldeno.productslice.viewmodel

import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.viewModelScope
import com.raldeno.appkit.common.Result as FFResult
import com.raldeno.appkit.logger.Logger
import com.raldeno.appservice.product.PreferredMerchantStrategy
import com.raldeno.pandakit.navigations.SizeSelectParameter
import com.raldeno.pandakit.uimodel.BottomButtonsStyle
import com.raldeno.pandakit.uimodel.displayingSizes
import com.raldeno.pandakit.uimodel.lowestPrice
import com.raldeno.pandakit.utils.isPreOrderItem
import com.raldeno.productslice.model.generateMeasurementModel
import com.raldeno.productslice.model.isAvailable
import com.raldeno.productslice.model.isOutOfStock
import kotlinx.coroutines.async
import java.util.concurrent.CancellationException

internal suspend fun ProductDetailViewModel.loadBasicInfo(
    collector: LiveDataScope<FFResult<Unit>>
) {
    collector.emit(FFResult.Loading())
    try {
        // Both fetches handle their own exceptions, so a failure there does not end this step.
        val measurements = viewModelScope.async { fetchMeasurements() }
        val fittings = viewModelScope.async { fetchFittings() }
        // The return-user flag is false when no user is signed in.
        val product = productRepository.fetchProductDetail(
            parameter.productId,
            parameter.merchantIds,
            parameter.contextMerchantId,
            accountRepository.user?.isReturnUser == true,
            true,
            PreferredMerchantStrategy.LOWEST_PRICE_WITH_PROMOTION
        )

        val preferredMerchantId = product.preferredMerchant?.merchantId
        val displayedSizes = product
            .displayingSizes(parameter.merchantIds?.isNotBlank() == true)

        // This is the cheapest displayed size from the preferred merchant. With no preferred
        // merchant, only sizes whose merchantId is also null match.
        merchantSizeVariant = displayedSizes
            .filter { it.merchantId == preferredMerchantId }
            .lowestPrice

        fittingAndMeasurement = generateMeasurementModel(fittings, measurements)
        sizeSelectParameter = SizeSelectParameter.map(
            product,
            fittingAndMeasurement?.measurements.isNullOrEmpty().not(),
            displayedSizes,
            merchantSizeVariant,
            if (product.isPreOrderItem()) BottomButtonsStyle.PRE_ORDER else BottomButtonsStyle.DEFAULT
        )
        // This runs after sizeSelectParameter was built, so the parameter keeps the earlier null
        // variant, and only the field gets the first size variant, if any.
        if (product.isOutOfStock() && merchantSizeVariant == null) {
            merchantSizeVariant = getSizeVariants()?.firstOrNull()
        }
        // Products that are not available keep their current button style.
        if (product.isAvailable()) {
            mutableBottomButtonsStyle.value = if (product.isPreOrderItem()) {
                BottomButtonsStyle.PRE_ORDER
            } else {
                BottomButtonsStyle.DEFAULT
            }
        }
        productLiveData.value = product
        needToGetSize = true
        analytics_onProductDataLoaded()
        collector.emit(FFResult.Success(Unit))
    } catch (e: Exception) {
        // The Failure message is empty when the exception has none; cancellation is reported but
        // not logged.
        collector.emit(FFResult.Failure(e.message ?: ""))
        if (e !is CancellationException) Logger.error("Fetching pdp content step 1 error", e)
    }
}
