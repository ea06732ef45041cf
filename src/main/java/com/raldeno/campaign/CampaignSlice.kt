/*
 * Rewrites incoming deep-link URIs into the app's billboard and dynamic landing page addresses,
 * and names billboard fragments for the shared slice contract. parsedUri looks only at the first
 * path segment. For billboard links it swaps the path for a category, brand or listing page and
 * packs the arguments into a Moshi JSON "params" query parameter. Dynamic landing links are
 * replaced outright by a localized template that carries URL-encoded JSON, and any other URI
 * passes through untouched.
 */
package com.raldeno.campaign

import android.net.Uri
import androidx.fragment.app.Fragment
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.models.GenderType
import com.raldeno.campaign.billboard.common.fragment.BaseItemListingFragment
import com.raldeno.campaign.billboard.itemlisting.fragments.CategoryItemListingPageFragment
import com.raldeno.pandakit.R
import com.raldeno.pandakit.navigations.BillboardBrandParameter
import com.raldeno.pandakit.navigations.BillboardCategoryParameter
import com.raldeno.pandakit.navigations.BillboardListingParameter
import com.raldeno.pandakit.navigations.DynamicLandingParameter
import com.raldeno.pandakit.navigations.getPageName
import com.raldeno.pandakit.slice.ModuleSlice
import com.raldeno.pandakit.utils.moshi
import java.util.Locale
import org.koin.core.module.Module

object CampaignSlice : ModuleSlice {

    const val BILLBOARD_MAX_CATEGORY_COUNT_IN_PANEL = 15
    const val BILLBOARD_MAX_FIND_MORE_RANDOM_COUNT = 3
    const val BILLBOARD_MAX_INDEX_CATEGORY_COUNT = 3
    const val BILLBOARD_RECOMMENDATION_PAGE_SIZE = 40

    /**
     * Hands the billboard Koin module to the ModuleSlice contract so it is loaded with this slice.
     */
    override val koinModules: Set<Module> = setOf(billboardSliceModule)

    override fun parsedUri(uri: Uri, originUri: String?): Uri {
        // Shadows the parameter so each branch can reassign the result; a URI that matches no
        // branch is returned as it came in.
        var uri = uri
        when {
            // billboard pages
            uri.pathSegments.firstOrNull() == getPageName(R.string.page_billboard) -> {
                val channel = uri.pathSegments.getOrNull(1)
                // The second segment picks the target page; a bare "billboard" path gives null,
                // which falls through to the else branch.
                when (channel) {
                    // category
                    "category" -> {
                        // buildUpon keeps the original query, so the incoming type and gender stay
                        // alongside the appended params.
                        val builder =
                            uri.buildUpon().path(getPageName(R.string.page_billboard_category))
                        // The id is the last path segment, so billboard/category/123 gives "123".
                        val id = uri.lastPathSegment ?: ""
                        val type = uri.getQueryParameter("type")
                        val gender = uri.getQueryParameter("gender")
                        val params = BillboardCategoryParameter(
                            id,
                            type,
                            GenderType.parse(gender ?: "")
                        )
                        // Serializes with the pandakit Moshi adapter; the brand and listing
                        // branches below follow the same swap-path-and-append pattern.
                        val paramsString = moshi.adapter(BillboardCategoryParameter::class.java)
                            .toJson(params)
                        uri = builder
                            .appendQueryParameter("params", paramsString)
                            .build()
                    }
                    // brand
                    "brand" -> {
                        val builder =
                            uri.buildUpon().path(getPageName(R.string.page_billboard_brand))
                        val id = uri.lastPathSegment ?: ""
                        val type = uri.getQueryParameter("type")
                        val gender = uri.getQueryParameter("gender")
                        val params = BillboardBrandParameter(
                            id,
                            type,
                            GenderType.parse(gender ?: "")
                        )
                        val paramsString = moshi.adapter(BillboardBrandParameter::class.java)
                            .toJson(params)
                        uri = builder
                            .appendQueryParameter("params", paramsString)
                            .build()
                    }
                    // listing
                    is String -> {
                        val builder =
                            uri.buildUpon().path(getPageName(R.string.page_billboard_listing))
                        // Only these four last segments map to a listing type; billboard/sales
                        // gives SALES, and anything else gives null.
                        val type = when (uri.lastPathSegment ?: "") {
                            "newin" -> BillboardListingParameter.ListingType.NEW_IN
                            "vipbrand" -> BillboardListingParameter.ListingType.VIP_BRAND
                            "vipproduct" -> BillboardListingParameter.ListingType.VIP_PRODUCT
                            "sales" -> BillboardListingParameter.ListingType.SALES
                            else -> null
                        }
                        val gender = uri.getQueryParameter("gender")
                        val params = BillboardListingParameter(
                            type,
                            GenderType.parse(gender ?: "")
                        )
                        val paramsString = moshi.adapter(BillboardListingParameter::class.java)
                            .toJson(params)
                        uri = builder
                            .appendQueryParameter("params", paramsString)
                            .build()
                    }
                    else -> {
                        // do nothing
                    }
                }
            }
            // find the dynamic page on campaign
            uri.pathSegments.firstOrNull()?.lowercase(Locale.ROOT) ==
                    getPageName(R.string.page_dynamic_landing) -> {
                // Page Dynamic Landing
                val gender = uri.getQueryParameter("gender")
                val key = uri.getQueryParameter("key")
                val seedPid = uri.getQueryParameter("seed_pid")
                // Gender comes from the query when present, otherwise from accountRepo; the full
                // original URI string travels along with key and seed_pid.
                val params = DynamicLandingParameter(
                    gender?.run { GenderType.parse(this) } ?: accountRepo.gender,
                    key, seedPid,
                    uri.toString()
                )
                // The JSON is URL-encoded and put into the literal, case-sensitive {params}
                // placeholder of the localized template, using the appkit Moshi instance rather
                // than the pandakit one used above.
                val urlString = localizedString(R.string.page_dynamic_landing).replace(
                    "{params}",
                    Uri.encode(
                        com.raldeno.appkit.common.moshi
                            .adapter(DynamicLandingParameter::class.java)
                            .toJson(params)
                    ),
                    ignoreCase = false
                )
                // The filled template replaces the incoming URI entirely.
                uri = Uri.parse(urlString) ?: Uri.parse(localizedString(R.string.page_dynamic_landing))
                    .buildUpon()
                    .clearQuery()
                    .build()
            }
        }
        return uri
    }

    /**
     * Checked in order, so a fragment matching both types is named "billboard index"; anything
     * else defers to the ModuleSlice default.
     */
    override fun findFragmentCommonName(fragment: Fragment): String? {
        return when (fragment) {
            is CategoryItemListingPageFragment -> "billboard index"
            is BaseItemListingFragment -> "billboard listing"
            else -> super.findFragmentCommonName(fragment)
        }
    }
}
