/*
 * Drives one tab of a dynamic landing page. Construction starts a load that asks the optional
 * parent view model to fetch data for tabId, then builds items from the parent's pages and
 * publishes them as Loading, then Success or Failure. The parent's landing URL adds a bottom
 * call-to-action item and decides where openCtaOrHome navigates.
 */
package com.raldeno.campaign.dynamiclandingpage.viewmodels

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.raldeno.appkit.common.CommonException
import com.raldeno.appkit.common.Device
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.NetworkType
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.utils.NoInternetException
import com.raldeno.campaign.R
import com.raldeno.campaign.dynamiclandingpage.models.DLPBottomCtaUIModel
import com.raldeno.campaign.dynamiclandingpage.models.DLPProductUIModel
import com.raldeno.campaign.dynamiclandingpage.models.DynamicLandingPageUIModel
import com.raldeno.pandakit.navigations.NavItemName
import com.raldeno.pandakit.navigations.ProductDetailParameter
import com.raldeno.pandakit.navigations.getPageName
import com.raldeno.pandakit.uimodel.ProductItemUiModel
import com.raldeno.pandakit.utils.popToRootAndGoto
import kotlinx.coroutines.launch

class DynamicLandingPageViewModel(
    private val tabId: String?,
    private val parentViewModel: DynamicLandingViewModel?,
) : ViewModel(), DynamicLandingPageAction {
    /** Dynamic landing page items */
    private val dlpResult: Lazy<MutableLiveData<Result<List<DynamicLandingPageUIModel>>>> =
        lazy {
            MutableLiveData()
        }

    fun getDlpResult() = dlpResult.value

    private val mutableScrollEvent = MutableLiveData<Event<Int>>()
    val scrollEvent: LiveData<Event<Int>> = mutableScrollEvent

    private val mutableVisible = MutableLiveData(false)
    val visible: LiveData<Boolean> = mutableVisible

    init {
        fetchPageData()
    }

    fun fetchPageData() {
        // Loading is set synchronously, before the coroutine runs, so a retry shows progress at
        // once.
        getDlpResult().value = Result.Loading()
        viewModelScope.launch {
            try {
                // With no parent view model this is skipped, and the page succeeds with an empty
                // list.
                parentViewModel?.fetchPageData(tabId)
                val uiModels = buildPageItems()
                getDlpResult().value =
                    Result.Success(uiModels)
            } catch (throwable: Exception) {
                getDlpResult().value =
                    Result.Failure(
                        if (throwable is NoInternetException) {
                            throwable.message
                        } else {
                            // Any other failure shows the generic message only when a known,
                            // non-NONE network type exists; a null or NONE network type yields the
                            // no-internet message instead.
                            if (
                                Device.networkType != null &&
                                Device.networkType != NetworkType.NONE
                            ) {
                                CommonException.Generic().message!!
                            } else {
                                NoInternetException().message
                            }
                        }
                    )
            }
        }
    }

    private fun getProducts(): List<DLPProductUIModel> {
        // Keeps only product models from the parent's page for this tabId; a missing parent, tab
        // or page gives an empty list.
        return parentViewModel?.pages?.get(tabId)?.filterIsInstance<DLPProductUIModel>() ?: emptyList()
    }

    fun buildPageItems(): List<DynamicLandingPageUIModel> {
        // Products keep the parent's order, and the CTA, when a landing URL exists, goes last:
        // three products plus a URL give four items.
        return mutableListOf<DynamicLandingPageUIModel>().apply {
            addAll(getProducts())
            parentViewModel?.getLandingUrl()?.let {
                add(DLPBottomCtaUIModel(it))
            }
        }
    }

    /**
     * Checked against the parent's current pages rather than the last published result.
     */
    fun isProductsEmpty() = getProducts().isEmpty()

    fun openCtaOrHome() {
        // When no landing URL exists, pops to the root and goes to the home tab instead.
        val uri = parentViewModel?.getLandingUrl()?.let { Uri.parse(it) }
        if (uri != null) {
            Navigator.openUri(uri)
        } else Navigator.current.popToRootAndGoto(
            NavItemName.HOME
        )
    }

    /**
     * The position argument is ignored; only productId reaches the product detail page.
     */
    @Suppress("UNUSED_PARAMETER")
    override fun onProductClick(uiModel: ProductItemUiModel, position: Int) =
        Navigator.current.navigate(
            getPageName(R.string.page_product_detail),
            ProductDetailParameter(uiModel.productId)
        )

    override fun onBottomCTAButtonClick(uiModel: DLPBottomCtaUIModel) =
        Navigator.openUri(Uri.parse(uiModel.deepLink))

    fun setVisible(shouldShow: Boolean) {
        mutableVisible.value = shouldShow
    }
}
