// Stands in for the shop's HTTP API: a small working replacement of it for runs and tests of the app.
//
// One port serves every API base the app knows (appservice/common/ApiType) under a path prefix; point the
// app's base URLs (ServiceConfigurable) at:
//   dragonBaseUrl   http://127.0.0.1:PORT/dragon/     DRAGON; and by the app's own rewriting:
//                                                        ECOMMERCE  /dragon/v0/api/      CONTENT  /dragon/v0/content/
//                                                        MARKETING  /dragon/v0/marketing/ ABTESTING /dragon/v0/fabs/api/
//                                                        CMS        /dragon/v0/cms/
//   authBaseUrl     http://127.0.0.1:PORT/auth/       AUTH
//   paymentBaseUrl  http://127.0.0.1:PORT/payment/    PAYMENT
//   liveChatBaseUrl http://127.0.0.1:PORT/livechat/   LIVECHAT
//   loggingBaseUrl  http://127.0.0.1:PORT/logging/    LOGGING
//   gmBaseUrl       http://127.0.0.1:PORT/gm/         GM
//   debugTrackingBaseUrl http://127.0.0.1:PORT/debug-tracking/  DEBUG_TRACKING (what debug builds track)
//   emailEnvironment http://127.0.0.1:PORT/email/   EMAIL (the email host of the app's email links)
// Files are served as they are: product and content images at http://HOST:PORT/images/<name>.png, videos
// at /videos/<name>.mp4, the app's upgrade package at /downloads/<name>.apk.
//
// Every route but the token request, the debug tracking base and the GETs of what was tracked or logged
// needs the `Authorization: Bearer <token>` of a token this server issued. State is kept in memory; the
// catalogue and contents come from src/main/resources/shopapi/shop-data.json.
//
// Start alone: mvn -q -pl stubs/shop-api compile exec:java -Dexec.args=8099
// In a test:   val server = ShopApiServer(0).start(); server.baseUrl(ApiBase.DRAGON); ...; server.stop()
// The endpoints: the routing table (`routes`) below.
package com.raldeno.shopapi

