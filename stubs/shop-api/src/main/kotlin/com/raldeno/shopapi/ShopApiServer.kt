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
import com.raldeno.shopapi.ApiBase.GM // listing
import com.raldeno.shopapi.ApiBase.LIVECHAT
import com.raldeno.shopapi.ApiBase.LOGGING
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
    // loyalty
    private val loyalty = LoyaltyRoutes(state)
    /** Checkout and pay; a test marks a charge paid through it (markChargePaid). */
    val checkout = CheckoutRoutes(state) // checkout
    private val listing = ListingRoutes(state) // listing
    private val category = CategoryRoutes(state) // category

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
        Route("GET", DRAGON, "v3/recommendations/products", true, bagSlice::productRecommendations),
        Route("GET", DRAGON, "v1/feedbacks/questionSheets", true, bagSlice::questionSheets),
        Route("POST", DRAGON, "v1/feedbacks/answerSheets", true, bagSlice::answerSheet),
        Route("GET", DRAGON, "v1/feedbacks", true, bagSlice::feedback),
        // bag end

        Route("GET", ECOMMERCE, "v1/categories", true, catalog::categories),
        Route("GET", DRAGON, "v1/brands", true, catalog::brands),
        Route("GET", DRAGON, "v1/menus/brands", true, catalog::menusBrands),
        Route("GET", DRAGON, "v2/search/products", true, catalog::searchProducts),
        Route("GET", DRAGON, "v1/products/{id}", true, catalog::product),

        // listing: search page, listing extras, brand new-in, visual search
        Route("GET", ECOMMERCE, "v1/search/suggestions", true, listing::suggestions),
        Route("GET", ECOMMERCE, "v1/search/stopwords", true, listing::stopWords),
        Route("GET", ECOMMERCE, "v1/search/didYouMean", true, listing::didYouMean),
        Route("GET", DRAGON, "v1/search/percolations", true, listing::percolations),
        Route("GET", DRAGON, "v1/recommendations/queries", true, listing::searchTerms),
        Route("GET", DRAGON, "v1/recommendations/brands", true, listing::newInBrandList),
        Route("GET", DRAGON, "v2/recommendations/brands", true, ::brandRecommendations),
        Route("GET", GM, "recommendations/v1/products/radar-landing", true, listing::radarLanding),
        Route("GET", DRAGON, "v1/tenant-owned/merchants", true, listing::ownedMerchants),
        Route("GET", CMS, "getListing", true, listing::listingMap),
        Route("POST", DRAGON, "v1/visualSearch/products", true, listing::visualSearch),
        // category
        Route("GET", DRAGON, "v2/recommendations/products", true, category::productRecommendations),
        Route("GET", DRAGON, "v1/gm/recommendations/v1/{type}/{scenario}", true, category::gmRecommendations),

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

        // loyalty
        Route("GET", DRAGON, "v1/my/tiers", true, loyalty::spendLevel),
        Route("POST", DRAGON, "v1/my/tiers", true, loyalty::enroll),
        Route("GET", DRAGON, "v1/my/benefit-subscriptions", true, loyalty::benefitSubscriptions),
        Route("POST", DRAGON, "v1/my/benefit-subscriptions", true, loyalty::subscribeBenefit),
        Route("GET", DRAGON, "v1/my/promotions", true, ::myPromotions),
        Route("GET", DRAGON, "v1/promotions/{promotion-id}", true, loyalty::promotion),
        Route("GET", DRAGON, "v1/marketing/rankings/products", true, loyalty::rankings),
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
        Route("GET", DRAGON, "v1/my/personal-ids/default", true, checkout::defaultPid),
        Route("GET", DRAGON, "v1/my/personal-ids/{id}/clearance-status", true, checkout::pidClearance),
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
    )

    /** The folders of files served as they are, under `/<folder>/<name>.<extension>`: folder -> extension and content type. */
    private val fileFolders = mapOf(
        "images" to ("png" to "image/png"),
        "videos" to ("mp4" to "video/mp4"),
        "downloads" to ("apk" to "application/vnd.android.package-archive"),
    )

    val port: Int get() = server.address.port

    /** The base URL of [base] on this server, e.g. `http://127.0.0.1:PORT/dragon/`. */
    /** GET v2/recommendations/brands: the brands new in (listing) or those for an empty bag, by the strategy asked. */
    private fun brandRecommendations(call: Call): Any? =
        if (call.query("strategyName") == "new_in") listing.newInBrandPage(call) else bagSlice.brandRecommendations(call)

    /** GET v1/my/promotions: the user's Access coupons (loyalty) and promo codes (checkout), one list. */
    @Suppress("UNCHECKED_CAST")
    private fun myPromotions(call: Call): Any? {
        val access = loyalty.myPromotions(call) as Map<String, Any?>
        val codes = (checkout.myPromotions(call) as Map<String, Any?>)["entries"] as List<Any?>
        val entries = access["entries"] as List<Any?> + codes
        return access + mapOf("entries" to entries, "totalItems" to entries.size)
    }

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
