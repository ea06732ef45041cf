package com.raldeno.productslice.viewmodel

import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.viewModelScope
import com.raldeno.appkit.logger.Logger
import com.raldeno.appservice.product.Product
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

/**
 * Emits once the data sources are set up and again after step 2 of the PDP content
 * has been loaded; the bottom buttons are refreshed in every case.
 */
internal suspend fun LiveDataScope<Unit>.emitExtraInfo(
    model: ProductDetailViewModel,
    product: Product,
) {
    try {
        model.initDataSources(product)
        emit(Unit)
        // The load runs in viewModelScope, so cancelling this block does not cancel it; join holds
        // the second emit until it ends.
        model.viewModelScope.launch(model.exceptionHandler) {
            model.extraInfoBlock(product)
        }.join()
        emit(Unit)
    } catch (e: Exception) {
        emit(Unit)

        // A failure still emits once, but cancellation is not logged.
        if (e !is CancellationException) {
            Logger.error("Fetching pdp content step 2 error", e)
        }
    } finally {
        model.updateBottomButtonsStyle()
    }
}