import com.raldeno.shopapi.ApiBase.ABTESTING
import com.raldeno.shopapi.ApiBase.AUTH
import com.raldeno.shopapi.ApiBase.CMS // listing
import com.raldeno.shopapi.ApiBase.DEBUG_TRACKING
import com.raldeno.shopapi.ApiBase.DRAGON
import com.raldeno.shopapi.ApiBase.ECOMMERCE
import com.raldeno.shopapi.ApiBase.EMAIL
import com.raldeno.shopapi.ApiBase.GM // listing
import com.raldeno.shopapi.ApiBase.LIVECHAT
import com.raldeno.shopapi.ApiBase.LOGGING
import com.raldeno.shopapi.ApiBase.MARKETING
import com.raldeno.shopapi.ApiBase.PAYMENT // checkout
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class ShopApiServer(port: Int = 0, data: ShopData = ShopData.load(), private val printRequests: Boolean = false) {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private val executor: ExecutorService = Executors.newFixedThreadPool(8) { Thread(it, "shop-api").apply { isDaemon = true } }
    private val state = ShopState(data)

    private val auth = AuthRoutes(state)
    private val users = UserRoutes(state)
    private val bags = BagRoutes(state)
    private val bagSlice = BagSliceRoutes(state) // bag
    private val catalog = CatalogRoutes(state)
    private val config = ConfigRoutes(state)
    private val email = EmailRoutes(state)
    private val login = LoginRoutes(state) // login
    // loyalty
    private val loyalty = LoyaltyRoutes(state)
    /** Checkout and pay; a test marks a charge paid through it (markChargePaid). */
    val checkout = CheckoutRoutes(state, { account.addressesOf(it) }) { account.personalIdsOf(it) } // checkout
    private val listing = ListingRoutes(state) // listing
    private val orders = OrderRoutes(state) // order
    private val product = ProductRoutes(state) // product
    private val home = HomeRoutes(state) // home
    private val wishListSeeds = WishListRoutes(state) // wishlist
    private val account = AccountRoutes(state) // account
    private val campaign = CampaignRoutes(state) // campaign
    private val category = CategoryRoutes(state) // category
    private val discovery = DiscoveryRoutes(state) // discovery

    /** The routing table: method, base, path under the base, whether a token is needed, handler. */
    private val routes = listOf(
        Route("POST", AUTH, "v1/identities/tokens", false, auth::issueToken),
        Route("POST", DRAGON, "v1/identities/revocation", true, auth::revoke),
        Route("POST", LIVECHAT, "v1/live-chat/tokens", true, auth::liveChatToken),

        Route("GET", ECOMMERCE, "v1/guestUsers/{id}", true, users::guestUser),
        Route("GET", ECOMMERCE, "v1/guestUsers/{id}/benefits", true, users::guestBenefits),
        Route("GET", ECOMMERCE, "v1/guestUsers/{id}/preferences", true, users::guestPreferences),
        Route("PUT", ECOMMERCE, "v1/guestUsers/{id}/preferences", true, users::putGuestPreferences),
        Route("POST", DRAGON, "v1/users/mergers", true, users::merge),
        Route("GET", DRAGON, "v1/my/profile", true, users::profile),
        Route("PUT", DRAGON, "v1/my/profile", true, users::putProfile),
        Route("GET", DRAGON, "v2/my/benefits", true, users::benefits),
        Route("GET", DRAGON, "v1/my/preferences", true, users::preferences),
        Route("PUT", DRAGON, "v1/my/preferences", true, users::putPreferences),

        Route("GET", DRAGON, "v1/bags/{id}", true, bags::bag),
        Route("GET", DRAGON, "v1/bags/{id}/items/count", true, bags::bagCount),
        Route("GET", DRAGON, "v1/bags/{id}/items", true, bags::bagItems),
        Route("POST", DRAGON, "v1/bags/{id}/items", true, bags::addBagItem),
        Route("PATCH", DRAGON, "v1/bags/{id}/items/{item-id}", true, bags::updateBagItem),
        Route("DELETE", DRAGON, "v1/bags/{id}/items/{item-id}", true, bags::removeBagItem),
        Route("DELETE", DRAGON, "v1/bags/{id}/items", true, bags::removeBagItems),
        Route("GET", DRAGON, "v1/wishlists/{id}", true, bags::wishList),
        Route("POST", DRAGON, "v1/wishlists/{id}/items", true, bags::addWishListItem),
        Route("PUT", DRAGON, "v1/wishlists/{id}/items/{item-id}", true, bags::updateWishListItem),
        Route("DELETE", DRAGON, "v1/wishlists/{id}/items/{item-id}", true, bags::removeWishListItem),
        // bag
        Route("GET", DRAGON, "v3/recommendations/products", true, ::productRecommendations),
        Route("GET", DRAGON, "v1/feedbacks/questionSheets", true, bagSlice::questionSheets),
        Route("POST", DRAGON, "v1/feedbacks/answerSheets", true, ::answerSheet),
        Route("GET", DRAGON, "v1/feedbacks", true, ::feedback),
        // bag end

        Route("GET", ECOMMERCE, "v1/categories", true, catalog::categories),
        Route("GET", DRAGON, "v1/brands", true, catalog::brands),
        Route("GET", DRAGON, "v1/menus/brands", true, catalog::menusBrands),
        Route("GET", DRAGON, "v2/search/products", true, catalog::searchProducts),
        Route("GET", DRAGON, "v1/products/{id}", true, catalog::product),
        Route("GET", MARKETING, "v1/recentlyViewed/products", true, catalog::recentlyViewed),

        // listing: search page, listing extras, brand new-in, visual search
        Route("GET", ECOMMERCE, "v1/search/suggestions", true, listing::suggestions),
        Route("GET", ECOMMERCE, "v1/search/stopwords", true, listing::stopWords),
        Route("GET", ECOMMERCE, "v1/search/didYouMean", true, listing::didYouMean),
        Route("GET", DRAGON, "v1/search/percolations", true, listing::percolations),
        Route("GET", DRAGON, "v1/recommendations/queries", true, listing::searchTerms),
        Route("GET", DRAGON, "v1/recommendations/brands", true, ::brandRecommendationList),
        Route("GET", DRAGON, "v2/recommendations/brands", true, ::brandRecommendations),
        Route("GET", GM, "recommendations/v1/products/radar-landing", true, listing::radarLanding),
        Route("GET", DRAGON, "v1/tenant-owned/merchants", true, listing::ownedMerchants),
        Route("GET", CMS, "getListing", true, listing::listingMap),
        Route("POST", DRAGON, "v1/visualSearch/products", true, listing::visualSearch),
        // product
        Route("GET", DRAGON, "v1/products/{id}/size-guides", true, product::sizeGuides),
        Route("GET", DRAGON, "v1/products/{id}/variants-measurements", true, product::measurements),
        Route("GET", ECOMMERCE, "v1/products/{id}/fittings", true, product::fittings),
        Route("GET", DRAGON, "v2/products/{id}/outfits", true, product::outfits),
        Route("GET", DRAGON, "v1/batch/products", true, product::batchProducts),
        Route("GET", DRAGON, "v1/brands/{id}/attributes", true, product::brandAttributes),
        Route("GET", DRAGON, "v1/marketing/rankings", true, product::rankings),
        Route("GET", DRAGON, "v2/recommendations/products", true, ::productRecommendationsV2),
        Route("POST", DRAGON, "v2/mini-programs/{app-id}/qr-codes", true, product::qrCode),
        Route("GET", DRAGON, "v1/marketing/subscriptions", true, product::subscriptions),
        Route("POST", DRAGON, "v1/marketing/subscriptions", true, product::subscribe),
        Route("DELETE", DRAGON, "v1/marketing/subscriptions/{entry-id}/topics/{topic-id}/recipient-addresses/{channel-id}", true, product::unsubscribe),
        // product end

        Route("GET", DRAGON, "v1/contents/country-properties", true, config::countryProperties),
        Route("GET", DRAGON, "v1/countries", true, config::countries),
        Route("GET", ECOMMERCE, "v1/currencies", true, config::currencies),
        Route("GET", ECOMMERCE, "v1/exchanges", true, config::exchanges),
        Route("GET", ECOMMERCE, "v1/experimentation/features", true, config::features),
        Route("GET", ABTESTING, "participations/predict", true, config::predict),
        Route("POST", ABTESTING, "participations/participate", true, config::participate),
        Route("GET", DRAGON, "v2/search/contents", true, config::contents),

        Route("POST", DRAGON, "v1/marketing/trackings", true, config::track),
        Route("GET", DRAGON, "v1/marketing/trackings", false, config::trackings),
        Route("POST", LOGGING, "observability/v1/loggings", true, config::log),
        Route("GET", LOGGING, "observability/v1/loggings", false, config::loggings),
        Route("POST", DEBUG_TRACKING, "tracking/{supplier}", false, config::debugTrack),
        Route("GET", DEBUG_TRACKING, "tracking/{supplier}", false, config::debugTrackings),
        Route("GET", EMAIL, "pub/cc", false, email::trackedLink),

        // login
        Route("POST", DRAGON, "v1/identities/mobile/security-code", true, login::sendSecurityCode),
        Route("POST", DRAGON, "v1/identities/mobile/security-code/verification", true, login::verifySecurityCode),
        Route("POST", DRAGON, "v1/identities/mobile/confirmation", true, login::confirmation),
        Route("POST", ECOMMERCE, "v1/users", true, login::createUser),
        Route("PUT", ECOMMERCE, "v1/users/{id}", true, login::updateUser),
        // loyalty
        Route("GET", DRAGON, "v1/my/tiers", true, loyalty::spendLevel),
        Route("POST", DRAGON, "v1/my/tiers", true, loyalty::enroll),
        Route("GET", DRAGON, "v1/my/benefit-subscriptions", true, loyalty::benefitSubscriptions),
        Route("POST", DRAGON, "v1/my/benefit-subscriptions", true, loyalty::subscribeBenefit),
        Route("GET", DRAGON, "v1/my/promotions", true, ::myPromotions),
        Route("GET", DRAGON, "v1/promotions/{promotion-id}", true, loyalty::promotion),
        Route("GET", DRAGON, "v1/marketing/rankings/products", true, ::productRankings),
        Route("GET", DRAGON, "v1/my/reward-packages", true, loyalty::rewardPackages),
        Route("POST", DRAGON, "v1/my/reward-package-claims", true, loyalty::claimRewardPackage),
        Route("GET", DRAGON, "v1/my/task-groups", true, loyalty::taskGroups),
        Route("PATCH", DRAGON, "v1/my/tasks/{id}", true, loyalty::claimTask),
        Route("GET", DRAGON, "v1/my/reward-orders", true, loyalty::rewardOrders),
        Route("POST", DRAGON, "v1/my/reward-orders", true, loyalty::claimReward),
        // checkout
        Route("POST", DRAGON, "v1/app-checkout-orders", true, checkout::createOrder),
        Route("GET", DRAGON, "v1/app-checkout-orders/{id}", true, checkout::order),
        Route("PATCH", DRAGON, "v1/app-checkout-orders/{id}/addresses/shipping", true, checkout::updateShippingAddress),
        Route("PATCH", DRAGON, "v1/app-checkout-orders/{id}/addresses/billing", true, checkout::updateBillingAddress),
        Route("PATCH", ECOMMERCE, "v1/checkoutOrders/{id}", true, checkout::updateAddresses),
        Route("GET", DRAGON, "v1/my/addresses/billing/alternatives", true, checkout::billingAlternative),
        Route("GET", ECOMMERCE, "v1/checkoutOrders/{id}/tags", true, checkout::tags),
        Route("PUT", ECOMMERCE, "v1/checkoutOrders/{id}/tags", true, checkout::putTags),
        Route("GET", ECOMMERCE, "v1/checkoutOrders/{id}/shippingOptions", true, checkout::shippingOptions),
        Route("PUT", ECOMMERCE, "v1/checkoutOrders/{id}/shippingOptions", true, checkout::putShippingOptions),
        Route("GET", DRAGON, "v1/checkoutOrders/{order-id}/deliveryBundles", true, checkout::deliveryBundles),
        Route("PATCH", DRAGON, "v1/checkoutOrders/{order-id}/deliveryBundles/{delivery-bundle-id}", true, checkout::selectDeliveryBundle),
        Route("GET", ECOMMERCE, "v1/deliveryMethods", true, checkout::deliveryMethods),
        Route("GET", DRAGON, "v2/merchants/locations", true, checkout::merchantLocations),
        Route("GET", DRAGON, "v1/app-checkout-orders/{id}/promo-codes", true, checkout::promoCodes),
        Route("PUT", DRAGON, "v1/app-checkout-orders/{id}/promo-code", true, checkout::applyPromoCode),
        Route("DELETE", DRAGON, "v1/app-checkout-orders/{id}/promo-code", true, checkout::deletePromoCode),
        Route("GET", DRAGON, "v1/checkout-orders/{order-id}/personal-id", true, checkout::orderPid),
        Route("PATCH", DRAGON, "v1/checkout-orders/{order-id}/personal-id", true, checkout::updateOrderPid),
        Route("GET", DRAGON, "v1/checkout-orders/{order-id}/clearance-status", true, checkout::orderClearance),
        Route("GET", PAYMENT, "v1/payments/methods", true, checkout::paymentMethods),
        Route("GET", PAYMENT, "v1/payments/cardType", true, checkout::cardType),
        Route("GET", PAYMENT, "v1/users/{user-id}/tokens", true, checkout::tokens),
        Route("DELETE", PAYMENT, "v1/users/{user-id}/tokens/{token-id}", true, checkout::deleteToken),
        Route("POST", PAYMENT, "v1/creditBalance", true, checkout::creditBalance),
        Route("GET", DRAGON, "v1/payments/installments", true, checkout::installments),
        Route("POST", PAYMENT, "v1/payments/intents/{intent-id}/instruments", true, checkout::addInstrument),
        Route("POST", DRAGON, "v1/checkoutOrders/{id}/charges", true, checkout::createCharge),
        Route("GET", ECOMMERCE, "v1/checkoutOrders/{checkout-order-id}/charges/{charge-order-id}", true, checkout::chargeStatusOf),
        Route("PATCH", PAYMENT, "v1/payments/intents/{intent-id}/charges/{charge-order-id}", true, checkout::confirmCharge),
        // checkout end
        // order
        Route("GET", DRAGON, "v3/my/orders", true, orders::orderList),
        Route("GET", DRAGON, "v2/my/orders/{id}", true, orders::order),
        Route("GET", DRAGON, "v1/trackings", true, orders::tracking),
        Route("GET", DRAGON, "v1/orders/{id}/return-options", true, orders::returnOptions),
        Route("GET", DRAGON, "v1/orders/{id}/returns", true, orders::orderReturns),
        Route("POST", DRAGON, "v1/returns", true, orders::createReturn),
        Route("GET", DRAGON, "v1/returns/{return-id}", true, orders::orderReturn),
        Route("GET", DRAGON, "v1/returns/{return-id}/pickup-days", true, orders::pickupDays),
        Route("GET", DRAGON, "v1/returns/{return-id}/references/{reference-type}", true, orders::returnReference),
        Route("POST", DRAGON, "v1/attachments", true, orders::uploadAttachment),
        Route("GET", DRAGON, "v1/my/orders/{order-id}/items/{order-item-id}/comments", true, orders::itemComments),
        Route("POST", DRAGON, "v1/my/orders/{order-id}/items/{order-item-id}/comments", true, orders::submitItemComments),
        // home
        Route("GET", DRAGON, "v1/gm/recommendations/v1/{type}/{scenario}", true, ::gmRecommendations),
        Route("GET", GM, "recommendations/v1/products/radar-cover", true, home::radarCover),
        Route("GET", DRAGON, "v1/marketing/rankings/categories", true, ::categoryRankings),
        Route("POST", DRAGON, "v1/my/preferences/products", true, home::addPreferenceProducts),
        Route("GET", DRAGON, "v1/my/preferences/products", true, home::preferenceProducts),
        Route("GET", DRAGON, "v1/my/messages/access", true, home::accessMessages),
        // home end
        // account
        Route("GET", DRAGON, "v1/my/orders/items", true, account::orderItems),
        Route("GET", DRAGON, "v1/my/orders/summaries", true, account::orderSummaries),
        Route("GET", DRAGON, "v1/private-domain/profile", true, account::privateDomainProfile),
        Route("GET", PAYMENT, "v1/users/{user-id}/credits", true, account::credits),
        Route("GET", PAYMENT, "v1/users/{user-id}/creditMovements", true, account::creditMovements),
        Route("GET", DRAGON, "v1/countries/{countryCode}/states", true, account::states),
        Route("GET", DRAGON, "v1/my/addresses", true, account::addressList),
        Route("POST", DRAGON, "v1/my/addresses", true, account::createAddress),
        Route("PUT", DRAGON, "v1/my/addresses/{id}", true, account::updateAddress),
        Route("DELETE", DRAGON, "v1/my/addresses/{id}", true, account::deleteAddress),
        Route("PUT", ECOMMERCE, "v1/users/{user-id}/addresses/shipping/{address-id}", true, account::setDefaultShipping),
        Route("PUT", ECOMMERCE, "v1/users/{user-id}/addresses/billing/{address-id}", true, account::setDefaultBilling),
        Route("GET", DRAGON, "v1/my/personal-ids", true, account::pidList),
        Route("GET", DRAGON, "v1/my/personal-ids/default", true, account::defaultPid),
        Route("POST", DRAGON, "v1/my/personal-ids/images", true, account::uploadPidImage),
        Route("GET", DRAGON, "v1/my/personal-ids/{id}", true, account::pidDetail),
        Route("POST", DRAGON, "v1/my/personal-ids", true, account::createPid),
        Route("PATCH", DRAGON, "v1/my/personal-ids/{id}", true, account::updatePid),
        Route("DELETE", DRAGON, "v1/my/personal-ids/{id}", true, account::deletePid),
        Route("GET", DRAGON, "v1/my/personal-ids/{id}/images/front-thumbnail", true, account::frontThumbnail),
        Route("GET", DRAGON, "v1/my/personal-ids/{id}/images/back-thumbnail", true, account::backThumbnail),
        Route("GET", DRAGON, "v1/my/personal-ids/{id}/clearance-status", true, account::clearanceStatus),
        Route("GET", DRAGON, "v1/my/external-logins", true, account::externalLoginList),
        Route("DELETE", DRAGON, "v1/my/external-logins/{id}", true, account::deleteExternalLogin),
        Route("POST", ECOMMERCE, "v1/users/{id}/password-change", true, account::changePassword),
        Route("GET", DRAGON, "v1/my/ff-id", true, account::ffId),
        Route("GET", DRAGON, "v1/merchants", true, account::merchants),
        Route("GET", DRAGON, "v1/my/preferences/brands", true, account::preferredBrands),
        Route("GET", DRAGON, "v1/referrals", true, account::referrals),
        Route("GET", DRAGON, "v1/referrals/tokens/current", true, account::referralToken),
        Route("GET", DRAGON, "v1/affiliates/promotions", true, account::affiliatePromotions),
        Route("POST", DRAGON, "v1/my/feedbacks/attachments", true, account::uploadFeedbackAttachment),
        Route("POST", DRAGON, "v1/my/feedbacks", true, account::submitFeedback),
        // campaign
        Route("GET", DRAGON, "v1/marketing/rankings/brands", true, campaign::brandRankings),
        // campaign end
        // discovery (its home's header is the CMS content discovery-home of v2/search/contents)
        Route("GET", DRAGON, "v1/discoveries/contents", true, discovery::contentList),
        Route("GET", DRAGON, "v1/discoveries/contents/omnibus", true, discovery::omnibus),
        Route("GET", DRAGON, "v1/discoveries/contents/{code}", true, discovery::contentDetail),
        Route("POST", DRAGON, "v1/discoveries/contents/reactions", true, discovery::react),
        // discovery end
    )

    /** The folders of files served as they are, under `/<folder>/<name>.<extension>`: folder -> extension and content type. */
    private val fileFolders = mapOf(
        "images" to ("png" to "image/png"),
        "videos" to ("mp4" to "video/mp4"),
        "downloads" to ("apk" to "application/vnd.android.package-archive"),
    )

    val port: Int get() = server.address.port

    /** GET v1/recommendations/brands: the brands new in (listing) or those for the favourite designers (account), by the strategy asked. */
    private fun brandRecommendationList(call: Call): Any? = // account
        if (call.query("strategy-name") == "favorite-designer") account.recommendedBrands(call) else listing.newInBrandList(call)
    // campaign
    /** GET v1/marketing/rankings/products: the billboards' rankings (campaign), else loyalty's ranking for its type. */
    private fun productRankings(call: Call): Any? = campaign.productRankings(call) ?: loyalty.rankings(call)

    /** GET v1/marketing/rankings/categories: the billboards' (campaign, which name the ranking's type or whether products come along) or the home's ranked categories. */
    private fun categoryRankings(call: Call): Any? =
        if (call.query("type") != null || call.query("include-products") != null || call.queryList("ids") == null) campaign.categoryRankings(call) else home.categoryRankings(call)
    // campaign end

    /** GET v2/recommendations/brands: the brands new in (listing) or those for an empty bag, by the strategy asked. */
    private fun brandRecommendations(call: Call): Any? =
        if (call.query("strategyName") == "new_in") listing.newInBrandPage(call) else bagSlice.brandRecommendations(call)

    /** GET v3/recommendations/products: a product's brand zone (product, by its productId) or the bag's recommendations. */
    private fun productRecommendations(call: Call): Any? =
        if (call.query("productId") != null) product.recommendationsV3(call) else bagSlice.productRecommendations(call)

    /** GET v1/gm/recommendations/v1/{type}/{scenario}: the Category tab's default tab (category) or the home's configured scenarios. */
    private fun gmRecommendations(call: Call): Any? =
        if (call.path("scenario") == "default-tab") category.gmRecommendations(call) else home.gmRecommendations(call)

    /** GET v2/recommendations/products: a dynamic landing page's products (campaign), a product's look-alikes and add-to-bag picks (product), the Me page's (account), the sales landing's (category) or the home's strategies. */
    private fun productRecommendationsV2(call: Call): Any? = when {
        call.query("strategy-name") == "dynamic_landing_v1" && call.query("dlp-id") != "pdp_second_atb_recommend" -> campaign.landingRecommendations(call)
        call.query("product-id") != null -> product.recommendationsV2(call)
        call.query("strategy-name") == "mepage_recs" -> account.recommendedProducts(call)
        call.query("strategy-name") == "discountzone_recs_v1" -> category.productRecommendations(call)
        else -> home.recommendations(call)
    }

    /** GET v1/my/promotions: the user's Access coupons (loyalty) and promo codes (checkout), one list. */
    @Suppress("UNCHECKED_CAST")
    private fun myPromotions(call: Call): Any? {
        val access = loyalty.myPromotions(call) as Map<String, Any?>
        val codes = (checkout.myPromotions(call) as Map<String, Any?>)["entries"] as List<Any?>
        val entries = access["entries"] as List<Any?> + codes
        return access + mapOf("entries" to entries, "totalItems" to entries.size)
    }

    // bag + order: one v1/feedbacks route each; an order's or return's NPS sheet goes to the orders, a recommendation's to the bag
    private fun feedback(call: Call): Any? =
        if (orders.hasQuestionSheet(call.query("questionSheetId"))) orders.feedback(call) else bagSlice.feedback(call)

    private fun answerSheet(call: Call): Any? =
        if (orders.hasQuestionSheet(call.bodyMap().str("questionSheetId"))) orders.answerSheet(call) else bagSlice.answerSheet(call)

    /** The base URL of [base] on this server, e.g. `http://127.0.0.1:PORT/dragon/`. */
    fun baseUrl(base: ApiBase) = "http://127.0.0.1:$port${base.prefix}"

    /** The events `v1/marketing/trackings` received, oldest first. */
    val trackings: List<Any?> get() = synchronized(state) { state.trackings.toList() }

    /** The log entries `observability/v1/loggings` received, oldest first. */
    val loggings: List<Any?> get() = synchronized(state) { state.loggings.toList() }

    /** The requests served, oldest first: `<method> <path> <status>` each. */
    val requests: List<String> get() = synchronized(served) { served.toList() }
    private val served = mutableListOf<String>()

    /** The events the debug tracking base received, oldest first: `{supplier, request}` each. */
    val debugTrackings: List<Map<String, Any?>> get() = synchronized(state) { state.debugTrackings.toList() }

    fun start(): ShopApiServer {
        server.executor = executor
        server.createContext("/", ::handle)
        server.start()
        return this
    }

    fun stop() {
        server.stop(0)
        executor.shutdownNow()
    }

    private fun handle(exchange: HttpExchange) {
        val reply = try {
            answer(exchange)
        } catch (e: ApiError) {
            Reply(e.status, Json.write(errorJson(e.code, e.message!!)).toByteArray())
        } catch (e: Exception) {
            e.printStackTrace()
            Reply(500, Json.write(errorJson("00000000", e.toString())).toByteArray())
        }
        val line = "${exchange.requestMethod} ${exchange.requestURI.rawPath} ${reply.status}"
        synchronized(served) { served += line }
        if (printRequests) println(line)
        exchange.responseHeaders.add("Content-Type", reply.contentType)
        exchange.sendResponseHeaders(reply.status, if (reply.bytes.isEmpty()) -1 else reply.bytes.size.toLong())
        if (reply.bytes.isNotEmpty()) exchange.responseBody.use { it.write(reply.bytes) }
        exchange.close()
    }

    private fun answer(exchange: HttpExchange): Reply {
        val method = exchange.requestMethod
        val path = exchange.requestURI.rawPath
        val folder = path.split('/')[1]
        if (method == "GET" && folder in fileFolders) return file(folder, path.removePrefix("/$folder/"))

        val matches = routes.mapNotNull { route -> route.match(path)?.let { route to it } }
        val (route, params) = matches.firstOrNull { it.first.method == method }
            ?: throw if (matches.isEmpty()) ApiError(404, "00000404", "No endpoint $path")
            else ApiError(405, "00000405", "$method is not allowed on $path")

        val call = Call(method, params, parseQuery(exchange.requestURI.rawQuery), exchange.requestHeaders, exchange.requestBody.readBytes())
        val result = synchronized(state) {
            if (route.needsToken) call.user = auth.userOf(call)
            route.handler(call)
        }
        if (result == Unit) return Reply(204)
        if (result is Reply) return result // order
        val origin = "http://" + (exchange.requestHeaders.getFirst("Host") ?: "127.0.0.1:$port")
        return Reply(200, Json.write(result).replace("{origin}", origin).toByteArray())
    }

    private fun file(folder: String, name: String): Reply {
        val (extension, contentType) = fileFolders.getValue(folder)
        val bytes = name.takeIf { it.matches(Regex("[a-z0-9-]+(\\.[0-9]+)*\\.$extension")) }
            ?.let { ShopApiServer::class.java.getResourceAsStream("/shopapi/$folder/$it") }?.use { it.readBytes() }
            ?: throw ApiError(404, "00000404", "No file $folder/$name")
        return Reply(200, bytes, contentType)
    }
}

/**
 * Starts the server on the port given as the first argument (8099 without one) and serves until stopped,
 * printing each request it serves (`<method> <path> <status>`).
 */
fun main(args: Array<String>) {
    val server = ShopApiServer(args.firstOrNull()?.toInt() ?: 8099, printRequests = true).start()
    println("Shop API stand-in serving on ${server.baseUrl(DRAGON).removeSuffix(DRAGON.prefix)}")
    val stopped = CountDownLatch(1)
    Runtime.getRuntime().addShutdownHook(Thread { server.stop(); stopped.countDown() })
    stopped.await()
}
