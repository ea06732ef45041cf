/*
 * Records which loyalty-center items the user has seen, using AspectJ @After advice that runs
 * after chosen LoyaltyCenterFragment and LoyaltyCenterViewModel methods. Each advice walks the
 * children a RecyclerView has laid out, maps each child to its adapter position, and keeps only
 * children that are more than half on screen. List-style items go into the shared SparseArrays,
 * keyed by position, and parseArray then copies them onto the matching LoyaltyCenterImpressionType
 * object as item coordinates and descriptions. Card and content impressions are written straight
 * onto their type instead, and isImpressed lets each of those be recorded only once.
 */
package com.raldeno.loyaltyslice.analytics

import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.core.util.isEmpty
import androidx.core.util.size
import androidx.recyclerview.widget.RecyclerView
import com.raldeno.appservice.common.accountRepo
import com.raldeno.loyaltyslice.R
import com.raldeno.loyaltyslice.adapters.BenefitAdapter
import com.raldeno.loyaltyslice.adapters.BottomSheetAdapter
import com.raldeno.loyaltyslice.adapters.EventAdapter
import com.raldeno.loyaltyslice.adapters.LoyaltyCenterAdapter
import com.raldeno.loyaltyslice.adapters.PartnerAdapter
import com.raldeno.loyaltyslice.fragments.loyaltycenter.LoyaltyCenterFragment
import com.raldeno.loyaltyslice.models.AccessBenefitModel
import com.raldeno.loyaltyslice.models.BrandItemUIModel
import com.raldeno.loyaltyslice.models.ContentUIModel
import com.raldeno.loyaltyslice.models.CouponUIModel
import com.raldeno.loyaltyslice.models.EventUIModel
import com.raldeno.loyaltyslice.models.PartnerUIModel
import com.raldeno.loyaltyslice.models.SpendLevelUIModel
import com.raldeno.loyaltyslice.viewmodels.LoyaltyCenterViewModel
import com.raldeno.pandakit.analytics.GTVModel
import com.raldeno.pandakit.uimodel.label
import com.raldeno.pandakit.utils.getAdapterIndex
import com.raldeno.pandakit.utils.isMoreThanHalfVisible
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect
import org.json.JSONObject

/**
 * Has no fields of its own; all collected data lives in the top-level arrays and the
 * LoyaltyCenterImpressionType objects, so every instance shares it.
 */
@Aspect
public class LoyaltyCenterImpressionAspect {

    /**
     * Runs after analytic_onBottomSheetImpressed and receives its RecyclerView; it does nothing
     * unless the advised object is a LoyaltyCenterFragment.
     */
    @After("execution(* com.raldeno.loyaltyslice.fragments.loyaltycenter.LoyaltyCenterFragment.analytic_onBottomSheetImpressed(..)) && args(bottomSheetRv)")
    public fun trackBottomSheetImpressions(joinPoint: JoinPoint, bottomSheetRv: RecyclerView) {
        (joinPoint.getThis() as? LoyaltyCenterFragment)?.let { loyaltyCenterFragment ->
            val adapter = (bottomSheetRv.adapter as? BottomSheetAdapter)
            // Only laid-out children are visited, so adapter items that are off screen are never
            // examined.
            for (index in 0 until bottomSheetRv.childCount) {
                val child = bottomSheetRv.getChildAt(index)
                val getAdapterIndex = bottomSheetRv.getAdapterIndex(index)
                // A missing adapter or one that is not a BottomSheetAdapter gives an empty list,
                // and an index outside the list gives null, so such a child matches no branch.
                when (val item = adapter?.currentList.orEmpty().getOrNull(getAdapterIndex)) {
                    is CouponUIModel -> {
                        if (child.isMoreThanHalfVisible()) {
                            // The key is the adapter position minus one, so a coupon at position 3
                            // is stored under key 2; a repeated key overwrites the earlier title.
                            couponArray.put(getAdapterIndex - 1, item.data?.titleLabel.orEmpty())
                        }
                    }

                    is PartnerUIModel -> {
                        // Partner and event rows hold their own nested RecyclerView, and their
                        // visible items are reported through reportImpressions with the fragment's
                        // view model.
                        val rvPartner = child.findViewById<RecyclerView>(R.id.rv_partner)
                        trackPartnerImpressions(loyaltyCenterFragment.viewModel, rvPartner)
                    }

                    is EventUIModel -> {
                        val rvEvent = child.findViewById<RecyclerView>(R.id.rv_event)
                        trackEventImpressions(loyaltyCenterFragment.viewModel, rvEvent)
                    }

                    is ContentUIModel -> {
                        val llContent = child.findViewById<ViewGroup>(R.id.ll_container)
                        // The model is passed along so each child of ll_container can be paired
                        // with the item at the same index.
                        trackContentImpressions(loyaltyCenterFragment.viewModel, llContent, item)
                    }

                    is BrandItemUIModel -> {
                        if (child.isMoreThanHalfVisible()) {
                            // Brands are keyed by internalIndex plus one, not by adapter position,
                            // so internalIndex 0 becomes key 1.
                            brandArray.put(item.internalIndex + 1, item.brandName)
                        }
                    }
                }
            }
            // Both flushes run after the loop, so they include every coupon and brand collected in
            // this pass; each does nothing when its array is empty.
            flushCouponImpressions()
            trackBrandImpressions(loyaltyCenterFragment.viewModel)
        }
    }

