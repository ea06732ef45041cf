/*
 * Sends checkout analytics events to the OMNI_TRACKING supplier after woven join points in the
 * checkout fragment, the checkout view model and the delivery bundles fragment. One shared
 * instance holds the mutable trackingData and the pendingAlipay flag for every advice. A page view
 * tracks the checkout summary, the loaded delivery module and the PID type. A successful Alipay
 * order sends the summary early and suppresses the next page-view summary until
 * CheckoutFragment.onStart clears the flag. The file-level helpers judge sale items and Chinese
 * addresses, and build the comma-joined line-item JSON that goes into the summary.
 */
package com.raldeno.checkoutslice.analytics

import com.raldeno.analyticssdk.AnalyticsSdk
import com.raldeno.analyticssdk.BaseTrackingAwareAspect
import com.raldeno.analyticssdk.Supplier
import com.raldeno.appkit.common.moshi
import com.raldeno.appservice.address.Address
import com.raldeno.appservice.checkout.DeliveryBundle
import com.raldeno.appservice.payment.CreditCard
import com.raldeno.appservice.payment.PaymentCode
import com.raldeno.appservice.payment.PaymentMethod
import com.raldeno.checkoutslice.fragments.CheckoutFragment
import com.raldeno.checkoutslice.repos.CheckoutRepository
import com.raldeno.checkoutslice.repos.PaymentRepository
import com.raldeno.omnitracking.OmniTracking
import com.raldeno.omnitracking.model.PageAction
import com.raldeno.pandakit.analytics.ExitInteraction
import com.raldeno.pandakit.analytics.OmniPageActions
import com.raldeno.pandakit.analytics.nonNullValues
import com.raldeno.pandakit.analytics.omniVal
import com.raldeno.pandakit.analytics.tagOmniPageAction
import com.raldeno.paymentsdk.PaymentChannel
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect
import org.koin.java.KoinJavaComponent
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import com.raldeno.appservice.checkout.CheckoutOrder
import com.raldeno.appservice.product.Product
import java.math.BigDecimal
import java.util.Locale

/**
 * An tracking aspect used for CheckoutFragment tracking.
 * @see trackingData for detail tracking data
 */

@Aspect
class CheckoutFragmentAspect : BaseTrackingAwareAspect<CheckoutTrackingData>() {
    /**
     * aspectOf always returns the same instance, so trackingData and pendingAlipay are shared by
     * every piece of advice and every fragment instance.
     */
    companion object {
        private val INSTANCE = CheckoutFragmentAspect()
        @JvmStatic fun aspectOf(): CheckoutFragmentAspect = INSTANCE
        @JvmStatic fun hasAspect(): Boolean = true
    }


    // tracking data placeholder
    override var trackingData: CheckoutTrackingData = CheckoutTrackingData()

    /**
     * Set after an Alipay order was placed successfully, so that the next page view
     * does not track the checkout summary again.
     */
    var pendingAlipay: Boolean = false

    // checkout page logic
    override fun onPageView(joinPoint: JoinPoint) {

        (joinPoint.getThis() as? CheckoutFragment)?.let { fragment ->

            // check pending alipay to avoid double trigger on checkout
            if (pendingAlipay.not()) {
                // The Elvis operator keeps a value that is already set, such as "place order" from
                // trackPlaceOrder. A value is derived from the fragment only while the field is
                // still null.
                trackingData.checkoutSummaryView.exitInteraction =
                    trackingData.checkoutSummaryView.exitInteraction
                    // only when exitInteraction is not set yet, we update it based on the fragment.
                        ?: ExitInteraction.exitInteraction(fragment)
                // If the repository has no checkout order, nothing is sent and only the exit
                // interaction above is updated.
                trackCheckoutSummary()
            }

            // Runs on every page view, even while pendingAlipay suppresses the summary.
            trackModuleLoaded(fragment.checkoutViewModel.checkoutRepository)

            fragment.checkoutViewModel.apply {
                if (isPidRequired) {
                    // The value is the PID type's omniVal only when findPidItem reports
                    // hasDisplayName true. Otherwise the action is still tagged, with a null
                    // value.
                    trackPageAction(
                        OmniPageActions.PID_TYPE_SELECTED,
                        takeIf { findPidItem()?.hasDisplayName == true }
                            ?.findPidItem()
                            ?.pidType
                            ?.omniVal
                    )
                }
            }
        }
    }

