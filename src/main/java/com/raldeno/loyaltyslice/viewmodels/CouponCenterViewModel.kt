/*
 * Drives a coupon screen built from two lists: each CouponType maps to either the primary or the
 * secondary page state, item list and result LiveData. fetchMyCoupons pages coupons from the
 * repository into that list, merges them by id and rebuilds a footer. The active tab picks which
 * pair of types is shown. reloadPendingTypes resets and refetches the types queued in
 * forceReloadTag, which a successful claim refills and a CTA click skips once. Coupon
 * configurations are requested once at construction and awaited while mapping fetched coupons, and
 * claims, detail clicks and coupon use are reported to CouponCenterAspect.
 */
package com.raldeno.loyaltyslice.viewmodels

import android.net.Uri
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.pandakit.navigations.CouponCenterParameter
import com.raldeno.pandakit.utils.navigateEnsureLogin
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.ui.utils.colorInt
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.promo.Entry
import com.raldeno.loyaltyslice.R
import com.raldeno.loyaltyslice.adapters.CouponType
import com.raldeno.loyaltyslice.adapters.isPrimary
import com.raldeno.loyaltyslice.adapters.titleResId
import com.raldeno.loyaltyslice.analytics.CouponCenterAspect
import com.raldeno.loyaltyslice.models.BottomSheetUIModel
import com.raldeno.loyaltyslice.models.CouponUIModel
import com.raldeno.loyaltyslice.models.SheetFooterWidget
import com.raldeno.loyaltyslice.repos.CouponCenterRepository
import com.raldeno.pandakit.content.CachedContentRepository
import com.raldeno.pandakit.content.models.CouponConfiguration
import com.raldeno.pandakit.uimodel.CouponActions
import com.raldeno.pandakit.uimodel.CouponUiState
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

internal const val COUPON_PAGE_SIZE = 20

