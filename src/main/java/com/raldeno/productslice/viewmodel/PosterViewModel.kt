/*
 * Builds a product share poster and reports each stage to observers through one-shot LiveData
 * events. preparePosterInfo fetches product data and a mini-program QR code concurrently on IO,
 * loads the optional cover image with Glide, and emits a PDPPoster on posterResult. A bitmap
 * passed to savePosterToCache is written as a JPEG to one fixed cache file. That file backs both
 * the share URI used by createSocialShareParameter and the copy made by savePosterToGallery, so it
 * must be written before either is useful. Generation and cache-write failures surface on
 * saveResult, while gallery saves report on galleryResult.
 */
package com.raldeno.productslice.viewmodel

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.core.content.FileProvider
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.Glide
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.common.appConfig
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.common.ApiClient
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.product.ProductService
import com.raldeno.pandakit.R
import com.raldeno.pandakit.miniprogram.MiniProgramService
import com.raldeno.pandakit.miniprogram.QrCodeRequest
import com.raldeno.pandakit.navigations.SavePosterItem
import com.raldeno.pandakit.navigations.SocialShareItem
import com.raldeno.pandakit.navigations.SocialShareParameter
import com.raldeno.pandakit.navigations.ThirdPartySdkItem
import com.raldeno.pandakit.search.EmptyProductsException
import com.raldeno.pandakit.socialshare.PDPPoster
import com.raldeno.pandakit.utils.priceDiscountText
import com.raldeno.pandakit.utils.saveImageToSharedStorage
import com.raldeno.socialsdk.model.ImageShare
import com.raldeno.socialsdk.model.SocialScene
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Both services default to Retrofit implementations created from the shared ApiClient, so the
 * constructor lets other implementations be supplied.
 */