    /**
     * Matches any LoyaltyCenterFragment method whose only parameter is a RecyclerView, so every
     * such call scans the main list.
     */
    @After("execution(* com.raldeno.loyaltyslice.fragments.loyaltycenter.LoyaltyCenterFragment.*(androidx.recyclerview.widget.RecyclerView)) && args(rv)")
    public fun trackLoyaltyCenterImpressions(joinPoint: JoinPoint, rv: RecyclerView) {
        (joinPoint.getThis() as? LoyaltyCenterFragment)?.let { loyaltyCenterFragment ->
            val adapter = (rv.adapter as? LoyaltyCenterAdapter)
            for (index in 0 until rv.childCount) {
                val child = rv.getChildAt(index)
                val getAdapterIndex = rv.getAdapterIndex(index)
                // Only spend-level and access-benefit rows are tracked from the main list; every
                // other row falls through to Unit.
                when (adapter?.currentList.orEmpty().getOrNull(getAdapterIndex)) {
                    is SpendLevelUIModel -> {
                        trackCardImpression(child, loyaltyCenterFragment)
                    }

                    is AccessBenefitModel -> {
                        trackRewardImpression(child, loyaltyCenterFragment)
                    }

                    else -> Unit
                }
            }
        }
    }

    /**
     * Reports partner impressions after the view model's onRecyclerViewDetached, using the
     * RecyclerView passed to that method.
     */
    @After("execution(* com.raldeno.loyaltyslice.viewmodels.LoyaltyCenterViewModel.onRecyclerViewDetached(..)) && args(recyclerView)")
    public fun trackPartnerListImpressions(
        joinPoint: JoinPoint,
        recyclerView: RecyclerView,
    ) {
        (joinPoint.getThis() as? LoyaltyCenterViewModel)?.let { loyaltyCenterViewModel ->
            trackPartnerImpressions(loyaltyCenterViewModel, recyclerView)
        }
    }

    /**
     * Reports event impressions after the view model's onRecyclerViewAttached, using the
     * RecyclerView passed to that method.
     */
    @After("execution(* com.raldeno.loyaltyslice.viewmodels.LoyaltyCenterViewModel.onRecyclerViewAttached(..)) && args(recyclerView)")
    public fun trackEventListImpressions(
        joinPoint: JoinPoint,
        recyclerView: RecyclerView,
    ) {
        (joinPoint.getThis() as? LoyaltyCenterViewModel)?.let { loyaltyCenterViewModel ->
            trackEventImpressions(loyaltyCenterViewModel, recyclerView)
        }
    }

    @After("execution(* com.raldeno.loyaltyslice.fragments.loyaltycenter.LoyaltyCenterFragment.analytic_onPageImpressed(..)) && args(rv, bottomSheetRv)")
    fun trackScrollImpressions(
        joinPoint: JoinPoint,
        rv: RecyclerView,
        bottomSheetRv: RecyclerView,
    ) {
        // The main list is scanned before the bottom sheet, and both calls get the same join
        // point, so the fragment cast applies to each.
        trackLoyaltyCenterImpressions(joinPoint, rv)
        trackBottomSheetImpressions(joinPoint, bottomSheetRv)
    }