class CouponCenterViewModel(
    private val couponCenterRepo: CouponCenterRepository,
    private val cachedContentRepository: CachedContentRepository
) : ViewModel(), CouponActions {

    /**
     * onCouponCTAClick sets this, so the next reloadPendingTypes only clears the flag and leaves
     * the queued types for the call after.
     */
    var skipNextReload = false
        private set
    val isActiveTab
        get() = activeTab
    /**
     * couponsResultLiveData pairs first() of this array with primaryResult and last() with
     * secondaryResult.
     */
    val activeTypes
        get() = when (activeTab) {
            true -> arrayOf(CouponType.PROMOTION, CouponType.PACKAGE)
            else -> arrayOf(CouponType.CONSUMED_PROMOTION, CouponType.EXPIRED_PROMOTION)
        }
    val title: String
        get() = when (activeTab) {
            true -> R.string.loyalty_coupon_center_navi_title
            else -> R.string.loyalty_coupon_center_history_entrance
        }.localizedString()
    /**
     * Emits the position of the active tab's first type for a primary success, the last type's
     * position for a secondary success, and null for any other result. activeTypes is read on each
     * emission, so after a tab switch later results report the new tab's positions. The sources
     * are attached only on first access.
     */
    val couponsResultLiveData: MediatorLiveData<Int> by lazy {
        MediatorLiveData<Int>().apply {
            val liveData = this
            addSource((primaryResult.map {
                (if (it.isSuccess) activeTypes.first().position else null)
            })) {
                liveData.value = it
            }
            addSource((secondaryResult.map {
                (if (it.isSuccess) activeTypes.last().position else null)
            })) {
                liveData.value = it
            }
        }
    }

    /**
     * Seeded from the tab that is active on first access, so the first reload covers only those
     * types; successful claims queue the active types again.
     */
    private val forceReloadTag by lazy {
        LinkedHashSet<CouponType>().apply { addAll(activeTypes) }
    }

    var currentType = CouponType.PROMOTION
    private var activeTab = true

    var primaryPage: CouponPage = CouponPage()
    var secondaryPage: CouponPage = CouponPage()

    val primaryItems = mutableListOf<BottomSheetUIModel>()
    val secondaryItems = mutableListOf<BottomSheetUIModel>()

    val primaryResult = MutableLiveData<Result<Boolean>>()
    val secondaryResult = MutableLiveData<Result<Boolean>>()
    val claimResult = MutableLiveData<Event<Result<Int?>>>()
    val promotionRefreshEvent = MutableLiveData<Event<Unit>>()
    val packageRefreshEvent = MutableLiveData<Event<Unit>>()

    /**
     * Starts at construction; a null answer becomes an empty list. If the request fails, await
     * rethrows, and a fetch that maps entries ends in its failure branch.
     */
    var couponConfigurationsJob: Deferred<List<CouponConfiguration>> =
        viewModelScope.async { cachedContentRepository.getOrRequestCouponConfigurations().orEmpty() }

    /**
     * Each queued type gets a fresh page, so its fetch starts again at page one and replaces the
     * list. The queue is then emptied, so a type is reloaded only once per queueing.
     */
    fun reloadPendingTypes() {
        if (skipNextReload) skipNextReload = false
        else {
            forceReloadTag.forEach {
                when {
                    it.isPrimary -> primaryPage = CouponPage()
                    else -> secondaryPage = CouponPage()
                }
                fetchMyCoupons(it)
            }
            forceReloadTag.clear()
        }
    }

    /**
     * Loads the next page only when the last visible position is the list's last index and nothing
     * is loading; e.g. 21 items (20 coupons plus a footer) with lastVisible 20 triggers it.
     * fetchMyCoupons still stops when hasMoreData is false.
     */
    fun loadMoreIfAtEnd(type: CouponType, lastVisible: Int) {
        if (!getPage(type).isLoading && getItems(type).lastIndex == lastVisible) fetchMyCoupons(type)
    }

    fun toUiMode(type: CouponType) = when (type) {
        CouponType.PACKAGE -> CouponUiState.Mode.COUPON_CENTER_CLAIM
        else -> CouponUiState.Mode.COUPON_CENTER_PROMOTION
    }

    fun getPage(type: CouponType) = when (type.isPrimary) {
        true -> primaryPage
        else -> secondaryPage
    }

    fun getRefreshEvent(type: CouponType) = when (type) {
        CouponType.PROMOTION -> promotionRefreshEvent
        else -> packageRefreshEvent
    }

    fun setActiveTab(isActive: Boolean) {
        activeTab = isActive
    }

    /**
     * Counts only CouponUIModel items, so a footer isn't counted; 20 coupons plus a footer show
     * "(20)" after the title, and an empty list shows the bare title.
     */
    fun getTabTitle(type: CouponType) = type.titleResId.localizedString().let { title ->
        val size = getItems(type).count { it is CouponUIModel }
        when {
            size > 0 -> "$title ($size)"
            else -> title
        }
    }

    /**
     * Opens the coupon centre again on its history tabs (consumed and expired coupons).
     */
    fun handleToCouponHistory() {
        val page = R.string.page_coupon_center
        val params = moshi.adapter(CouponCenterParameter::class.java)
            .toJson(CouponCenterParameter(isValid = false))
        // The resource string is expected to hold a {params} placeholder, which is replaced with
        // the JSON of CouponCenterParameter(isValid = false).
        Navigator.current.navigateEnsureLogin(Uri.parse(page.localizedString().replace("{params}", params)))
    }

    override fun onDetailClick(promotionId: String?) {
        trackPromotionUse(promotionId)
    }

    override fun onClaimRewardPackage(couponUiState: CouponUiState) {
        // Ignores a new claim while one is still loading. A coupon id or package id of null ends the
        // call quietly.
        if (claimResult.value?.peekContent() is Result.Loading) return
        val couponId = couponUiState.id ?: return
        val packageId = couponUiState.subscriptionId ?: return
        viewModelScope.launch {
            claimResult.value = Event(Result.Loading())
            try {
                couponCenterRepo.claimRewardPackage(couponId, packageId)
                // Changes the state object in place, so any list item holding the same object sees
                // the claimed status.
                couponUiState.status = Entry.Status.CLAIMED
                // Reload the active tabs the next time they are shown
                forceReloadTag.addAll(activeTypes)
                // Carries the claimed coupon's index in secondaryItems. indexOfFirst returns -1
                // when no item holds this state, and takeIf turns that into null.
                claimResult.value = Event(Result.Success(
                    secondaryItems
                        .indexOfFirst { (it as? CouponUIModel)?.data == couponUiState }
                        .takeIf { it in secondaryItems.indices }))
                analytic_onClaimRewardPackage(couponUiState.promotionId)
            } catch (e: Exception) {
                Logger.error("Claiming reward package fails", e)
                val message = R.string.loyalty_coupon_center_claimfail_tip.localizedString()
                // The failure carries the localized tip, so the UI can show it as is.
                claimResult.value = Event(Result.Failure(message, e))
                analytic_onClaimRewardPackage(couponUiState.promotionId, true, message)
            }
        }
    }

    override fun onCouponCTAClick(couponUiState: CouponUiState) {
        skipNextReload = true
        analytic_onUseCoupon(couponUiState)
    }

    /**
     * The old footer is removed first, so at most one footer exists. A new one is added only when
     * at least 20 other items remain, and its text says the load failed, more is loading, or
     * everything is loaded.
     */
    private fun addFooter(type: CouponType, failed: Boolean = false) {
        getItems(type).run {
            indexOfLast { it is SheetFooterWidget }
                .takeIf { it in indices }
                ?.let(this::removeAt)
            if (size >= 20) {
                val resId = when {
                    failed -> R.string.loyalty_coupon_recommendation_loadingfail
                    getPage(type).hasMoreData -> R.string.loyalty_coupon_recommendation_loading
                    else -> R.string.loyalty_coupon_recommendation_loadingall
                }
                val message = resId.localizedString()
                add(SheetFooterWidget(message))
            }
        }
    }

    private fun analytic_onClaimRewardPackage(promotionCode: String?, failed: Boolean = false, message: String? = null) {
        CouponCenterAspect.aspectOf().onCouponClaimClick(promotionCode, failed, message)
    }

    private fun trackPromotionUse(promotionCode: String?) {
        CouponCenterAspect.aspectOf().onCouponRulesDetail(promotionCode)
    }

    private fun analytic_onUseCoupon(couponUiState: CouponUiState) {
        // Passes this as both this and target and couponUiState as the single argument, matching
        // the signature described by useCouponStaticPart.
        val joinPoint = Factory.makeJP(useCouponStaticPart, this, this, couponUiState)
        CouponCenterAspect.aspectOf().onCtaToUseCoupon(joinPoint, couponUiState)
    }

    fun getResultLiveData(type: CouponType) = when {
        type.isPrimary -> primaryResult
        else -> secondaryResult
    }

    fun getItems(type: CouponType) = when (type.isPrimary) {
        true -> primaryItems
        else -> secondaryItems
    }

    /**
     * Stops when there is no signed-in username, a load is running or no data is left. The page
     * number is raised before the request and lowered on failure, so a retry asks for the same
     * page.
     */
    fun fetchMyCoupons(type: CouponType) {
        val myPage = getPage(type)
        val username = accountRepo.user?.username
        if (username.isNullOrBlank() || myPage.isLoading || !myPage.hasMoreData) return
        myPage.isLoading = true
        myPage.pageNumber++
        val liveData = getResultLiveData(type)
        viewModelScope.launch {
            // True for every page after the first. Only the first page posts Loading, clears the
            // list and expands its first coupon.
            val hasMore = myPage.pageNumber > 1
            if (!hasMore) liveData.value = Result.Loading()
            try {
                val coupons = couponCenterRepo.fetchCouponsByType(
                    couponPage = myPage,
                    type = type
                )
                // When entries is null, merging is skipped, but hasMoreData, the footer and the
                // success result are still updated.
                coupons.entries
                    ?.distinctBy { it.id }
                    ?.map { CouponUIModel.map(it, couponConfigurationsJob.await(), toUiMode(type)) }
                    ?.onEach { it.data?.tintColor = R.color.text_gold.colorInt() }
                    ?.run {
                        val items = getItems(type)
                        // The previous last coupon is unselected and the fetched page's last
                        // coupon is selected, so the selection follows the end of the loaded
                        // coupons.
                        if (hasMore) items.filterIsInstance(CouponUIModel::class.java)
                            .lastOrNull()?.data?.isSelected = false
                        else {
                            items.clear()
                            firstOrNull()?.data?.isDetailExpanded = true
                        }

                        lastOrNull()?.data?.isSelected = true
                        // Drops coupons already listed by id, so an overlapping page adds no
                        // duplicates.
                        filterNot { new -> items.any { (it as? CouponUIModel)?.data?.id == new.data?.id } }
                            .let(items::addAll)
                        // The refresh event fires only for a non-empty first page.
                        if (!hasMore && this.isNotEmpty()) getRefreshEvent(type).value = Event(Unit)
                    }
                // With totalItems 45, page 2 gives 40 < 45, so paging continues; page 3 gives 60 <
                // 45, so it stops. A null total counts as zero and ends paging after the first
                // page.
                myPage.hasMoreData = myPage.pageNumber * ITEM_COUNT_OF_PAGE < (coupons.totalItems ?: 0)
                addFooter(type)
                // Success holds true for a first page and false for later ones; the failure
                // message holds the same flag as text.
                liveData.value = Result.Success(!hasMore)
            } catch (e: Exception) {
                myPage.pageNumber--
                if (hasMore) addFooter(type, failed = true)
                liveData.value = Result.Failure((!hasMore).toString())
            } finally {
                // Cleared in finally, so a failed request doesn't block later fetches or
                // loadMoreIfAtEnd.
                myPage.isLoading = false
            }
        }
    }

    companion object {
        private const val ITEM_COUNT_OF_PAGE = 20

        // Execution join point of analytic_onUseCoupon handed to the analytics aspect
        private val useCouponStaticPart: JoinPoint.StaticPart =
            Factory("CouponCenterViewModel.kt", CouponCenterViewModel::class.java).run {
                // makeMethodSig takes the modifiers, method name, declaring type, parameter types,
                // parameter names, exception types and return type as strings; here there is one
                // parameter and no exceptions.
                makeSJP(
                    "method-execution",
                    makeMethodSig(
                        "12",
                        "analytic_onUseCoupon",
                        "com.raldeno.loyaltyslice.viewmodels.CouponCenterViewModel",
                        "com.raldeno.pandakit.uimodel.CouponUiState",
                        "couponUiState",
                        "",
                        "void"
                    ),
                    291
                )
            }
    }
}
