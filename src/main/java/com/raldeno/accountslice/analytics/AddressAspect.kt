/*
 * Turns address book fragment and view model callbacks, woven in by AspectJ after-advice, into
 * analytics events sent only to the Omni tracking supplier. A single shared instance keeps one
 * AddressTrackingData, whose addressBookPage record collects view type, subtype, checkout step,
 * order id and exit interaction across callbacks. Selection, save and delete only record an exit
 * interaction on that record, while cancel and delete confirmation send a PageAction right away.
 * Page views derive the record's fields from the fragment's source type and form mode through the
 * small mapping helpers, then send it. Only the list path replaces the tracking data with a fresh
 * one afterwards, and the selection, cancel and page view advice ignore fragments whose source
 * type is in skipSourceTypes.
 */
package com.raldeno.accountslice.analytics

import com.raldeno.accountslice.fragments.address.AddressFormFragment
import com.raldeno.accountslice.fragments.address.AddressListFragment
import com.raldeno.accountslice.models.AddressFormParameter
import com.raldeno.accountslice.viewmodels.AddressViewModel
import com.raldeno.analyticssdk.AnalyticsSdk
import com.raldeno.analyticssdk.BaseTrackingAwareAspect
import com.raldeno.analyticssdk.Supplier
import com.raldeno.appkit.common.moshi
import com.raldeno.omnitracking.OmniTracking
import com.raldeno.omnitracking.model.PageAction
import com.raldeno.pandakit.analytics.ExitInteraction
import com.raldeno.pandakit.analytics.OmniPageActions
import com.raldeno.pandakit.navigations.AddressParameter
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect

@Aspect
class AddressAspect : BaseTrackingAwareAspect<AddressTrackingData>() {

    /**
     * Shared by all advice in this singleton; resetData swaps in a new instance, which also means
     * a new lazily built addressBookPage.
     */
    override var trackingData = AddressTrackingData()
    /**
     * Billing, task claim and web sources get no selection, cancel or page view tracking from the
     * fragment advice below.
     */
    private val skipSourceTypes = setOf(
        AddressParameter.SourceType.BILLING,
        AddressParameter.SourceType.TASK_CLAIM,
        AddressParameter.SourceType.WEB
    )

    /**
     * Only ME and SHIPPING map to an event name; any other source that is not skipped falls
     * through to an empty name.
     */
    private fun formEventName(fragment: AddressFormFragment) = when (fragment.sourceType) {
        AddressParameter.SourceType.ME -> OmniTracking.EventName.GENERIC_PAGE_VISITED.value
        AddressParameter.SourceType.SHIPPING -> OmniTracking.EventName.CHECKOUT_PAGE_VISITED.value
        else -> ""
    }

    private fun listEventName(fragment: AddressListFragment) = when (fragment.sourceType) {
        AddressParameter.SourceType.ME -> OmniTracking.EventName.GENERIC_PAGE_VISITED.value
        AddressParameter.SourceType.SHIPPING -> OmniTracking.EventName.CHECKOUT_PAGE_VISITED.value
        else -> ""
    }

    /**
     * Picks the subtype from source and form mode, e.g. SHIPPING with a mode other than ADD gives
     * Shipping Edit Address; ADD is the only mode treated as adding.
     */
    private fun formViewSubtype(fragment: AddressFormFragment) = when (fragment.sourceType) {
        AddressParameter.SourceType.ME -> {
            if (fragment.formMode == AddressFormParameter.Mode.ADD)
                AddressTrackingData.ACCOUNT_ADD_ADDRESS
            else AddressTrackingData.ACCOUNT_EDIT_ADDRESS
        }
        AddressParameter.SourceType.SHIPPING -> {
            if (fragment.formMode == AddressFormParameter.Mode.ADD)
                AddressTrackingData.SHIPPING_ADD_ADDRESS
            else AddressTrackingData.SHIPPING_EDIT_ADDRESS
        }
        else -> ""
    }

    /**
     * List subtypes ignore form mode, giving Account Address List for ME or Shipping Address List
     * for SHIPPING.
     */
    private fun listViewSubtype(fragment: AddressListFragment) = when (fragment.sourceType) {
        AddressParameter.SourceType.ME -> AddressTrackingData.ACCOUNT_ADDRESS_LIST
        AddressParameter.SourceType.SHIPPING -> AddressTrackingData.SHIPPING_ADDRESS_LIST
        else -> ""
    }

