/*
 * Builds the analytics strings that record how the user left a screen and where they went. Fields
 * turns eight tracking values into one separator-joined string through its Moshi JSON form.
 * targetFields maps a destination Uri to a (target type, target id) pair, and hands discovery
 * links to discoveryTargetFields and listing links to searchFilterFields. Fragment.exitInteraction
 * chooses "background", "back" or the current page name, and that name comes from the function
 * passed to setConvertor; until it is set, the name is "n/a".
 */
package com.raldeno.pandakit.analytics

import android.net.Uri
import androidx.fragment.app.Fragment
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.queryParameters
import com.raldeno.appservice.search.SearchFilter
import com.raldeno.pandakit.R
import com.raldeno.pandakit.discovery.model.DiscoveryListingType
import com.raldeno.pandakit.discovery.model.DiscoveryTargetType
import com.raldeno.pandakit.navigations.pageName
import com.raldeno.pandakit.navigations.path
import com.raldeno.pandakit.search.build
import com.raldeno.pandakit.utils.addedParametersIfNeeded
import com.raldeno.pandakit.utils.categoriesExcludeTop
import com.squareup.moshi.JsonClass
import java.util.Locale

object ExitInteraction {
    /**
     * Any separator found inside a value is turned into "-", so the joined string always keeps
     * exactly one separator between each pair of fields.
     */
    private const val EXIT_INTERACTION_FIELD_SEPARATOR = "|"
    const val EXIT_INTERACTION_BACKGROUND = "background"
    private const val BACK = "back"
    const val HOME_PAGE = "homepage"
    const val PDP = "pdp"
    const val CATEGORY = "category"
    const val PLP = "plp"
    const val CTA_INDEX = 99999
    const val SEARCH = "search"
    const val RETURNS_REFUNDS = "return policy"
    const val VS_PLP = "visual search plp"
    const val SIZE_SUBSCRIPTION = "size subscription"
    const val PID = "pid"
    const val VISUAL_SEARCH = "visual search"
    const val PRICE_EXPLANATION = "price explanation"
    const val T_AND_C = "t and c"
    const val CONTENT = "content"
    const val SIZE_TABLE = "size table"
    const val ACCOUNT = "my account"
    const val LIKE_LIST = "likelist"
    const val SAVE = "save"
    const val FILTER = "filter"
    const val POLICY_1 = "policy 1"
    const val POLICY_2 = "policy 2"
    const val POLICY_3 = "policy 3"
    const val POLICY_4 = "policy 4"
    const val POLICY_5 = "policy 5"
    const val RETURN_POLICY_BAG = "return policy bag"
    const val LIVE_CHAT = "livechat"
    const val BAG = "shoppingbag"
    const val PROCEED_TO_CHECKOUT = "proceed to checkout"
    const val ADDRESS = "address"
    const val EDIT_ADDRESS = "Edit Address"
    const val NEW_ADDRESS = "new address"
    const val PAYMENT = "payment"
    const val ADD_BANK_CARD = "add bank card"
    const val PLACE_ORDER = "place order"
    const val PROMO_CODE = "promo code"
    const val DISCOVERY = "discovery home"
    const val ACCESS_VIDEO = "access video"
    const val DELETE = "delete"
    const val PID_UPLOAD = "pid upload"
    const val BILLBOARD_INDEX_PAGE = "billboard index"
    const val BILLBOARD_LISTING = "billboard listing"

    @JsonClass(generateAdapter = true)
    data class Fields(
        var itemIndex: String = "",
        var moduleType: String = "",
        var contentType: String = "",
        var sourceType: String = "",
        var sourceId: String = "",
        var targetType: String = "",
        var targetId: String = "",
        var interactionType: String = ""
    ) {
        // Joins the JSON field values with the separator, escaping the separator inside values as "-".
        override fun toString(): String {
            // Values come out in the order the adapter writes them, and the result is empty if
            // toJsonValue does not return a Map. For example, itemIndex "3" and moduleType "a|b"
            // with the other fields left empty give "3|a-b||||||" if the fields follow declaration
            // order.
            return (moshi.adapter(Fields::class.java).toJsonValue(this) as? Map<*, *>)
                ?.values
                ?.joinToString(separator = EXIT_INTERACTION_FIELD_SEPARATOR) { field ->
                    field.toString().replace(EXIT_INTERACTION_FIELD_SEPARATOR, "-")
                }.orEmpty()
        }
    }

    enum class InteractionType {
        CELL,
        TITLE,
        IMAGE,
        PRODUCT,
        BANNER,
        CTA,
        BRAND,
        SHOWMORE;

        /**
         * Locale.ROOT keeps the lowercase form the same on every device, whatever its language
         * setting.
         */
        val lowerCaseName = name.lowercase(Locale.ROOT)
    }

    enum class TargetType(val value: String) {
        VIDEO("video"),
        ACCESS_LANDING("accesslanding"),
        LOGIN("login"),
        FEEDBACK("feedbacklist"),
        PRODUCT("product"),
        LISTING("listing"),
        ORDER_DETAIL("orderdetail"),
        BRANDS("brands"),
        CONTENT("content")
    }

    enum class ContentType(val value: String) {
        CURATED("curated"),
        DYNAMIC("dynamic")
    }