    /**
     * Pairs the container's child views with model.data.items by index; a child past the end of
     * items gets a null item, and its null URL is still passed to isFeedback and isFAQ.
     */
    public fun trackContentImpressions(
        vm: LoyaltyCenterViewModel,
        container: ViewGroup,
        model: ContentUIModel,
    ) {
        for (index in 0 until container.childCount) {
            val child = container.getChildAt(index)
            val item = model.data?.items?.getOrNull(index)
            when {
                isFeedback(item?.contentURL) -> LoyaltyCenterImpressionType.Feedback
                isFAQ(item?.contentURL) -> LoyaltyCenterImpressionType.FAQ
                else -> null
            }?.let { type ->
                if (!type.isImpressed && child.isMoreThanHalfVisible()) {
                    type.isImpressed = true
                    type.moduleIndex = getBottomSheetIndex(vm, type)
                    // The coordinate pairs the module index with the child's position inside the
                    // container.
                    type.itemCoordinates = listOf(
                        GTVModel.ItemCoordinate(type.moduleIndex.toString(), index.toString()),
                    )
                    type.sourceDescription = listOf(item?.title.orEmpty())
                }
            }
        }
    }


    /**
     * Records the card once, and only when the view is more than half visible and the view model
     * reports the default tab; moduleIndex is read as it already stands on Card and is not
     * computed here.
     */
    public fun trackCardImpression(view: View, fragment: LoyaltyCenterFragment) {
        LoyaltyCenterImpressionType.Card.run {
            if (!isImpressed && view.isMoreThanHalfVisible() && fragment.viewModel.isDefaultTab()) {
                val data = JSONObject().apply {
                    // A missing user or user type gives an empty accessTier.
                    put("accessTier", accountRepo.user?.userType?.rawValue.orEmpty())
                    put(
                        "stageName",
                        fragment.viewModel.spendLevelUi?.tierStatus.label,
                    )
                }
                isImpressed = true
                // The card is always item 0 in its module, and its description is the JSON text
                // built above.
                itemCoordinates = listOf(
                    GTVModel.ItemCoordinate(moduleIndex.toString(), 0.toString()),
                )
                sourceDescription = listOf(data.toString())
            }
        }
    }

    public fun flushCouponImpressions() {
        LoyaltyCenterImpressionType.Coupon.parseArray(couponArray)
    }

    /**
     * Shared path for partner and event lists: it stops if the nested RecyclerView is not more
     * than half visible, sets the module index, merges the visible titles into the array by
     * adapter position, then copies the whole array onto the type, including entries from earlier
     * calls.
     */
    public fun reportImpressions(
        vm: LoyaltyCenterViewModel,
        recyclerView: RecyclerView,
        type: LoyaltyCenterImpressionType,
        list: List<String>?,
        array: SparseArray<String>,
    ) {
        if (!recyclerView.isMoreThanHalfVisible()) return
        type.moduleIndex = getBottomSheetIndex(vm, type)
        array.update(recyclerView, list)
        type.parseArray(array)
    }

    /**
     * Unlike the card, this has no isImpressed guard, so each call re-reads the visible benefits
     * and rewrites Reward's fields from rewardArray.
     */
    public fun trackRewardImpression(view: View, fragment: LoyaltyCenterFragment) {
        LoyaltyCenterImpressionType.Reward.run {
            if (view.isMoreThanHalfVisible() && fragment.viewModel.isDefaultTab()) {
                val rv = view.findViewById<RecyclerView>(R.id.rv_benefit)
                // Labels come from BenefitAdapter's list, and a null label is stored as an empty
                // string.
                rewardArray.update(rv, (rv.adapter as? BenefitAdapter)?.currentList?.map { it.label.orEmpty() })
                parseArray(rewardArray)
            }
        }
    }

    public fun trackPartnerImpressions(
        vm: LoyaltyCenterViewModel,
        recyclerView: RecyclerView,
    ) {
        LoyaltyCenterImpressionType.Partner.run {
            reportImpressions(
                vm,
                recyclerView,
                this,
                (recyclerView.adapter as? PartnerAdapter)?.currentList?.map { it.title.orEmpty() },
                partnerArray,
            )
        }
    }

    public fun trackEventImpressions(
        vm: LoyaltyCenterViewModel,
        recyclerView: RecyclerView,
    ) {
        LoyaltyCenterImpressionType.Event.run {
            reportImpressions(
                vm,
                recyclerView,
                this,
                (recyclerView.adapter as? EventAdapter)?.currentList?.map { it.title.orEmpty() },
                eventArray,
            )
        }
    }

    public fun trackBrandImpressions(
        vm: LoyaltyCenterViewModel,
    ) {
        // If no brand has been seen yet, nothing is written and Brands is left unchanged.
        if (brandArray.isEmpty()) return
        LoyaltyCenterImpressionType.Brands.run {
            moduleIndex = getBottomSheetIndex(vm, this)
            // One LISTING group entry per stored brand, so the group list is the same length as
            // the coordinates that parseArray builds.
            sourceGroupDescription =
                List(brandArray.size) { GTVModel.SourceGroupDescription.LISTING }
            parseArray(brandArray)
        }
    }
}