    /**
     * Form and list view types agree: ME maps to Account Address and SHIPPING to Shipping.
     */
    private fun formViewType(fragment: AddressFormFragment) = when (fragment.sourceType) {
        AddressParameter.SourceType.ME -> AddressTrackingData.ACCOUNT_ADDRESS
        AddressParameter.SourceType.SHIPPING -> AddressTrackingData.SHIPPING
        else -> ""
    }

    private fun listViewType(fragment: AddressListFragment) = when (fragment.sourceType) {
        AddressParameter.SourceType.ME -> AddressTrackingData.ACCOUNT_ADDRESS
        AddressParameter.SourceType.SHIPPING -> AddressTrackingData.SHIPPING
        else -> ""
    }

    /**
     * Only the shipping source is a checkout step; null here overwrites any step left on the
     * shared record.
     */
    private fun formCheckoutStep(fragment: AddressFormFragment) = when (fragment.sourceType) {
        AddressParameter.SourceType.SHIPPING -> AddressTrackingData.SHIPPING_ADDRESS
        else -> null
    }

    private fun listCheckoutStep(fragment: AddressListFragment) = when (fragment.sourceType) {
        AddressParameter.SourceType.SHIPPING -> AddressTrackingData.SHIPPING_ADDRESS
        else -> null
    }

    private fun shouldSkipFormTracking(fragment: AddressFormFragment) =
        skipSourceTypes.contains(fragment.sourceType)

    private fun shouldSkipListTracking(fragment: AddressListFragment) =
        skipSourceTypes.contains(fragment.sourceType)

    /**
     * Drops the accumulated record so the next page view starts from the defaults in
     * AddressBookPageView.
     */
    override fun resetData() {
        trackingData = AddressTrackingData()
    }

    /**
     * Both cancel and delete confirmation reuse the DELETE_ADDRESS tid, with value telling them
     * apart, and carry the current record's uniqueViewId.
     */
    private fun trackPageAction(value: String) {
        val pageAction = PageAction(
            tid = OmniPageActions.DELETE_ADDRESS.tid,
            uniqueViewId = trackingData.uniqueViewId,
            value = value
        )

        // The Moshi adapter turns the PageAction into a JSON value; the safe cast yields null
        // rather than throwing if that value is not a map.
        AnalyticsSdk.trackEvent(
            OmniTracking.EventName.PAGE_ACTION.value,
            moshi.adapter(PageAction::class.java).toJsonValue(pageAction) as? Map<String, Any>,
            setOf(Supplier.OMNI_TRACKING)
        )
    }

    /**
     * Runs after onCreate of either address fragment, binding this aspect to that fragment.
     */
    @After(
        "execution(* com.raldeno.accountslice.fragments.address.AddressFormFragment.onCreate(..)) || " +
            "execution(* com.raldeno.accountslice.fragments.address.AddressListFragment.onCreate(..))"
    )
    fun onCreate(joinPoint: JoinPoint) {
        bindWithFragment(joinPoint)
    }

    @After("execution(* com.raldeno.accountslice.fragments.address.AddressListFragment.analytics_onSelectShippingAddress(..))")
    fun trackAddressSelect(joinPoint: JoinPoint) {
        // Only records the exit interaction; nothing is sent until the next page view, which keeps
        // this value because it fills exitInteraction only when it is null.
        if (joinPoint.target !is AddressListFragment ||
            shouldSkipListTracking(joinPoint.target as AddressListFragment)
        ) {
            return
        } else {
            trackingData.addressBookPage.exitInteraction =
                AddressTrackingData.SELECT_ADDRESS_EXIT
        }
    }

    @After("execution(* com.raldeno.accountslice.fragments.address.AddressFormFragment.analytics_onCancelDeletingAddress(..))")
    fun trackFormCancel(joinPoint: JoinPoint) {
        // A cancel on the form sends a cancel page action at once and leaves the page record
        // untouched.
        if (joinPoint.target !is AddressFormFragment ||
            shouldSkipFormTracking(joinPoint.target as AddressFormFragment)
        ) {
            return
        } else {
            trackPageAction(AddressTrackingData.VAL_CANCEL)
        }
    }

