/*
 * Holds the shared state of a discovery detail page: the loaded detail, its products mapped to UI
 * models, Compose state for the current index and the like animation, and a LiveData event
 * trigger. Subclasses or the page set the detail, which share building depends on. Load failures
 * are turned into user-facing messages, and product taps go to the product detail page.
 */
package com.raldeno.discoveryslice.common

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.raldeno.appkit.common.CommonException
import com.raldeno.appkit.common.Device
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.NetworkType
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.ui.utils.dp2px
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.NoInternetException
import com.raldeno.appkit.utils.screenHeight
import com.raldeno.appservice.discovery.DiscoveryDetail
import com.raldeno.appservice.product.ProductSummary
import com.raldeno.discoveryslice.R
import com.raldeno.discoveryslice.common.data.DiscoveryRepository
import com.raldeno.discoveryslice.common.ui.LikeAnimationState
import com.raldeno.pandakit.navigations.ProductDetailParameter
import com.raldeno.pandakit.navigations.SocialShareParameter
import com.raldeno.pandakit.navigations.pageName
import com.raldeno.pandakit.uimodel.ProductItemUiModel
import retrofit2.HttpException
import kotlin.math.roundToInt

open class BaseDetailViewModel(private val pageCode: String, open val repository: DiscoveryRepository) : ViewModel() {

    val eventTrigger = MutableLiveData(Event(Unit))

    /**
     * Computed once when the view model is created, so later changes to the screen height are not
     * reflected.
     */
    val contentHeight = (screenHeight() - 232.dp2px).roundToInt()

    var currentIndex = mutableStateOf(5)

    val likeAnimationState = mutableStateOf(LikeAnimationState.STATIC)

    /**
     * Stays null until assigned; getShareParameter returns null while it is.
     */
    var detail: DiscoveryDetail? = null

    var productItems: List<ProductItemUiModel>? = null
        private set

    fun toErrorMessage(e: Exception): String {
        // Content that is gone maps to the deletion message: either the InvalidDetailException
        // object, compared by identity, or an HTTP 404.
        return if (e == InvalidDetailException || e is HttpException && e.code() == 404) {
            localizedString(R.string.discovery_detailpage_exception_delete)
        } else if (e is NoInternetException) {
            e.message
        } else {
            // For any other error, a known network type other than NONE gives the generic message,
            // while an unknown or absent network gives the no-internet message. The trailing !!
            // throws if the chosen message is null.
            if (Device.networkType != null && Device.networkType != NetworkType.NONE) {
                CommonException.Generic().message
            } else {
                NoInternetException().message
            }
        }!!
    }

    /**
     * Returns null while no detail is set.
     */
    fun getShareParameter(isVideoContent: Boolean): SocialShareParameter? {
        // The return inside run exits the whole function with the repository's parameter, so the
        // null return below is reached only when detail is null.
        detail?.run {
            return repository.buildSocialShareParameter(this, isVideoContent)
        }
        return null
    }

    fun setProductItems(products: List<ProductSummary>?) {
        // A null list leaves productItems null rather than empty.
        productItems = products?.map {
            ProductItemUiModel.fromProductSummary(productSummary = it)
        }
    }
    fun navigateToProductDetail(product: ProductItemUiModel, position: Int) {
        // Only the product id and its merchant id are passed to the product detail page.
        Navigator.current.navigate(
            pageName = R.string.page_product_detail.pageName,
            parameter = ProductDetailParameter(
                productId = product.productId,
                contextMerchantId = product.merchantId
            )
        )
    }

    fun postEvent() {
        // A new Event is wrapped on each call, so observers see every post as a separate event.
        eventTrigger.value = Event(Unit)
    }
}
