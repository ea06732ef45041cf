/*
 * Renders the product detail list in Compose by passing the current elements and the shared view
 * models to PDPContent.
 */
package com.raldeno.productslice.ui.compose

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.raldeno.pandakit.favourite.FavouriteBrandsSharedViewModel
import com.raldeno.pandakit.promotion.PromoSharedViewModel
import com.raldeno.pandakit.taskbanner.TaskAndEngagementViewModel
import com.raldeno.productslice.model.PDPUiModel
import com.raldeno.productslice.viewmodel.ProductDetailViewModel

/**
 * Holds the inputs so renderContent can be called without arguments; the list is read from
 * elementsState on each recomposition.
 */
internal class ProductDetailContentLambda(
    private val promoViewModel: PromoSharedViewModel,
    private val productViewModel: ProductDetailViewModel,
    private val favouriteBrandsViewModel: FavouriteBrandsSharedViewModel,
    private val taskViewModel: TaskAndEngagementViewModel,
    private val lazyListState: LazyListState,
    private val index: Int,
    private val elementsState: State<List<PDPUiModel>>,
) {

    @Composable
    fun renderContent() {
        // Collected with lifecycle awareness, so style updates stop while the lifecycle is below
        // started.
        val loadingStyle = promoViewModel.style.collectAsStateWithLifecycle()
        val modifier = Modifier
            .fillMaxSize()
            .onGloballyPositioned(ContentShownReporter)

        // The loading callback is remembered per loadingStyle State object, so it is rebuilt only
        // when that State instance changes, not on each new style value.
        PDPContent(
            modifier = modifier,
            list = elementsState.value,
            productDetailVm = productViewModel,
            favouriteBrandsVm = favouriteBrandsViewModel,
            taskVm = taskViewModel,
            gradientStyle = remember(loadingStyle) { ProductDetailLoadingCallback(loadingStyle) },
            listState = lazyListState,
        )
    }

}
