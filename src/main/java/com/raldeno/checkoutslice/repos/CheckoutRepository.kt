/*
 * Holds the state of one checkout session and wraps the checkout, address, content, merchant and
 * delivery services around it. createCheckoutOrder stores the order, and its checkoutId keys the
 * later order, address, promo and charge requests. Most of those return null without a request
 * while no order is held, and the ones that return an updated order replace the stored one.
 * Delivery choices come either as bundles or as shipping options, depending on the
 * ENABLE_BY_BUNDLE feature. A charge order created at payment time supplies the id used for status
 * polling.
 */
package com.raldeno.checkoutslice.repos

import com.raldeno.appservice.checkout.CheckoutOrder
import com.raldeno.appkit.common.appConfig
import com.raldeno.appkit.logger.Logger
import com.raldeno.appservice.address.Address
import com.raldeno.appservice.address.AddressService
import com.raldeno.appservice.checkout.ChargeOrder
import com.raldeno.appservice.checkout.ChargeOrderRequest
import com.raldeno.appservice.checkout.ChargeOrderStatus
import com.raldeno.appservice.checkout.CheckoutRequest
import com.raldeno.appservice.checkout.CheckoutService
import com.raldeno.appservice.checkout.DeliveryBundle
import com.raldeno.appservice.common.ApiClient
import com.raldeno.appservice.common.jurisdiction
import com.raldeno.appservice.common.parse
import com.raldeno.appservice.content.ContentService
import com.raldeno.appservice.content.ContentType
import com.raldeno.appservice.content.convert
import com.raldeno.appservice.content.pageToComponents
import com.raldeno.appservice.currency.CurrencyService
import com.raldeno.appservice.merchant.MerchantLocation
import com.raldeno.appservice.merchant.MerchantService
import com.raldeno.appservice.promo.PromoCode
import com.raldeno.appservice.shipping.DeliveryMethod
import com.raldeno.appservice.shipping.DeliveryService
import com.raldeno.appservice.shipping.ShippingOption
import com.raldeno.appservice.shipping.ShippingOptionRequest
import com.raldeno.appservice.shipping.ShippingServiceRequest
import com.raldeno.checkoutslice.models.NonPersonalUse
import com.raldeno.pandakit.utils.Feature

/**
 * False when every merchant has country id "42" or the shipping address is elsewhere. For example,
 * merchants in "42" and another country with shipping to "42" give true. A null merchant list
 * counts as not all in "42", while an empty list gives false.
 */
val CheckoutOrder.enablePid: Boolean get() = merchants?.none { it.address?.country?.id != "42"} != true && shippingAddress?.country?.id == "42"

/**
 * Uses the same merchant test as enablePid but without the shipping check, so a null list gives
 * true and an empty list gives false.
 */
val CheckoutOrder.isNonDomestic: Boolean get() = merchants?.none { it.address?.country?.id != "42"} != true