    @After("execution(* com.raldeno.accountslice.fragments.address.AddressListFragment.analytics_onCancelDeletingAddress(..))")
    fun trackListCancel(joinPoint: JoinPoint) {
        if (joinPoint.target !is AddressListFragment ||
            shouldSkipListTracking(joinPoint.target as AddressListFragment)
        ) {
            return
        } else {
            trackPageAction(AddressTrackingData.VAL_CANCEL)
        }
    }

    /**
     * args binds the advised method's two arguments to this advice's parameters by name, so their
     * order and types must match that method.
     */
    @After("execution(* com.raldeno.accountslice.viewmodels.AddressViewModel.analytics_onAddressAction(..)) && args(action, isAddressList)")
    fun trackAddressAction(action: AddressViewModel.AddressAction, isAddressList: Boolean) {
        // Unlike the fragment advice, this one has no source-type check, so it also runs for
        // sources in skipSourceTypes.
        when (action) {
            AddressViewModel.AddressAction.ADD -> {
                trackingData.addressBookPage.exitInteraction = "save"
            }
            AddressViewModel.AddressAction.EDIT -> {
                trackingData.addressBookPage.exitInteraction = "save"
            }
            // A delete always sends a confirm page action; only on the form, where isAddressList
            // is false, does it also mark the exit as delete.
            AddressViewModel.AddressAction.DELETE -> {
                trackPageAction(AddressTrackingData.VAL_CONFIRM)
                if (!isAddressList) {
                    trackingData.addressBookPage.exitInteraction = "delete"
                }
            }
            else -> {
            }
        }
    }

    /**
     * The form fragment's page view is built here; list page views go through trackListPageView.
     */
    override fun onPageView(joinPoint: JoinPoint) {
        // List targets are routed first, so the checks below only deal with form targets.
        if (joinPoint.target is AddressListFragment) {
            trackListPageView(joinPoint)
            return
        }
        if (joinPoint.target !is AddressFormFragment ||
            shouldSkipFormTracking(joinPoint.target as AddressFormFragment)
        ) {
            return
        } else {
            val formFragment = joinPoint.target as AddressFormFragment

            // Worked example: a form opened from SHIPPING in EDIT mode gets view type Shipping,
            // subtype Shipping Edit Address, checkout step Shipping Address and the checkout page
            // visited event.
            trackingData.addressBookPage.apply {
                viewType = formViewType(formFragment)
                viewSubType = formViewSubtype(formFragment)
                // An exit set earlier by selection or an address action wins over the
                // fragment-derived default.
                exitInteraction =
                    exitInteraction ?: ExitInteraction.exitInteraction(formFragment)
                checkoutStep = formCheckoutStep(formFragment)
                checkoutOrderId = formFragment.parameterId
            }

            // Unlike the list path, the form path does not reset the data afterwards, so the
            // filled record and its exit interaction carry over to later events.
            AnalyticsSdk.trackEvent(
                formEventName(formFragment),
                moshi.adapter(AddressTrackingData.AddressBookPageView::class.java)
                    .toJsonValue(trackingData.addressBookPage) as? Map<String, Any>,
                setOf(Supplier.OMNI_TRACKING)
            )
        }
    }

    /**
     * List page views are built here, for onPageView.
     */
    private fun trackListPageView(joinPoint: JoinPoint) {
        if (joinPoint.target !is AddressListFragment ||
            shouldSkipListTracking(joinPoint.target as AddressListFragment)
        ) {
            return
        } else {
            val listFragment = joinPoint.target as AddressListFragment

            trackingData.addressBookPage.apply {
                viewType = listViewType(listFragment)
                viewSubType = listViewSubtype(listFragment)
                // Same rule as the form path: an exit already recorded, such as select address, is
                // kept.
                exitInteraction =
                    exitInteraction ?: ExitInteraction.exitInteraction(listFragment)
                checkoutStep = listCheckoutStep(listFragment)
                checkoutOrderId = listFragment.parameterId
            }

            AnalyticsSdk.trackEvent(
                listEventName(listFragment),
                moshi.adapter(AddressTrackingData.AddressBookPageView::class.java)
                    .toJsonValue(trackingData.addressBookPage) as? Map<String, Any>,
                setOf(Supplier.OMNI_TRACKING)
            )

            // Resetting after sending gives the next page view a fresh record instead of this
            // one's exit interaction and checkout fields.
            resetData()
        }
    }

    companion object {
        private val INSTANCE = AddressAspect()
        @JvmStatic fun aspectOf(): AddressAspect = INSTANCE
        @JvmStatic fun hasAspect(): Boolean = true
    }
}