internal class PosterViewModel(
    private val batchProductService: ProductService = ApiClient.retrofit.create(ProductService::class.java),
    private val qrCodeService: MiniProgramService = ApiClient.retrofit.create(MiniProgramService::class.java),
) : ViewModel() {

    companion object {
        private const val WECHAT_PACKAGE_NAME = "com.tencent.mm"
        private const val QR_CODE_FOLDER_NAME = "poster"
    }

    /**
     * Created on first access, making the poster folder under the external cache directory if
     * needed; the fixed file name means each new poster overwrites the previous one.
     */
    private val posterCacheFile: File by lazy {
        val directory = File(appConfig.context.externalCacheDir, QR_CODE_FOLDER_NAME)
        if (directory.exists().not()) {
            directory.mkdir()
        }

        File(directory, "pdp-poster.jpg")
    }

    /**
     * Lazy, so the FileProvider URI is built and the read grant to the WeChat package is issued
     * only once per view model; the authority is the package name plus ".fileProvider".
     */
    val posterCacheUri: String by lazy {
        appConfig.context.let { context ->
            val uri = FileProvider.getUriForFile(
                context,
                context.packageName + ".fileProvider",
                posterCacheFile
            )
            // grant access to uri for sharing
            context.grantUriPermission(
                WECHAT_PACKAGE_NAME,
                uri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
            uri.toString()
        }
    }

    private val _saveResult = MutableLiveData<Event<Result<Unit>>>()
    val saveResult: LiveData<Event<Result<Unit>>> = _saveResult

    private val _posterResult = MutableLiveData<Event<PDPPoster>>()
    val posterResult: LiveData<Event<PDPPoster>> = _posterResult

    private val _galleryResult = MutableLiveData<Event<Result<Unit>>>()
    val galleryResult: LiveData<Event<Result<Unit>>> = _galleryResult

    /**
     * Shared by the poster-generation and cache-write coroutines; it uses postValue because the
     * cache write runs on an IO thread.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        _saveResult.postValue(
            Event(
                Result.Failure(localizedString(R.string.pandakit_pdp_share_generate_poster_fail))
            )
        )
        Logger.error(message = "Generate poster failed!", exception = throwable)
    }

    /**
     * Reading posterCacheUri here triggers its one-time permission grant, and both WeChat items
     * point at the same cached file.
     */
    fun createSocialShareParameter(): SocialShareParameter {
        val items = mutableListOf<SocialShareItem>()
        val imageUrl = posterCacheUri
        items.add(ThirdPartySdkItem(
            iconRes = R.drawable.ic_wechat_filled,
            titleRes = R.string.pandakit_shareModuleWeChatFriends,
            shareMessage = ImageShare(imageUrl).apply {
                this.imageUrl = imageUrl
            },
        ))
        items.add(ThirdPartySdkItem(
            iconRes = R.drawable.ic_wechat_moments,
            titleRes = R.string.pandakit_shareModuleWeChatMoments,
            shareMessage = ImageShare(imageUrl).apply {
                this.imageUrl = imageUrl
                // Only the moments item sets a scene; the friends item keeps ImageShare's default.
                scene = SocialScene.WECHAT_TIMELINE
            },
        ))
        items.add(SavePosterItem())

        return SocialShareParameter(
            dialogTitle = localizedString(R.string.pandakit_pdp_share_generate_poster_share_title),
            shareItems = items,
            shouldRemoveDimmedBackGround = true,
        )
    }

    fun preparePosterInfo(productId: String) {
        viewModelScope.launch(exceptionHandler) {
            // Set directly because viewModelScope starts on the main thread.
            _saveResult.value = Event(Result.Loading(localizedString(R.string.pandakit_pdp_share_generate_poster_toast)))
            // Started together with the QR request so the two network calls overlap; an empty
            // product list yields null.
            val productInfoAsync = async(Dispatchers.IO) {
                batchProductService.fetchBatchProducts(ids = productId, imageSize = "400")
                    .firstOrNull()
            }

            val qrCodePathAsync = async(Dispatchers.IO) {
                // Only values are appended, without keys: id "123" with campaign "c1" and no
                // source gives "123&c1", and with no user or utm the scene is just the id.
                val parameter = StringBuilder(productId)
                accountRepo.user?.affiliate?.utm?.let { utm ->
                    utm.utmCampaign?.let { parameter.append("&").append(it) }
                    utm.utmSource?.let { parameter.append("&").append(it) }
                }

                // The whole response body is read into memory before decoding.
                qrCodeService.createQrCode(
                    QrCodeRequest(
                        scene = parameter.toString(),
                        page = "pages/product/detail/index"
                    )
                ).byteStream().readBytes()
            }

            val product = productInfoAsync.await()
            if (product == null) {
                // Reaches exceptionHandler, which reports failure on saveResult; throwing from the
                // parent also cancels the pending QR request.
                throw EmptyProductsException
            } else {
                // The cover image is optional; the poster is built without it when missing
                val productImage = product.images?.firstOrNull()?.url?.let { productImageUrl ->
                    withContext(Dispatchers.IO) {
                        // submit().get() blocks until Glide delivers the bitmap, hence the IO
                        // context.
                        Glide.with(appConfig.context).asBitmap().load(productImageUrl).submit()
                            .get()
                    }
                }
                // Awaited only after the cover image, so a failed QR request is reported here even
                // though it started earlier.
                val qrCodeArray = qrCodePathAsync.await()
                // Falls back to the nested brand name, then to an empty string.
                val brandName = product.brandName ?: product.brand?.name.orEmpty()
                val name = product.shortDescription.orEmpty()
                val priceDiscount = product.priceDiscountText.toString()
                // Decodes the entire QR byte array as an image.
                val bitmap = BitmapFactory.decodeByteArray(
                    qrCodeArray,
                    0,
                    qrCodeArray.size
                )
                val pdpPoster = PDPPoster(
                    brandName = brandName,
                    productDesc = name,
                    priceInfo = priceDiscount,
                    coverBitmap = productImage,
                    qrcodeBitmap = bitmap
                )

                // Back on the main thread after withContext, so the value is set directly.
                _posterResult.value = Event(pdpPoster)
            }
        }
    }

    fun savePosterToCache(bitmap: Bitmap) {
        // Runs on IO with the shared handler, so write errors become a failure on saveResult.
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            // Any previous poster is removed before the new JPEG is written at full quality.
            if (posterCacheFile.exists()) {
                posterCacheFile.delete()
            }

            // use closes the stream even if compression throws.
            FileOutputStream(posterCacheFile).use { outputStream ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
            }

            // A successful write also resolves the Loading state that preparePosterInfo placed on
            // saveResult.
            _saveResult.postValue(Event(Result.Success(Unit)))
        }
    }

    fun savePosterToGallery() {
        viewModelScope.launch {
            try {
                _galleryResult.value = Event(Result.Loading())
                // Copies from the cache file, so it relies on an earlier successful
                // savePosterToCache.
                val sourcePath = posterCacheFile.path
                // The timestamp gives each gallery copy a distinct name.
                saveImageToSharedStorage(
                    sourcePath,
                    "raldeno-poster-${System.currentTimeMillis()}.jpg"
                )
                _galleryResult.value = Event(Result.Success(Unit))
            } catch (exception: Exception) {
                _galleryResult.value = Event(
                    Result.Failure(
                        localizedString(R.string.pandakit_pdp_share_save_poster_fail),
                        exception
                    )
                )
                // A cancelled save still emits a failure event but is not logged.
                if (exception !is CancellationException) {
                    Logger.error(message = "Save poster failed!", exception = exception)
                }
            }
        }
    }
}