open class CheckoutRepository(
    private val checkoutService: CheckoutService =
        ApiClient.retrofit.create(CheckoutService::class.java),
    private val currencyService: CurrencyService =
        ApiClient.retrofit.create(CurrencyService::class.java),
    private val addressService: AddressService =
        ApiClient.retrofit.create(AddressService::class.java),
    private val contentService: ContentService =
        ApiClient.retrofit.create(ContentService::class.java),
    private val merchantService: MerchantService =
        ApiClient.retrofit.create(MerchantService::class.java),
    private val deliveryService: DeliveryService =
        ApiClient.retrofit.create(DeliveryService::class.java),
) {
    /**
     * Written only by the service calls below; callers read it but cannot replace it.
     */
    var checkoutOrder: CheckoutOrder? = null
        private set

    var shippingOptions: List<ShippingOption> = emptyList()
        private set

    var deliveryBundles: List<DeliveryBundle> = emptyList()
        private set

    /**
     * Publicly writable, but fetchDeliveryBundles overwrites it with the bundle flagged
     * isSelected.
     */
    var selectedDeliveryBundle: DeliveryBundle? = null

    val hasCheckoutOrder: Boolean get() = checkoutOrder != null

    var chargeOrder: ChargeOrder? = null
        private set

    var paymentRequired = false
        private set

    open suspend fun createCheckoutOrder(bagId: String?, items: List<CheckoutRequest.Item>?): CheckoutOrder {
        // The bundle shipping mode is requested only while ENABLE_BY_BUNDLE is on; otherwise the
        // mode is left null.
        val shippingMode = when {
            Feature.ENABLE_BY_BUNDLE.isEnabled() -> CheckoutRequest.ShippingMode.BY_BUNDLE
            else -> null
        }
        val checkoutRequest = CheckoutRequest(bagId, items, true, shippingMode = shippingMode)
        checkoutOrder = checkoutService.createCheckoutOrder(checkoutRequest)
        paymentRequired = checkoutOrder!!.totalDiscount > 0
        return checkoutOrder!!
    }

    open suspend fun fetchCheckoutOrder(): CheckoutOrder? {
        // Without a stored order or checkoutId, no request is made and null is returned. Otherwise
        // the refreshed order replaces the stored one.
        checkoutOrder?.checkoutId?.let {
            checkoutOrder = checkoutService.fetchCheckoutOrder(it)
            return checkoutOrder
        }
        return null
    }

    suspend fun fetchDeliveryBundles(orderId: String): List<DeliveryBundle> {
        deliveryBundles = checkoutService.fetchDeliveryBundles(orderId)
        // Null when no bundle is flagged selected, which makes findItemDeliveryOption return null
        // for every item.
        selectedDeliveryBundle = deliveryBundles.firstOrNull { it.isSelected == true }
        return deliveryBundles
    }

    /**
     * The flag is read on each call, so only one of deliveryBundles or shippingOptions is
     * refreshed and the other keeps its previous value.
     */
    suspend fun loadDeliveryOptions(orderId: String) {
        when {
            Feature.ENABLE_BY_BUNDLE.isEnabled() -> fetchDeliveryBundles(orderId)
            else -> fetchShippingOptions(orderId)
        }
    }

    suspend fun fetchShippingOptions(orderId: String): List<ShippingOption> {
        shippingOptions = checkoutService.fetchShippingOptions(orderId)
        return shippingOptions
    }

    suspend fun updateShippingAddress(addressId: String): CheckoutOrder? {
        checkoutOrder?.checkoutId?.let {
            checkoutOrder = checkoutService.updateShippingAddress(it, CheckoutRequest.Address(addressId))
            return checkoutOrder
        }
        return null
    }

    /**
     * Sends the chosen service for a single merchant. The stored order is not refreshed here, and
     * null is returned when no checkoutId is held.
     */
    suspend fun applyShippingOption(shippingOption: ShippingOption, merchantId: String): Unit? {
        return checkoutOrder?.checkoutId?.let {
            checkoutService.updateShippingOptions(
                it,
                listOf(ShippingOptionRequest(ShippingServiceRequest(shippingOption.service.serviceId), listOf(merchantId)))
            )
        }
    }

    /**
     * Does not change selectedDeliveryBundle; fetchDeliveryBundles must run again for the new
     * choice to show there.
     */
    suspend fun updateDeliveryBundle(orderId: String, bundleId: String) =
        checkoutService.selectCheckoutOrderDeliveryBundle(orderId, bundleId).parse

    /**
     * Any exception is logged and turned into null, so callers see a failure the same way as a
     * missing address.
     */
    open suspend fun fetchAlternativeBillingAddress(): Address? = try {
        addressService.fetchAlternativeBillingAddress()
    } catch (e: Exception) {
        Logger.error("Fetch alternative billing address with error", e)
        null
    }

    /**
     * Returns the updated billing address but leaves the stored order as it was.
     */
    open suspend fun updateBillingAddress(addressId: String): Address? {
        checkoutOrder?.checkoutId?.let {
            return checkoutService.updateBillingAddress(it, CheckoutRequest.Address(addressId))
        }
        return null
    }
    /**
     * Failures are logged and not rethrown, and nothing is sent without a checkoutId.
     */
    open suspend fun updateCheckoutOrderBillingAddress(address: Address) = try {
        checkoutOrder?.checkoutId?.let {
            checkoutService.updateEcommerceAddress(it, CheckoutRequest.EcommerceAddress(address))
        }
    } catch (e: Exception) {
        Logger.error("Update checkout order billing address with address model fails", e)
    }

    /**
     * An option matches when its itemId, converted to text, equals the order item's itemId.
     */
    fun findItemDeliveryOption(item: CheckoutOrder.Item): DeliveryBundle.ItemsDeliveryOption? {
        return selectedDeliveryBundle?.itemsDeliveryOptions?.firstOrNull {
            it.itemId.toString() == item.itemId
        }
    }

    // True when the shipping address is in country "42" and not every merchant is located there
    // (a missing merchant list counts as not every merchant).
    open val isDomesticCheckout: Boolean
        get() {
            val checkoutOrder = checkoutOrder ?: return false
            val hasOtherMerchant = checkoutOrder.merchants?.any { it.address?.country?.id != "42" }
                ?: true
            return hasOtherMerchant && checkoutOrder.shippingAddress?.country?.id == "42"
        }

    open suspend fun createChargeOrder(orderId: String, request: ChargeOrderRequest): ChargeOrder? {
        // Charging uses a 30 second timeout; the previous timeout is restored afterwards.
        val oriTimeout = ApiClient.defaultTimeout
        ApiClient.defaultTimeout = 30
        return try {
            // If the call throws, chargeOrder keeps its earlier value and the finally block still
            // restores the timeout.
            chargeOrder = checkoutService.createChargeOrder(orderId, request)
            chargeOrder
        } finally {
            ApiClient.defaultTimeout = oriTimeout
        }
    }

    /**
     * Needs both the checkout id and a charge order from createChargeOrder; otherwise it returns
     * null without a request.
     */
    suspend fun fetchChargeOrderStatus(): ChargeOrderStatus? {
        val checkoutId = checkoutOrder?.checkoutId
        val chargeOrderId = chargeOrder?.id
        return if (checkoutId != null && chargeOrderId != null) {
            checkoutService.fetchChargeOrderStatus(checkoutId, chargeOrderId)
        } else {
            null
        }
    }

    /**
     * Deleting or applying a promo code replaces the stored order, while fetchPromoCodes only
     * lists codes and leaves the order unchanged.
     */
    suspend fun deletePromoCode(): CheckoutOrder? = checkoutOrder?.checkoutId?.let { checkoutId ->
        checkoutOrder = checkoutService.deletePromoCode(checkoutId)
        checkoutOrder
    }

    suspend fun fetchPromoCodes(): List<PromoCode>? = checkoutOrder?.checkoutId?.let { checkoutId ->
        checkoutService.fetchPromoCodes(checkoutId)
    }

    suspend fun applyPromoCode(code: String): CheckoutOrder? {
        return checkoutOrder?.checkoutId?.let { checkoutId ->
            checkoutOrder = checkoutService.applyPromoCode(checkoutId, CheckoutRequest.PromoCode(code))
            checkoutOrder
        }
    }

    /**
     * Origin and destination both use the current jurisdiction's country code; only the zip codes
     * differ.
     */
    suspend fun fetchDeliveryMethods(fromZipCode: String?, toZipCode: String?): List<DeliveryMethod> =
        deliveryService.getDeliveryMethods(jurisdiction.countryCode, fromZipCode, jurisdiction.countryCode, toZipCode)

    /**
     * Reads the order's tags, appends the tracking tag, and writes the whole list back. The tag is
     * not checked for presence first, so a second call adds it again.
     */
    suspend fun updateOrderTags(orderId: String) {
        val tags = checkoutService.fetchOrderTags(orderId).toMutableList()
        tags.add(checkoutTracking)
        checkoutService.updateOrderTags(orderId, tags.toList())
    }

    private val checkoutTracking: String
        get() = "TrackingCorrelationID|${appConfig.correlationId}"

    suspend fun fetchMerchantLocations(merchantId: String): List<MerchantLocation> =
        merchantService.fetchMerchantLocations(merchantId)

    /**
     * Only the first search entry's code and the first converted component are used, and the
     * result is null when no components come back.
     */
    suspend fun fetchNonPersonalUseContent(): NonPersonalUse? {
        val page = contentService.searchContents(
            "non-personal-use",
            ContentType.VIEWS,
            "wechatstore"
        )
        val entry = page.entries.firstOrNull()
        return page.pageToComponents(code = entry?.code)?.firstOrNull()?.convert(NonPersonalUse::class)
    }
}
