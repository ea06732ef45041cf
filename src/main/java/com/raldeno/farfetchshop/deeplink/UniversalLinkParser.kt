/*
 * Routes incoming web links to in-app pages by matching the link's lowercased host. OneLink hosts
 * forward the deep link held in their af_dp parameter to UrlSchemeParser, and email hosts are
 * handed to EmailLinkResolver. The WeStore and site hosts are decided by their path: the extension
 * is stripped, the segments are lowercased into a Counted list, and that list is switched on by
 * its case and by its leading words. Matched cases end in a Navigator.current call, and links that
 * match nothing do nothing. isWhitelistedHost is a separate check that accepts only the two
 * OneLink hosts.
 */
package com.raldeno.farfetchshop.deeplink

import android.content.Intent
import android.net.Uri
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.queryParameters
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.models.GenderType
import com.raldeno.appservice.models.PriceType
import com.raldeno.appservice.models.genderFilter
import com.raldeno.appservice.search.SearchFilter
import com.raldeno.farfetchshop.R
import com.raldeno.farfetchshop.app.AppAnalytics
import com.raldeno.farfetchshop.app.DeepLinkSource
import com.raldeno.farfetchshop.deeplink.UniversalLinkHost.CHINA
import com.raldeno.farfetchshop.deeplink.UniversalLinkHost.EMAIL
import com.raldeno.farfetchshop.deeplink.UniversalLinkHost.GLOBAL
import com.raldeno.farfetchshop.deeplink.UniversalLinkHost.ONE_LINK
import com.raldeno.farfetchshop.deeplink.UniversalLinkHost.ONE_LINK_LEGACY
import com.raldeno.farfetchshop.deeplink.UniversalLinkHost.WESTORE_CHINA
import com.raldeno.pandakit.navigations.DynamicLandingParameter
import com.raldeno.pandakit.navigations.GenderParameter
import com.raldeno.pandakit.navigations.NavItemName
import com.raldeno.pandakit.navigations.ProductDetailParameter
import com.raldeno.pandakit.navigations.ProductListingParameter
import com.raldeno.pandakit.navigations.pageName
import com.raldeno.pandakit.sales.defaultPriceTypes
import com.raldeno.pandakit.search.source.ProductListDataSource
import com.raldeno.pandakit.utils.navigateEnsureLogin
import com.raldeno.pandakit.utils.popToRootAndGoto

/**
 * Stateless apart from the fixed whitelist, so both methods may be called in any order and any
 * number of times.
 */
internal object UniversalLinkParser {
    /**
     * Holds only the two OneLink hosts, so EMAIL, CHINA, GLOBAL and WESTORE_CHINA hosts, though
     * handled by parse, are not whitelisted.
     */
    private val hostWhiteList: List<String> =
        setOf(ONE_LINK, ONE_LINK_LEGACY).map { it.host }

    /**
     * @param uri the link to check
     * @return if the given uri host is whitelisted
     */
    fun isWhitelistedHost(uri: Uri): Boolean {
        // Lowercasing makes the check case-insensitive; a link with no host gives null, which the
        // list never contains, so the result is false.
        val host = uri.host?.lowercase()
        return hostWhiteList.contains(host)
    }

