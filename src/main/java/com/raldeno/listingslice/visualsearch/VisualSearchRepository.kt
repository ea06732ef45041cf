package com.raldeno.listingslice.visualsearch

import android.graphics.Bitmap
import android.net.Uri
import com.bumptech.glide.Glide
import com.raldeno.appkit.common.appConfig
import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.store.KeyValueStoreDelegate
import com.raldeno.appservice.common.ApiClient
import com.raldeno.appservice.search.SearchService
import com.raldeno.appservice.search.VisualSearchResult
import com.raldeno.pandakit.models.MediaType
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

private const val DEFAULT_IMAGES_SIZES = "600"

/**
 * A repository which loads camera or gallery images as bitmaps and runs visual searches on them,
 * keeping the preview bitmap and the preloaded products result.
 */
class VisualSearchRepository(
    val searchService: SearchService =
        ApiClient.retrofit.create(SearchService::class.java)
) {
    private val bottomSheetGuideDelegate = KeyValueStoreDelegate(false)
    private var KeyValueStore.hideBottomSheetGuide: Boolean? by bottomSheetGuideDelegate

    /**
     * The preview bitmap and preloadResult are reset together by clearPreview.
     */
    private val previewBitmapState = MutableStateFlow<Bitmap?>(null)
    val previewBitmapFlow: StateFlow<Bitmap?> = previewBitmapState

    var preloadResult: PreloadProductsResult? = null

    fun clearPreview() {
        previewBitmapState.value = null
        preloadResult = null
    }

    /**
     * visual search from image by fileId
     *
     * @param fileId the image fileId which search is based on
     * @param areaRect the image region which search is based on, if null then use the whole image
     * @param sizes The size of the image, only one value is available
     */
    suspend fun fetchVisualSearchProducts(
        fileId: String,
        areaRect: String? = null,
        sizes: String = DEFAULT_IMAGES_SIZES,
    ): VisualSearchResult = withContext(Dispatchers.IO) {
        searchService.searchProductsByImage(fileId = fileId, areaRect = areaRect, imagesSizes = sizes)
    }

    /**
     * whether the bottom sheet guide should be shown
     */
    fun shouldShowBottomSheetGuide(): Boolean {
        // Both null (never stored) and false count as not hidden, so the guide keeps showing until
        // it is marked.
        return KeyValueStore.hideBottomSheetGuide != true
    }

    /**
     * marks that the bottom sheet guide has been shown, so it won't be shown again
     */
    fun markBottomSheetGuideHidden() {
        KeyValueStore.hideBottomSheetGuide = true
    }

    /**
     * unwrap and load the image from file and return the bitmap
     *
     * @param uri the image uri which will be wrapped by glide
     */
    suspend fun queryImage(uri: Uri, imagePreviewWidth: Int, imagePreviewHeight: Int): Bitmap =
        withContext(Dispatchers.IO) {
            // get() blocks until Glide finishes, hence the IO dispatcher. A failed load throws
            // there and leaves the current preview unchanged.
            Glide.with(appConfig.context).asBitmap().load(uri)
                .submit(imagePreviewWidth, imagePreviewHeight).get().also { bitmap ->
                    previewBitmapState.value = bitmap
                }
        }

    /**
     * upload the image stream and get the search result asynchronously
     *
     * @param stream the image stream which searched upon
     */
    suspend fun searchProductsByImage(
        stream: InputStream,
        sizes: String = DEFAULT_IMAGES_SIZES
    ): VisualSearchResult =
        withContext(Dispatchers.IO) {
            // The whole stream is read into memory before upload. It is not closed here, so the
            // caller still owns it.
            val file = MultipartBody.Part.createFormData(
                "file",
                "visualSearch.jpg",
                stream.readBytes().toRequestBody(MediaType.IMAGE.mimeType.toMediaType())
            )

            return@withContext searchService.searchProductsByImage(file, sizes)
        }

    /**
     * Unlike clearPreview, this leaves preloadResult untouched, even when the bitmap is null.
     */
    fun setPreviewBitmap(newBitmap: Bitmap?) {
        previewBitmapState.value = newBitmap
    }
}
