/*
 * AspectJ advice woven into the sale landing page fragment records analytics for it. After the
 * fragment's onCreate it binds itself to that fragment, and after each click hook it builds an
 * exit-interaction string into the shared page-view data. That string holds a row/column index, a
 * module type, a source and a target. onPageView later adds gender, page name and a fallback exit
 * interaction, converts the data to a map with Moshi and sends it to Omni tracking as a generic
 * page-visited event. resetData replaces the whole tracking object, so no earlier click survives
 * it.
 */
package com.raldeno.categoryslice.analytics

import androidx.annotation.Keep
import androidx.core.net.toUri
import com.raldeno.analyticssdk.AnalyticsSdk
import com.raldeno.analyticssdk.BaseTrackingAwareAspect
import com.raldeno.analyticssdk.Supplier
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.categoryslice.R
import com.raldeno.categoryslice.fragments.SalesLandingFragment
import com.raldeno.categoryslice.fragments.SalesLandingPageFragment
import com.raldeno.categoryslice.model.BannerWidget
import com.raldeno.categoryslice.model.CategoryUIModel
import com.raldeno.categoryslice.model.SalesLandingBannerWidget
import com.raldeno.categoryslice.model.SalesLandingCategoryWidget
import com.raldeno.categoryslice.model.SalesLandingRecommendationWidget
import com.raldeno.categoryslice.model.SalesLandingUiModel
import com.raldeno.categoryslice.model.categoryGenderSet
import com.raldeno.omnitracking.OmniTracking
import com.raldeno.pandakit.analytics.ExitInteraction
import com.raldeno.pandakit.analytics.ExitInteraction.targetFields
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.NoAspectBoundException
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect

@Aspect
@Keep
internal class SalesLandingAspect(
    override var trackingData: SalesLandingTrackingData = SalesLandingTrackingData()
) : BaseTrackingAwareAspect<SalesLandingTrackingData>() {

    @After("execution(* com.raldeno.categoryslice.fragments.SalesLandingPageFragment.onCreate(..))")
    fun onCreate(joinPoint: JoinPoint) {
        // The @After advice runs once the fragment's own onCreate has finished.
        bindWithFragment(joinPoint, viewPagerLifecycleEventPair)
    }

    @After("execution(* com.raldeno.categoryslice.fragments.SalesLandingPageFragment.analytic_onSaleModuleClicked(..)) && args(uiModel, position, isTitle)")
    fun onModuleClicked(
        joinPoint: JoinPoint,
        uiModel: SalesLandingUiModel,
        position: Int,
        isTitle: Boolean
    ) {
        // If the fragment, its adapter or its cell list is missing, the handler returns and leaves
        // the stored exit interaction untouched.
        val fragment = joinPoint.`this` as? SalesLandingPageFragment ?: return
        val adapter = fragment.salesLandingAdapter ?: return
        val cells = adapter.currentList ?: return

        val exitInteractionFields = ExitInteraction.Fields(contentType = "curated")
        val banner = cells.firstOrNull { it is SalesLandingBannerWidget }
            as? SalesLandingBannerWidget
        // The base row is the row where the category modules start, so it depends on how many rows
        // the banner fills; with no banner widget in the list it is 1.
        val baseRow = if (banner != null) getBaseRow(banner) else 1
        val categoryList = cells.filterIsInstance<SalesLandingCategoryWidget>()

        val categoryData = trackingData.omniTrackingValue
        categoryData.exitInteraction = null
        exitInteractionFields.interactionType = "image"

        when (uiModel) {
            is SalesLandingBannerWidget -> {
                // getOrNull means a position past the end of narrows leaves source, target type
                // and target id as empty strings.
                val component = uiModel.narrows.getOrNull(position)
                exitInteractionFields.itemIndex =
                    "[${getBannerRow(position)},${1 + (position % 2)}]"
                exitInteractionFields.moduleType = "herobanner"
                exitInteractionFields.sourceType = component?.title ?: ""

                val targetData = component?.deepLink
                    ?.let { it.toUri().targetFields() }
                exitInteractionFields.targetType = targetData?.first ?: ""
                exitInteractionFields.targetId = targetData?.second ?: ""
            }

            is SalesLandingCategoryWidget -> {
                val component = uiModel.categoriesComponent
                // Each category widget takes two rows, a title row and then a row of cells. With
                // base row 3, the second category widget (index 1) starts at row 5: its title
                // reports row 5 and its cells report row 6. The widget is found by equality, and a
                // widget missing from the list gives index -1.
                val categoryRow = baseRow + (categoryList.indexOf(uiModel) * 2)

                exitInteractionFields.moduleType = "shopbycategories"
                if (isTitle) {
                    exitInteractionFields.itemIndex = "[$categoryRow,${position + 1}]"
                    exitInteractionFields.interactionType = "title"
                    exitInteractionFields.sourceType = component.title ?: ""

                    val targetData = component.deepLink
                        ?.let { it.toUri().targetFields() }
                    exitInteractionFields.targetType = targetData?.first ?: ""
                    exitInteractionFields.targetId = targetData?.second ?: ""
                } else {
                    exitInteractionFields.itemIndex = "[${categoryRow + 1},${position + 1}]"

                    val category = component.cells?.getOrNull(position)
                    exitInteractionFields.sourceType = category?.title ?: ""

                    val targetData = category?.deepLink
                        ?.let { it.toUri().targetFields() }
                    exitInteractionFields.targetType = targetData?.first ?: ""
                    exitInteractionFields.targetId = targetData?.second ?: ""
                }
            }

            is SalesLandingRecommendationWidget -> {
                exitInteractionFields.itemIndex =
                    "[${baseRow + (categoryList.size * 2)},${position + 1}]"
                exitInteractionFields.moduleType = "recommend"
                exitInteractionFields.contentType = "dynamic"

                val summary = uiModel.productDetail.productSummary
                // Brand and description are joined by a space, so if both are missing the source
                // is a single space.
                exitInteractionFields.sourceType = "${summary?.brandName ?: ""} ${summary?.shortDescription ?: ""}"
                exitInteractionFields.targetType = "product"
                exitInteractionFields.targetId = summary?.id ?: ""
            }

            else -> Logger.debug("Unknown widget type")
        }

        // The string is stored even for an unknown widget type, where it holds only the default
        // fields.
        categoryData.exitInteraction = exitInteractionFields.toString()
    }

    /**
     * Positions 0 and 1 map to row 2, and every later position maps to row 3.
     */
    private fun getBannerRow(row: Int): Int = if (row >= 2) 3 else 2

    // Row at which the category modules start, depending on the banner widget's content.
    private fun getBaseRow(widget: SalesLandingBannerWidget): Int {
        // With collections and three narrows the result is 3. With collections and one or two
        // narrows it is 2. If either list is empty it stays 1.
        var row = 1
        if (widget.collections.isNotEmpty() && widget.narrows.isNotEmpty()) {
            row++
            if (widget.narrows.size > 2) row++
        }
        return row
    }

    override fun onPageView(joinPoint: JoinPoint) {
        val fragment = joinPoint.`this` as? SalesLandingPageFragment ?: return
        val parent = fragment.parentFragment as? SalesLandingFragment ?: return
        // The view pager's current page picks a gender from categoryGenderSet, and a missing pager
        // counts as page 0. An index outside the set ends the method without sending anything.
        val selectedGender = categoryGenderSet.elementAtOrNull(parent.viewPager?.currentItem ?: 0)
            ?: return
        val categoryData = trackingData.omniTrackingValue

        if (selectedGender != fragment.pageViewModel.genderType) {
            // When the selected tab differs from this page's gender, the selected gender replaces
            // any click value as the exit interaction.
            categoryData.exitInteraction = selectedGender.toString()
        }

        // A value from a click or a gender switch is kept; only when there is none is one derived
        // from the parent fragment.
        categoryData.exitInteraction = categoryData.exitInteraction
            ?: ExitInteraction.exitInteraction(parent)
        categoryData.viewGender = fragment.pageViewModel.genderType.displayName
        categoryData.pageName = localizedString(R.string.category_sale_landing_title)
        // If the Moshi result is not a map, null is passed as the event data. The event goes only
        // to the Omni tracking supplier.
        AnalyticsSdk.trackEvent(
            OmniTracking.EventName.GENERIC_PAGE_VISITED.value,
            moshi.adapter(CategoryTrackingData.CategoryPageView::class.java)
                .toJsonValue(categoryData) as? Map<String, Any>,
            setOf(Supplier.OMNI_TRACKING)
        )
    }

    override fun resetData() {
        trackingData = SalesLandingTrackingData()
    }

    @After("execution(* com.raldeno.categoryslice.fragments.SalesLandingPageFragment.analytic_onCategoryModuleClicked(..)) && args(uiModel, position)")
    fun onModuleClicked(uiModel: CategoryUIModel, position: Int) {
        val exitInteractionFields = ExitInteraction.Fields(contentType = "curated")
        val categoryData = trackingData.omniTrackingValue
        categoryData.exitInteraction = null

        when (uiModel) {
            is BannerWidget -> {
                exitInteractionFields.itemIndex = "[1,$position]"
                exitInteractionFields.moduleType = "herobanner"
                exitInteractionFields.contentType = "curated"
                exitInteractionFields.sourceType = uiModel.title

                val targetData = uiModel.deepLink.targetFields()
                exitInteractionFields.targetType = targetData?.first ?: ""
                exitInteractionFields.targetId = targetData?.second ?: ""
                exitInteractionFields.interactionType = "image"
            }

            else -> Logger.debug("Unknown widget type")
        }

        categoryData.exitInteraction = exitInteractionFields.toString()
    }
}