    /**
     * Chinese address page action
     */
    @After("execution(* com.raldeno.checkoutslice.viewmodels.CheckoutViewModel.trackAddressSelection(..)) && args(address)")
    fun trackAddressChange(address: Address) {
        // Runs after CheckoutViewModel.trackAddressSelection and gets the same address argument.
        trackShippingAddress(address)
    }

    /**
     * tracking whether the address is a Chinese one
     */
    private fun trackShippingAddress(address: Address) {
        // The shared page action is mutated and then serialized whole. The value becomes the
        // string "true" or "false", and null fields are dropped from the map by nonNullValues.
        trackingData.chineseAddressPageAction.value =
            address.isChinese().toString()
        AnalyticsSdk.trackEvent(
            OmniTracking.EventName.PAGE_ACTION.value,
            data = (moshi.adapter(PageAction::class.java).toJsonValue(trackingData.chineseAddressPageAction) as? Map<String, Any?>).nonNullValues(),
            filteredSuppliers = setOf(Supplier.OMNI_TRACKING)
        )
    }

    /**
     * Track shipping/delivery popup shown
     */
    @After("execution(* com.raldeno.checkoutslice.fragments.CheckoutFragment.trackCheckoutView())")
    fun trackShippingPopupShown() {
        // The popup action is tagged with a fixed value after each trackCheckoutView call.
        trackPageAction(OmniPageActions.SHOW_POPUP, "shipping method")
    }

    /**
     * track place order
     */
    @After("execution(* com.raldeno.checkoutslice.viewmodels.CheckoutViewModel.trackPlaceOrder(..)) && args(isAliPay, errorMsg)")
    fun trackPlaceOrder(isAliPay: Boolean, errorMsg: String?) {

        // Success (errorMsg null) gives value "true", hasError false and errorMessage "n/a". The
        // message "timeout" gives "false", true and "timeout".
        trackingData.placeOrderPageAction.value = (errorMsg == null).toString()
        trackingData.placeOrderPageAction.hasError = errorMsg != null
        trackingData.placeOrderPageAction.errorMessage = errorMsg ?: "n/a"
        AnalyticsSdk.trackEvent(
            OmniTracking.EventName.PAGE_ACTION.value,
            (moshi.adapter(CheckoutTrackingData.PlaceOrderPageAction::class.java).toJsonValue(
                trackingData.placeOrderPageAction
            ) as? Map<String, Any?>).nonNullValues(),
            filteredSuppliers = setOf(Supplier.OMNI_TRACKING)
        )

        // The exit interaction is only set on success, and onPageView's Elvis then leaves it
        // alone. For Alipay the summary is sent right away, and pendingAlipay makes the next page
        // view skip it.
        if (errorMsg == null) {
            trackingData.checkoutSummaryView.exitInteraction = "place order"
            if (isAliPay) {
                pendingAlipay = true
                trackCheckoutSummary()
            }
        }
    }

    /**
     * safely reset alipay flag
     */
    @After("execution(* com.raldeno.checkoutslice.fragments.CheckoutFragment.onStart())")
    fun resetPendingAlipay() {
        // Clears the flag after each onStart, so later page views send the summary again.
        pendingAlipay = false
    }