    // Second path segment of the localized page link.
    fun localizedPathSegment(pageId: Int): String? {
        // For a link such as "/discovery/article" this gives "article". It gives null when the
        // link has fewer than two segments.
        return Uri.parse(localizedString(pageId)).pathSegments.getOrNull(1)
    }

    /**
     * Only sets, brands, categoriesExcludeTop and boutiques that are not null are kept, in
     * insertion order. Keys are joined with "," and each value group is joined with "," before the
     * groups are joined with ";". For example, brands [a, b] and categories [c] give
     * "brands,categories" to "a,b;c". An empty collection still adds its key. The result is null
     * when there is no filter or when all four are null.
     */
    fun SearchFilter.Builder.searchFilterFields(): Pair<String, String>? {
        return filter?.toBuilder()?.run {
            mutableMapOf<String, Collection<String>>().apply {
                sets?.let { put("set", it) }
                brands?.let { put("brands", it) }
                categoriesExcludeTop?.let { put("categories", it) }
                boutiques?.let { put("boutiques", it) }
            }.toMap().ifEmpty { null }?.let { map ->
                map.keys.joinToString(separator = ",")
                        .let that@{ it to map.values.joinToString(";") { values -> values.joinToString(",") } }
            }
        }
    }

    /**
     * Branches are checked from top to bottom and the first match wins. Exact path matches come
     * first, then the discovery root segment, then product and billboard segments found anywhere
     * in the path. Anything else returns null.
     */
    fun Uri.targetFields(): Pair<String, String>? = when {
        // The query parameters are rebuilt into a SearchFilter. A listing with none of the four
        // filter groups therefore returns null, not a listing pair.
        path == R.string.page_listing.path -> addedParametersIfNeeded()
            .queryParameters
            .let { SearchFilter.build(it).toBuilder() }
            .searchFilterFields()

        path == R.string.page_panda_web.path -> CONTENT to ""
        path == R.string.page_sales_landing.path -> "saleslanding" to ""
        path == R.string.page_access_dashboard.path -> TargetType.ACCESS_LANDING.value to ""

        // The first segment is compared with the first segment of the localized discovery home
        // link, read after its query has been removed.
        pathSegments.firstOrNull() == localizedString(R.string.page_discovery_home)
            .let { Uri.parse(it).buildUpon().clearQuery().build().pathSegments.firstOrNull() } -> {
            discoveryTargetFields(this)
        }

        pathSegments.contains(R.string.page_product_detail.pageName) -> {
            // The id is the last path segment, or "" when there is none.
            TargetType.PRODUCT.value to (lastPathSegment ?: "")
        }

        pathSegments.contains(R.string.page_billboard.pageName) -> {
            // A path with a single segment is the index page. Deeper paths count as a listing
            // whose id is the last segment.
            if (pathSegments.size == 1) {
                BILLBOARD_INDEX_PAGE to ""
            } else {
                BILLBOARD_LISTING to (lastPathSegment ?: "")
            }
        }

        else -> null
    }

    /**
     * The second segment picks the discovery page kind and the third is the id, or "" if it is
     * missing. Content lists are told apart by the "type" query parameter and always carry an
     * empty id. Unknown kinds or types give null.
     */
    fun discoveryTargetFields(uri: Uri): Pair<String, String>? {
        val id = uri.pathSegments.getOrNull(2).orEmpty()

        return when (uri.pathSegments.getOrNull(1)) {
            localizedPathSegment(R.string.page_discovery_content_detail) -> {
                DiscoveryTargetType.ARTICLE_DETAIL.eventName to id
            }

            localizedPathSegment(R.string.page_discovery_content_video) -> {
                DiscoveryTargetType.VIDEO_DETAIL.eventName to id
            }

            localizedPathSegment(R.string.page_discovery_content_list) -> {
                when (uri.getQueryParameter("type")) {
                    DiscoveryListingType.TAG.lowercaseName() -> {
                        DiscoveryTargetType.LISTING_TAG.eventName to ""
                    }

                    DiscoveryListingType.CATEGORY.lowercaseName() -> {
                        DiscoveryTargetType.LISTING_CATEGORY.eventName to ""
                    }

                    else -> null
                }
            }

            else -> null
        }
    }

    /**
     * Stays null until setConvertor is called. It turns the top fragment into a page name.
     */
    private var convertor: ((Fragment) -> String)? = null

    fun currentPageName(): String {
        // Falls back to "n/a" when there is no top fragment, when no convertor is set, or when the
        // convertor throws an Exception.
        return try {
            (Navigator.getTopFragment()?.let { convertor?.invoke(it) })
                ?: "n/a"
        } catch (e: Exception) {
            "n/a"
        }
    }

    fun setConvertor(implementation: (Fragment) -> String) {
        convertor = implementation
    }

    /**
     * The extension below compiles to the same JVM signature, taking a Fragment, so this name
     * keeps the two from clashing.
     */
    @JvmName("exitInteractionOf")
    fun exitInteraction(fragment: Fragment): String = fragment.exitInteraction()

    /**
     * The top-fragment check runs first, so a fragment still on top reports "background" even when
     * it was navigated back. Fragments that are not BaseFragment never report "back".
     */
    fun Fragment.exitInteraction(): String = when {
        this == Navigator.getTopFragment() -> EXIT_INTERACTION_BACKGROUND
        (this as? BaseFragment<*>)?.isNavigatedBack == true -> BACK
        else -> currentPageName()
    }
}
