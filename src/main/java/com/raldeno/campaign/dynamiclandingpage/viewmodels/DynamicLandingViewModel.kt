/*
 * Drives a dynamic landing page: construction loads the page model for the parameter key and
 * publishes Loading, then Success or Failure, through one lazily created LiveData. The resolved
 * gender picks the men or women banners, sub-keys and fallback deep link from that model, which
 * stays null until loading succeeds. Tab pages are fetched on demand and cached by tab id.
 */
package com.raldeno.campaign.dynamiclandingpage.viewmodels

import androidx.core.net.toUri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.raldeno.appkit.common.CommonException
import com.raldeno.appkit.common.Device
import com.raldeno.appkit.common.NetworkType
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.NoInternetException
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.models.GenderType
import com.raldeno.campaign.R
import com.raldeno.campaign.dynamiclandingpage.analytics.DynamicLandingAspect
import com.raldeno.campaign.dynamiclandingpage.models.DLPBannerItem
import com.raldeno.campaign.dynamiclandingpage.models.DLPSubKeyItem
import com.raldeno.campaign.dynamiclandingpage.models.DynamicLandingModel
import com.raldeno.campaign.dynamiclandingpage.models.DynamicLandingPageUIModel
import com.raldeno.campaign.dynamiclandingpage.repositories.DynamicLandingRepository
import com.raldeno.pandakit.navigations.DynamicLandingParameter
import com.raldeno.pandakit.navigations.NavItemName
import com.raldeno.pandakit.utils.popToRootAndGoto
import kotlinx.coroutines.launch

class DynamicLandingViewModel(
    val params: DynamicLandingParameter?,
    val dlpRepo: DynamicLandingRepository
) : ViewModel(), DynamicLandingAction {

    var model: DynamicLandingModel? = null
    /**
     * Resolved once at construction, so later account changes do not switch the shown content.
     */
    val gender: GenderType = params?.gender ?: accountRepo.gender
    private val pageCache = mutableMapOf<String, List<DynamicLandingPageUIModel>>()
    val pages: Map<String, List<DynamicLandingPageUIModel>>
        get() = pageCache
    private val loadResult = lazy { MutableLiveData<Result<Unit>>() }

    override fun onBannerItemClick(item: DLPBannerItem, position: Int) {
        try {
            item.deepLink?.toUri()?.let {
                Navigator.openUri(it)
            }
        } finally {
            // Runs in finally so the click is tracked even when the deep link is null or opening
            // it throws.
            DynamicLandingAspect.aspectOf().trackBannerClick(item, position)
        }
    }

    fun fetchDynamicLandingData() {
        // Loading is posted synchronously, before the coroutine starts, so observers see it first.
        loadResult.value!!.value = Result.Loading()
        viewModelScope.launch {
            try {
                val response = dlpRepo.fetchDLPBWContent(params?.key)
                model = response
                loadResult.value!!.value = Result.Success(Unit)
            } catch (e: Exception) {
                // A non-network error still reports no internet when the device has no connection,
                // e.g. a timeout with networkType NONE; otherwise the generic message is used.
                val message = when (e) {
                    is NoInternetException -> e.message
                    else -> {
                        if (Device.networkType == null || Device.networkType == NetworkType.NONE)
                            NoInternetException().message
                        else
                            CommonException.Generic().message!!
                    }
                }
                loadResult.value!!.value = Result.Failure(message)
                Logger.error("fetchDynamicLandingData error: ", e)
            }
        }
    }

    /**
     * Property initializers and init blocks run in textual order, so this must stay below
     * loadResult and pageCache.
     */
    init {
        fetchDynamicLandingData()
    }

    fun getLoadResult(): MutableLiveData<Result<Unit>> = loadResult.value!!

    // Loads a tab's page once; later calls reuse the cached entry.
    suspend fun fetchPageData(tabId: String?) {
        // A failed fetch throws before the cache write, so the next call for that tab retries.
        if (tabId == null || pageCache.contains(tabId)) return
        val resultPage = dlpRepo.fetchDLPRecommendation(tabId, params)
        pageCache[tabId] = resultPage
    }

    fun getBannerItems(): List<DLPBannerItem>? {
        // Any gender other than MAN receives the women content.
        return if (gender == GenderType.MAN) model?.menBanners else model?.womenBanners
    }

    fun getLandingUrl(): String? {
        return if (gender == GenderType.MAN) model?.menFallbackDeeplink else model?.womenFallbackDeeplink
    }

    fun getTitle(): String {
        return model?.pageTitle ?: localizedString(R.string.campaign_theme_dynamic_landing_page)
    }

    fun getSubKeyItems(): List<DLPSubKeyItem>? {
        val data = if (gender == GenderType.MAN) model?.menSubKeys else model?.womenSubKeys
        // Items with a null or blank title or subKey are dropped, e.g. a title of only spaces.
        return data?.filter { !it.title.isNullOrBlank() && !it.subKey.isNullOrBlank() }
    }

    fun openLandingUrlOrHome() {
        var didHandle = false
        getLandingUrl()?.toUri()?.let { uri ->
            didHandle = true
            Navigator.openUri(uri)
        }
        // Falls back to home when the model or its fallback deep link is null.
        if (!didHandle) {
            Navigator.current.popToRootAndGoto(NavItemName.HOME)
        }
    }
}