    /**
     * track delivery selected
     */
    @After("execution(* com.raldeno.checkoutslice.fragments.DeliveryBundlesFragment.onBundleSelected(..)) && args(selectedBundleId, deliveryBundles)")
    fun trackShippingMethodSelected(
        selectedBundleId: String, deliveryBundles: List<DeliveryBundle>
    ) {
        // The first bundle whose id matches supplies the name. No event is sent when no bundle
        // matches or its name is null.
        deliveryBundles.firstOrNull { bundle -> bundle.id == selectedBundleId }?.name?.let {
            trackPageAction(OmniPageActions.SELECT_SHIPPING_METHOD, it)
        }
    }

    /**
     * Tracks the checkout summary view when a checkout order exists.
     *
     * @see CheckoutTrackingData.OmniCheckoutSummaryView
     */
    private fun trackCheckoutSummary() {
        // Repositories are looked up in Koin on every call, so the summary reflects the current
        // order and payment selection.
        val checkoutRepository: CheckoutRepository = KoinJavaComponent.getKoin().get()

        // exit immediately if order is null
        val order = checkoutRepository.checkoutOrder ?: return

        val paymentRepo: PaymentRepository = KoinJavaComponent.getKoin().get()
        val paymentMethod = paymentRepo.selectedPaymentMethod
        // The same sub-payment value is copied into every line item as paymentMethod.
        val subPaymentMethod = paymentMethod?.pageViewTrackingValue

        trackingData.checkoutSummaryView.apply {

            userCheckoutType = resolveUserCheckoutType(order.shippingAddress, paymentMethod)
            lineItems = order.lineItems(subPaymentMethod)
            checkoutOrderId = order.checkoutId.toInt()
            orderValue = DecimalFormat("#.##", DecimalFormatSymbols(Locale.ROOT)).format(
                order.grandTotal.toString().toBigDecimal()
                    .setScale(2, RoundingMode.HALF_UP)
            ).toDoubleOrNull()
            orderVAT = DecimalFormat("#.##", DecimalFormatSymbols(Locale.ROOT)).format(
                order.totalTaxes.toString().toBigDecimal()
                    .setScale(2, RoundingMode.HALF_UP)
            ).toDoubleOrNull()
            orderCurrency = order.currency ?: "n/a"
            orderCode = order.orderId
            productCount = order.totalQuantity
            promoCode = order.promocode ?: "n/a"
            // The discount excluding taxes is used when present, else the one including taxes, and
            // only amounts above zero count. The count is null when the order has no item list.
            saleProductCount = order.items?.filter {
                (it.price?.discountExclTaxes ?: it.price?.discountInclTaxes)?.toDouble()
                    ?.let { price -> price > 0.toDouble() } ?: false
            }?.count()
            shippingTotalValue = DecimalFormat("#.##", DecimalFormatSymbols(Locale.ROOT)).format(
                order.totalShippingFee.toString().toBigDecimal()
                    .setScale(2, RoundingMode.HALF_UP)
            ).toDoubleOrNull()
            // Becomes an empty string when no method is selected or the method's name resolves to
            // null.
            selectedPaymentMethod =
                paymentMethod?.resolvePaymentMethodName() ?: ""

            // track action
            AnalyticsSdk.trackEvent(
                OmniTracking.EventName.CHECKOUT_PAGE_VISITED.value,
                (moshi.adapter(CheckoutTrackingData.OmniCheckoutSummaryView::class.java)
                    .toJsonValue(this) as? Map<String, Any?>).nonNullValues(),
                filteredSuppliers = setOf(Supplier.OMNI_TRACKING)
            )
        }
    }

    /**
     * helper methods to track PageAction from checkout page
     */
    private fun trackPageAction(action: OmniPageActions, value: String?) {
        // Builds a PageAction from the action's tid, the current uniqueViewId and the value.
        // tagOmniPageAction receives null if the adapter's JSON value is not a map.
        moshi.adapter(PageAction::class.java).toJsonValue(
            PageAction(
                action.tid,
                trackingData.uniqueViewId,
                value
            )
        )?.let {
            (it as? Map<String, Any?>)
        }.let {
            tagOmniPageAction(it)
        }
    }