    /**
     * Navigates to the page the given link points to.
     * @param uri link to open
     * @param isExternal whether the link comes from outside the app.
     */
    fun parse(uri: Uri, isExternal: Boolean) {
        // There is no else branch, so a null host or any host not listed here returns without
        // navigating.
        when (uri.host?.lowercase()) {
            // region ONE_LINK, ONE_LINK_LEGACY
            ONE_LINK.host, ONE_LINK_LEGACY.host -> run {
                //OneLink uses af_dp field

                uri.queryParameters["af_dp"]?.let {
                    // The af_dp value becomes the real target link; if the parameter is missing,
                    // this block is skipped and nothing navigates.
                    val linkUri = Uri.parse(
                        it
                    )
                    // The analytics event is only sent for links arriving from outside the app,
                    // wrapping the target in a bare Intent because the event takes an Intent.
                    if (isExternal) {
                        val deepLinkIntent = Intent()
                        deepLinkIntent.data = linkUri
                        AppAnalytics.sendDeepLinkEvent(deepLinkIntent, DeepLinkSource.ONE_LINK)
                    }
                    UrlSchemeParser.parse(linkUri, isExternal)
                }

                // Runs whether or not af_dp was present, so the external flag is recorded even for
                // a OneLink without a target.
                AppAnalytics.setExternalOneLink(isExternal)
            }

            // endregion

            // region EMAIL
            EMAIL.host -> {
                // Email links are resolved entirely by EmailLinkResolver; nothing else here
                // touches them.
                EmailLinkResolver.resolve(uri, isExternal)
            }
            // endregion

            // region WESTORE_CHINA
            WESTORE_CHINA.host -> {
                // Stripping the extension before splitting lets "/DynamicLanding.aspx" match as
                // "dynamiclanding", since segments are also lowercased.
                val path = uri
                    .deletePathExtension()
                    .countedPathSegments()

                // Keeps only parameters with a non-null value, so lookups below see either a value
                // or absence.
                val queryMap = uri.queryParameters.filterValues { it != null }
                if (path is Counted.N1) {
                    when (path.e1) {
                        // /dynamiclanding?gender=womens onsite
                        "dynamiclanding" -> {
                            // When the link has no gender parameter, the account's stored gender
                            // is used instead.
                            val gender = queryMap["gender"]?.let { GenderType.parse(it) }
                                ?: accountRepo.gender
                            // The full link text is passed along with the key and seed_pid
                            // parameters, which may each be null.
                            Navigator.current.navigate(
                                R.string.page_dynamic_landing.pageName,
                                DynamicLandingParameter(
                                    gender,
                                    queryMap["key"],
                                    queryMap["seed_pid"],
                                    uri.toString()
                                ),
                                isExternal = isExternal
                            )
                        }
                    }
                }
            }
            // endregion

            // region CHINA, GLOBAL
            CHINA.host, GLOBAL.host -> {
                // The extension is removed first, so ".../items.aspx" yields a last segment of
                // "items"; the query is left intact.
                val original = uri
                    .deletePathExtension()
                    .countedPathSegments()
                // 中文网链接形如: /cz/womens/shopping/items.aspx?q=qwqw&storeid=14625
                // 英文网链接形如: /cn/us/shopping/women/balenciaga/shoes-3/items.aspx?q=qwqw&storeid=14625

                // Path of the link without a leading two-letter segment
                fun relativePath(link: Uri): String {
                    // Uses the segments of the link it is given, so when called with uri the
                    // ".aspx" extension is kept: "/cn/shopping/women/balenciaga/items.aspx"
                    // becomes "shopping/women/balenciaga/items.aspx".
                    val segments = link
                        .countedPathSegments()
                        .toList()
                    return (if (segments.firstOrNull()?.length == 2) segments.drop(1) else segments)
                        .joinToString("/")
                }

                // Only the first segment is tested, once: a leading segment of exactly two
                // characters is dropped via tail(), and any other first segment is kept.
                val path = original.let { segments ->
                    if (segments.toList().firstOrNull()?.length == 2) segments.tail() else segments
                }

                // The query is read from the original uri.
                val queryMap = uri.queryParameters.filterValues { it != null }
                when (path) {
                    is Counted.N1 -> when (path.e1) {
                        // /useraccount{?type=coupons}
                        "useraccount" -> {
                            // Matches "credits" as the value of any parameter, not only type, so
                            // both "?type=credits" and "?x=credits" open the wallet.
                            if (queryMap.values.contains("credits")) {
                                // The wallet page link comes from a localized string, with any
                                // query it carries cleared before the login-guarded navigation.
                                Navigator.current
                                    .navigateEnsureLogin(
                                        uri = Uri.parse(R.string.page_credit_wallet.localizedString())
                                            .buildUpon().clearQuery().build()
                                    )
                            } else {
                                // Any other useraccount link, including one with no query, goes to
                                // the ME tab.
                                Navigator.current.popToRootAndGoto(NavItemName.ME)
                            }
                        }

                        // /me
                        "me" -> {
                            Navigator.current.popToRootAndGoto(NavItemName.ME)
                        }

                        // /wishlist
                        "wishlist" -> {
                            Navigator.current.navigate(
                                R.string.page_wishlist.pageName,
                                isExternal = isExternal
                            )
                        }
                    }

                    is Counted.N2 -> {
                        //  /{domain}/checkout/basket
                        if (path.e1 == "checkout" && path.e2 == "basket") {
                            // The basket link resets navigation to the root and switches to the
                            // BAG tab.
                            Navigator.current.popToRootAndGoto(NavItemName.BAG)
                        }

                        // /{domain}/shopping/lastSlug-item-xxx+-trouser
                        if (path.e1 == "shopping" && Regex(".*item\\d*.*$").containsMatchIn(
                                path.e2
                            )
                        ) {
                            // The product id is the digits after the last "item" in the last
                            // segment: "trouser-item-12345" splits to "-12345", then filters to
                            // "12345". If no digits remain, the return leaves parse without
                            // navigating.
                            val parameter = path.toList().lastOrNull()?.split("item")?.lastOrNull()
                                ?.trim()
                                ?.filter { it.isDigit() }
                                ?.takeIf { it.isNotEmpty() }
                                ?.let {
                                    ProductDetailParameter(
                                        productId = it,
                                        contextMerchantId = queryMap["storeid"]
                                    )
                                }
                                ?: return
                            // The storeid parameter, if present, is passed as the merchant context
                            // for the product page.
                            Navigator.current.navigate(
                                R.string.page_product_detail.pageName,
                                parameter,
                                isExternal = isExternal
                            )
                        }
                    }

                    is Counted.N3 -> {
                        // Only "shopping" links are checked against items and the product regex;
                        // other first words fall through to the "sets" check.
                        if (path.e1 == "shopping") {
                            // /{domain}/shopping/women/items
                            if (path.e3 == "items") {
                                // The gender segment, e.g. "women" in "/shopping/women/items",
                                // selects the HOME tab's gender.
                                Navigator.current.popToRootAndGoto(
                                    NavItemName.HOME,
                                    GenderParameter(GenderType.parse(path.e2))
                                )
                            }

                            // /{domain}/shopping/lastSlug-item-xxx+-trouser
                            if (Regex(".*item-\\d*$").containsMatchIn(path.e3)) {
                                // The id here is the raw text after the last "item-", trimmed but
                                // not digit-filtered: "coat-item-987" gives "987".
                                path.toList().lastOrNull()?.split("item-")?.lastOrNull()?.trim()
                                    ?.let {
                                        Navigator.current.navigate(
                                            R.string.page_product_detail.pageName,
                                            ProductDetailParameter(
                                                productId = it,
                                                contextMerchantId = queryMap["storeid"]
                                            ),
                                            isExternal = isExternal
                                        )
                                    }
                            }
                        } else {
                            // Set links are opened as a listing built from the link's relative
                            // path, extension included.
                            if (path.e1 == "sets") {
                                Navigator.current.navigate(
                                    R.string.page_listing.pageName,
                                    ProductListingParameter(
                                        dataSource = ProductListDataSource.createUniversalLink(
                                            relativePath(uri)
                                        ),
                                        originUri = uri.toString()
                                    ),
                                    isExternal = isExternal
                                )
                            }
                        }
                    }

                    is Counted.N4 -> {
                        // Only links whose first word is "shopping" and whose last is "items" are
                        // handled in this case.
                        if (path.e1 == "shopping" && path.e4 == "items") {
                            when (path.e3) {
                                // /{domain}/shopping/women/sale/items
                                "sale" -> {
                                    // A "sale" third segment opens the sales landing page for the
                                    // parsed gender.
                                    Navigator.current.navigate(
                                        R.string.page_sales_landing.pageName,
                                        GenderParameter(GenderType.parse(path.e2)),
                                        isExternal = isExternal
                                    )
                                }

                                // /{domain}/shopping/women/search/items
                                "search" -> {
                                    // A missing or blank q parameter leaves the search link
                                    // unhandled.
                                    queryMap["q"]?.takeIf { it.isNotBlank() }?.also {
                                        Navigator.current.navigate(
                                            R.string.page_listing.pageName,
                                            ProductListingParameter(
                                                dataSource = ProductListDataSource.createSearchFilter(
                                                    SearchFilter.Builder().apply {
                                                        // The inner builder carries the gender and the
                                                        // account's default price types, and the outer one
                                                        // adds the search text.
                                                        filter = SearchFilter.Builder().apply {
                                                            genders = GenderType.parse(path.e2).genderFilter
                                                            priceTypes = accountRepo.defaultPriceTypes
                                                        }.build()
                                                        // The same search text is also used as the page
                                                        // title.
                                                        query = it
                                                    }.build()
                                                ),
                                                originUri = uri.toString()
                                            ),
                                            title = it,
                                            isExternal = isExternal
                                        )
                                    }
                                }

                                // /{domain}/shopping/women/balenciaga/items
                                else -> {
                                    // Any other third segment, such as a brand, becomes a listing
                                    // built from the link's relative path.
                                    Navigator.current.navigate(
                                        R.string.page_listing.pageName,
                                        ProductListingParameter(
                                            dataSource = ProductListDataSource.createUniversalLink(
                                                relativePath(uri)
                                            ),
                                            originUri = uri.toString()
                                        ),
                                        isExternal = isExternal
                                    )
                                }
                            }
                        }

                    }

                    is Counted.N5 -> {
                        // /{domain}/shopping/{gender}/{price-type}/.../items
                        if (path.e1 == "shopping" && path.e5 == "items") {
                            // Hyphens are removed so a segment like "x-y" can match an enum name
                            // "XY"; the comparison below ignores case on both sides.
                            val price = path.e3.split("-").joinToString("")
                            val priceType = PriceType.values().find {
                                it.toString().lowercase() == price.lowercase()
                            }
                            Navigator.current.navigate(
                                R.string.page_listing.pageName,
                                ProductListingParameter(
                                    dataSource = ProductListDataSource.createSearchFilter(
                                        SearchFilter.Builder().apply {
                                            filter = SearchFilter.Builder().apply {
                                                genders = GenderType.parse(path.e2).genderFilter
                                                // When no PriceType matches, the account's default
                                                // price types are used instead.
                                                priceTypes = priceType?.let { setOf(it) }
                                                    ?: accountRepo.defaultPriceTypes
                                            }.build()
                                        }.build()
                                    ),
                                    originUri = uri.toString()
                                ),
                                isExternal = isExternal
                            )
                            // Ends parse once the listing is opened.
                            return
                        }
                    }

                    else -> {
                    }
                }
            }
            // endregion
        }
    }

}
