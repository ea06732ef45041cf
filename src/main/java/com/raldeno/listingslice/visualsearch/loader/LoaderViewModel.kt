/*
 * Compresses the chosen image, runs an image search and publishes progress as Compose state. Work
 * starts on construction. The bitmap comes from the repository's preview flow or, if that is
 * empty, from decoding fileUri at screen size. The compressed bytes replace the preview and feed
 * the search. Up to 40 products of the first detected object are stored on the repository as
 * preload data before the result is mapped into the UI state. Failures thrown along the way reach
 * the exception handler, which logs them and shows the error state.
 */
package com.raldeno.listingslice.visualsearch.loader

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.core.net.toUri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.utils.convertToByteArray
import com.raldeno.appkit.utils.screenHeight
import com.raldeno.appkit.utils.screenWidth
import com.raldeno.appservice.search.VisualSearchResult
import com.raldeno.listingslice.visualsearch.PreloadProductsResult
import com.raldeno.listingslice.visualsearch.VisualSearchRepository
import com.raldeno.listingslice.visualsearch.result.toResultUiState
import com.raldeno.pandakit.uimodel.ProductItemUiModel
import java.io.ByteArrayInputStream
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.StateFlow

/**
 * Passed as the dimension limit to convertToByteArray when encoding the upload.
 */
private const val MAX_UPLOAD_IMAGE_DIMENSION = 4096

class LoaderViewModel(
    private val fileUri: String?,
    private val searchRepo: VisualSearchRepository,
) : ViewModel() {

    /**
     * Only this class writes it; each replacement recomposes readers of uiState.
     */
    private val mutableUiState =
        mutableStateOf(LoaderUiState())

    val uiState: State<LoaderUiState> = mutableUiState

    /**
     * Handles exceptions escaping the launched coroutine and replaces the whole state with an
     * error, dropping any earlier result.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        Logger.error("Fail to compress or upload image", throwable)
        mutableUiState.value = LoaderUiState(
            isLoading = false,
            isError = true
        )
    }

    /**
     * Shared with the repository, so a preview set elsewhere is reused rather than decoding
     * fileUri again.
     */
    val selectedImage: StateFlow<Bitmap?> = searchRepo.previewBitmapFlow

    init {
        compressAndUploadImage()
    }

    fun compressAndUploadImage() {
        viewModelScope.launch(exceptionHandler) {
            // Resetting to the loading default lets a repeated call clear an earlier error or
            // result.
            mutableUiState.value = LoaderUiState()
            // Falls back to decoding the picked file when no preview bitmap is available
            val bitmap = selectedImage.value
                ?: fileUri?.let { searchRepo.queryImage(it.toUri(), screenWidth().roundToInt(), screenHeight().roundToInt()) }
                ?: run {
                    mutableUiState.value = LoaderUiState(
                        isLoading = false,
                        isError = true
                    )
                    return@launch
                }
            // Encoding runs on the Default dispatcher, off the main thread.
            val imageData = withContext(Dispatchers.Default) {
                bitmap.convertToByteArray(1024, MAX_UPLOAD_IMAGE_DIMENSION)
            }
            // The preview is rebuilt from the compressed bytes so it matches what is uploaded.
            searchRepo.setPreviewBitmap(BitmapFactory.decodeByteArray(imageData, 0, imageData.size))

            val searchResult: VisualSearchResult = searchRepo.searchProductsByImage(
                ByteArrayInputStream(imageData),
            )
            // Only the first detected object is used, with its rectArea's string form as the
            // preload key.
            val preloadResult = searchResult.objects?.firstOrNull()
                ?.let { preloadResults ->
                    val imageKey = preloadResults.rectArea?.toString()
                    val products = preloadResults.products
                    // A missing key or product list yields no preload data.
                    if (imageKey == null || products == null) return@let null

                    PreloadProductsResult(
                        imageKey,
                        products
                            .take(40)
                            .map { ProductItemUiModel.fromProductSummary(it) }
                    )
                }
            // Assigned even when null, so preload data from an earlier search does not survive.
            searchRepo.preloadResult = preloadResult
            // copy keeps the flags set at the start of this run and only attaches the mapped
            // result.
            mutableUiState.value = mutableUiState.value.copy(result = searchResult.toResultUiState())
        }
    }


}