    private fun trackModuleLoaded(checkoutRepo: CheckoutRepository) {
        // The selected bundle is only reported when there is a choice, that is, more than one
        // delivery bundle.
        if (checkoutRepo.deliveryBundles.size > 1) {
            checkoutRepo.selectedDeliveryBundle?.name?.let {
                trackPageAction(OmniPageActions.MODULE_LOADED, it)
            }
        }
    }

    /**
     * Address and payment both present gives QUICK_CHECKOUT, neither gives MULTI_STEP, only a
     * payment gives MULTI_STEP_NO_SHIPPING, and only an address gives MULTI_STEP_NO_PAYMENT.
     */
    private fun resolveUserCheckoutType(
        shippingAddress: Address?,
        paymentMethod: PaymentMethod?
    ): CheckoutTrackingData.OmniCheckoutSummaryView.UserCheckoutType {
        return if (shippingAddress == null) {
            if (paymentMethod == null) {
                CheckoutTrackingData.OmniCheckoutSummaryView.UserCheckoutType.MULTI_STEP
            } else {
                CheckoutTrackingData.OmniCheckoutSummaryView.UserCheckoutType.MULTI_STEP_NO_SHIPPING
            }
        } else {
            if (paymentMethod == null) {
                CheckoutTrackingData.OmniCheckoutSummaryView.UserCheckoutType.MULTI_STEP_NO_PAYMENT
            } else {
                CheckoutTrackingData.OmniCheckoutSummaryView.UserCheckoutType.QUICK_CHECKOUT
            }
        }
    }

    /**
     * Binds the aspect to the new fragment, then reports an address that already exists on the
     * order before the user selects one.
     */
    @After("execution(* com.raldeno.checkoutslice.fragments.CheckoutFragment.onCreate(..))")
    fun onCreate(joinPoint: JoinPoint) {
        bindWithFragment(joinPoint)
        KoinJavaComponent.getKoin().get<CheckoutRepository>()
            .checkoutOrder?.shippingAddress?.let { shippingAddress ->
                trackShippingAddress(shippingAddress)
            }
    }

    override fun resetData() {
        // Replaces the whole data object, so a leftover exitInteraction or page-action value does
        // not carry over.
        trackingData = CheckoutTrackingData()
    }

    /**
     * Only these two codes get custom names. Every other code falls back to its rawValue.
     */
    private fun PaymentCode.paymentCodeName(): String = when (this) {
        PaymentCode.HUABEI_PAY -> "huabei"
        PaymentCode.PAYPAL_EXP -> "paypal"
        else -> rawValue
    }

    /**
     * [NULLABLE]
     * return method's name if require be tracked, otherwise null.
     */
    private fun PaymentMethod.resolvePaymentMethodName(): String? =
        when (paymentCode) {
            // Named card types map to fixed strings and other types to their uppercased code. A
            // missing type or code gives an empty string.
            PaymentCode.CREDIT_CARD -> {
                toCreditCardType()?.let { creditCardType ->
                    when (creditCardType) {
                        CreditCard.Type.AMERICAN_EXPRESS -> "AmericanExpress"
                        CreditCard.Type.MASTER_CARD -> "MasterCard"
                        CreditCard.Type.DINERS_CLUB -> "DinersClub"
                        CreditCard.Type.VISA_DEBIT -> "VisaDebit"
                        CreditCard.Type.VISA_ELECTRON -> "VisaElectron"
                        CreditCard.Type.UNION_PAY -> "UnionPay"
                        else -> creditCardType.code?.uppercase() ?: ""
                    }
                } ?: ""
            }

            PaymentCode.ALIPAY,
            PaymentCode.HUABEI_PAY,
            PaymentCode.PAYPAL_EXP,
            PaymentCode.UNION_PAY -> {
                StringBuilder().apply {
                    append(paymentCode?.paymentCodeName() ?: "")
                    // PayPal Express and UnionPay always get "-embed". Alipay and Huabei get it
                    // unless the Alipay app is reported installed, and a null flag counts as not
                    // installed, so Huabei without the app gives "huabei-embed".
                    if (paymentCode in listOf(PaymentCode.PAYPAL_EXP, PaymentCode.UNION_PAY) || PaymentChannel.ALIPAY.isAppInstalled != true) {
                        append("-embed")
                    }
                }.toString()
            }

            // These codes are reported by name without any suffix. All other payment codes give
            // null, which becomes "" in the summary.
            PaymentCode.WECHAT,
            PaymentCode.AMS_ALIPAY_HK -> paymentCode?.paymentCodeName()

            else -> null
        }
}

