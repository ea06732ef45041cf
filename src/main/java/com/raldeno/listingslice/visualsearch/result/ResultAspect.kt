/*
 * Ties the visual search result screen to analytics through AspectJ advice woven into
 * ResultViewModel and ResultFragment. On a tab switch it fills exitInteraction, sends a page view
 * and then resets tracking state. Fragment creation binds the aspect, and product clicks are
 * tagged as page actions. onPageView copies the selected area's products into the shared page view
 * and sends it as a JSON map to Omni tracking only.
 */
package com.raldeno.listingslice.visualsearch.result

import com.raldeno.analyticssdk.AnalyticsSdk
import com.raldeno.analyticssdk.BaseTrackingAwareAspect
import com.raldeno.analyticssdk.Supplier
import com.raldeno.appkit.common.moshi
import com.raldeno.omnitracking.OmniTracking
import com.raldeno.pandakit.analytics.ExitInteraction
import com.raldeno.pandakit.analytics.OmniPageActions
import com.raldeno.pandakit.analytics.tagPageAction
import com.raldeno.pandakit.uimodel.ProductItemUiModel
import com.raldeno.pandakit.utils.toTrackingData
import com.raldeno.pandakit.utils.topBaseFragment
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.NoAspectBoundException
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect
import org.aspectj.lang.annotation.Before

@Aspect
internal class ResultAspect(
    override var trackingData: ResultTrackableData = ResultTrackableData(),
) : BaseTrackingAwareAspect<ResultTrackableData>() {

    /**
     * Runs before onSelectedAreaChanged executes, so the page view is built from view model state
     * as it stands before the change.
     */
    @Before("execution(void com.raldeno.listingslice.visualsearch.result.ResultViewModel.onSelectedAreaChanged(java.lang.String))&&args(newArea)")
    fun trackTabSwitch(joinPoint: JoinPoint, newArea: String) {
        // Set before onPageView so the page view carries this value instead of one derived from
        // the fragment.
        trackingData.pageView.exitInteraction = "switch tab"
        onPageView(joinPoint)
        // Passes the top fragment's metadata to resetDataAndMetaData after sending; does nothing
        // when the fragment or its metadata is null.
        topBaseFragment?.trackingMetadata?.let(::resetDataAndMetaData)
    }

    @After("execution(void com.raldeno.listingslice.visualsearch.result.ResultFragment.onCreate(..))")
    fun onCreate(joinPoint: JoinPoint) {
        bindWithFragment(joinPoint)
    }

    @After("execution(void com.raldeno.listingslice.visualsearch.result.ResultViewModel.onProductClick(..))&&args(product, position)")
    fun trackProductClick(
        product: ProductItemUiModel,
        position: Int,
    ) {
        trackingData.tagPageAction(OmniPageActions.PRODUCT_CLICKED, product.productId)
    }

    override fun onPageView(joinPoint: JoinPoint) {
        // The target is the view model on a tab switch, in which case the fragment is taken from
        // topBaseFragment; anything that is not a ResultFragment ends tracking here.
        val fragment = when (joinPoint.target) {
            is ResultViewModel -> topBaseFragment
            else -> joinPoint.target
        } as? ResultFragment ?: return
        val viewModel = fragment.viewModel
        val (rectAreas, areaProducts) = viewModel.result.rectAreas to viewModel.areaProductsFlow.value
        val (rectArea, productsState) = areaProducts
        // 1-based position of the selected area, 0 when it is not in the list
        val index = rectAreas.indexOf(rectArea) + 1

        AnalyticsSdk.trackEvent(
            event = OmniTracking.EventName.LISTING_PAGE_VISITED.value,
            data = trackingData.pageView.apply {
                val products = productsState.value
                val productsData = products.toTrackingData()
                itemPriceList = productsData.itemPriceList
                itemStoreList = productsData.itemStoreList
                itemSalePriceList = productsData.itemSalePriceList
                itemStockList = productsData.itemStockList
                skuItemList = productsData.skuItemList
                // An empty product list counts as an error: hasError is true and errorMessage is
                // "loading fail"; otherwise false and null.
                hasError = products.isEmpty()
                errorMessage = "loading fail".takeIf { products.isEmpty() }
                // With areas [a, b, c] and b selected, index is 2 and the name is box2; an area
                // missing from the list gives box0.
                pageName = "box$index"
                exitInteraction = exitInteraction ?: ExitInteraction.exitInteraction(fragment)
            }.let { pageView ->
                moshi.adapter(ResultTrackableData.ResultPV::class.java).toJsonValue(pageView) as? Map<String, Any>
            },
            filteredSuppliers = setOf(Supplier.OMNI_TRACKING)
        )
    }

    override fun resetData() {
        // Replaces the whole holder, so the next pageView is created afresh with a null
        // exitInteraction.
        trackingData = ResultTrackableData()
    }
}
