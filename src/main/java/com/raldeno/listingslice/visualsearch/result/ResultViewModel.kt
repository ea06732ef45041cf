/*
 * Backs a visual-search result screen. It turns the search's detected rectangles into selectable
 * areas, crops a thumbnail per area from the repository's preview bitmap, and keeps one Compose
 * product-list state per area. Selecting an area pushes its key into a flow, which maps it to the
 * cached state or to a new one that shows placeholders until a coroutine fetch fills it. Guide
 * visibility and a clamped alpha are kept alongside, and the repository preview is cleared when
 * the model is cleared.
 */
package com.raldeno.listingslice.visualsearch.result

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appservice.search.VisualSearchResult
import com.raldeno.listingslice.R
import com.raldeno.listingslice.visualsearch.VisualSearchRepository
import com.raldeno.pandakit.navigations.ProductDetailParameter
import com.raldeno.pandakit.navigations.getPageName
import com.raldeno.pandakit.uimodel.ProductItemUiModel
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Upper bound on how many products of one area are kept.
 */
const val PRODUCT_SIZE_LIMIT = 40

internal class ResultViewModel(
    val result: ResultUiState,
    private val searchRepo: VisualSearchRepository
) : ViewModel() {

    /**
     * Entries are never removed, so an area is fetched once unless resetArea asks again.
     */
    private val productsByArea = mutableMapOf<String, MutableState<List<ProductItemUiModel>>>()
    val rectAreas = result.rectAreas.mapNotNull { it.toRectArea() }
    private val selectedArea = MutableStateFlow(searchRepo.preloadResult?.areaRect)
    /**
     * Collection starts only on subscription, after init has seeded the preloaded area, so that
     * area reuses its preloaded products; a null selection emits nothing.
     */
    val areaProductsFlow = selectedArea
        .mapNotNull { area -> area?.let { it to getProductsForArea(it) } }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), "" to mutableStateOf(emptyList()))

    private val visibleState = mutableStateOf<Boolean?>(null)
    val visible: State<Boolean?> = visibleState

    fun setVisible(show: Boolean) {
        if (!show) searchRepo.markBottomSheetGuideHidden()
        // Visibility comes from the repository, not from show; hiding first records the guide as
        // hidden so the query reflects it.
        visibleState.value = searchRepo.shouldShowBottomSheetGuide()
    }

    /**
     * Each crop uses the rectangle's left, top, width and height on the preview and is keyed by
     * the rectangle's string form, with the cropping done on the Default dispatcher.
     */
    val areaBitmapsFlow: StateFlow<List<Pair<String, ImageBitmap>>> = searchRepo.previewBitmapFlow.mapNotNull { bitmap ->
        bitmap?.let { bp ->
            rectAreas.map { rectArea: VisualSearchResult.ObjectInfo.RectArea ->
                rectArea.toString() to Bitmap.createBitmap(bp, rectArea.left, rectArea.top, rectArea.width, rectArea.height).asImageBitmap()
            }
        }
    }
        .flowOn(Dispatchers.Default)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    private val alphaState = mutableStateOf(1f)
    val alpha: State<Float> = alphaState
    /**
     * Six mock items shown while an area's fetch is pending.
     */
    private val placeholderProducts = List(6) { ProductItemUiModel.createMock(it) }
    val previewBitmap: Bitmap?
        get() = searchRepo.previewBitmapFlow.value

    init {
        searchRepo.preloadResult?.let { preloaded ->
            productsByArea[preloaded.areaRect] = mutableStateOf(preloaded.products)
        }
    }

    override fun onCleared() {
        super.onCleared()
        searchRepo.clearPreview()
    }

    private fun fetchProduct(selectedArea: String, state: MutableState<List<ProductItemUiModel>>) {
        viewModelScope.launch {
            val products = try {
                // Only the first detected object's products are used, capped at 40; a missing
                // level anywhere yields an empty list.
                val detectedProducts = searchRepo.fetchVisualSearchProducts(result.fileId, selectedArea)
                    .objects
                    ?.firstOrNull()
                    ?.products
                    ?.take(PRODUCT_SIZE_LIMIT)
                    ?.map { ProductItemUiModel.fromProductSummary(it) }
                    ?: emptyList()
                detectedProducts
            } catch (e: Exception) {
                // Cancellation is not logged; every caught exception leaves an empty list.
                if (e !is CancellationException) {
                    Logger.error("Fail to fetch products at visualSearch", e)
                }
                emptyList()
            }
            state.value = products
        }
    }

    /**
     * A new state is returned at once with placeholders and is cached before the fetch finishes,
     * so repeat calls do not refetch.
     */
    private fun getProductsForArea(area: String): State<List<ProductItemUiModel>> {
        val cachedState = productsByArea[area]
        return if (cachedState != null) {
            cachedState
        } else {
            val state = mutableStateOf(placeholderProducts)
            fetchProduct(area, state)
            productsByArea[area] = state
            state
        }
    }

    fun onSelectedAreaChanged(newArea: String) {
        selectedArea.value = newArea
    }

    fun onProductClick(product: ProductItemUiModel, position: Int) {
        Navigator.current.navigate(getPageName(R.string.page_product_detail), ProductDetailParameter(product.productId, product.merchantId))
    }

    fun resetArea(area: String) {
        // Areas never requested are ignored; known ones show placeholders again while refetching.
        val state = productsByArea[area] ?: return
        state.value = placeholderProducts
        fetchProduct(area, state)
    }

    fun setAlpha(alpha: Float) {
        // Values outside 0 to 1 are clamped, e.g. 1.4 becomes 1.
        alphaState.value = alpha.coerceIn(0f, 1f)
    }
}