// An item counts as on sale when it carries a positive discount
val List<CheckoutOrder.Item>.countOfOnSaleItems: Int
    get() = filter {
        // The including-taxes discount is only consulted when the excluding-taxes one is null, and
        // an item without a price is not on sale.
        it.price?.run {
            discountExclTaxes?.let { discount -> discount > 0.0 }
                ?: discountInclTaxes?.let { discount -> discount > 0.0 }
        } ?: false
    }.size

/**
 * The alpha-2 code is compared case-insensitively. A missing country or code is never Chinese.
 */
internal fun Address.isChinese() = country?.alpha2Code?.uppercase(Locale.ROOT) == "CN"

// Serializes every order item to JSON and joins them with commas
internal fun CheckoutOrder.lineItems(method: String?) = items?.mapNotNull { lineItem ->
    LineItem(
        productId = lineItem.productId,
        designerName = lineItem.brandName,
        itemQuantity = lineItem.quantity,
        paymentMethod = method,
        shippingFromCountry = merchants
            ?.firstOrNull { merchant -> merchant.id == lineItem.merchantId }
            ?.address
            ?.country
            ?.alpha2Code,
        sizeId = lineItem.attributes
            ?.firstOrNull { att -> att.type == Product.Variant.Attribute.Type.SIZE }
            ?.value,
        storeId = lineItem.merchantId,
        itemFullPrice = lineItem.price?.run {
            (priceInclTaxes?.plus(discountInclTaxes ?: 0.0))?.run {
                // The full price is the sale price including taxes plus its discount, with a
                // missing discount counted as 0. For example, 80.0 + 20.0 gives "100" and then
                // 100.0. It is null when priceInclTaxes is null.
                BigDecimal(toString())
                    .setScale(2, RoundingMode.HALF_UP)
                    .run { DecimalFormat("#.##", DecimalFormatSymbols(Locale.ROOT)).format(this).toDoubleOrNull() }
            }
        },
        itemSalePrice = lineItem.price?.priceInclTaxes?.run {
            // Rounded and trimmed in the same way as the order totals, so 49.999 gives 50.0.
            BigDecimal(toString())
                .setScale(2, RoundingMode.HALF_UP)
                .run { DecimalFormat("#.##", DecimalFormatSymbols(Locale.ROOT)).format(this).toDoubleOrNull() }
        },
        itemPromotion = lineItem.price?.discountInclTaxes?.run {
            // Null when the item carries no discount including taxes, so the field is left out
            // rather than sent as zero.
            BigDecimal(toString())
                .setScale(2, RoundingMode.HALF_UP)
                .run { DecimalFormat("#.##", DecimalFormatSymbols(Locale.ROOT)).format(this).toDoubleOrNull() }
        },
        tagList = mutableListOf<String>().also { features ->
            lineItem.fulfillmentInfo?.isPreOrder?.run {
                // The tag list stays empty unless isPreOrder is exactly true.
                if (this) {
                    features.add("PreOrder")
                }
            }
        }
    ).run {
        // Each item becomes its own JSON object string. They are joined with commas and no
        // enclosing brackets, and the result is null when the order has no items.
        moshi.adapter(LineItem::class.java).toJson(this)
    }
}?.joinToString(",")
