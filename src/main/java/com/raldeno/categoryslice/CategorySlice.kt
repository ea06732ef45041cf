/*
 * Plugs the category module into the app's slice system by supplying its Koin module, rewriting
 * incoming deep-link URIs for its pages and naming its fragments for reporting. Four sub-page
 * paths switch the app to the category tab and post the full URI on a shared repository value, and
 * the caller gets a placeholder URI in place of the original. Sales-landing links are rebuilt from
 * a localized template filled with JSON that carries a gender. Every other URI passes through
 * unchanged.
 */
package com.raldeno.categoryslice

import android.net.Uri
import androidx.fragment.app.Fragment
import com.raldeno.analyticssdk.isExternalLink
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.models.GenderType
import com.raldeno.categoryslice.fragments.CategoryFragment
import com.raldeno.categoryslice.fragments.SalesLandingFragment
import com.raldeno.categoryslice.repos.CategoryNavigationRepository
import com.raldeno.pandakit.navigations.NavItemName
import com.raldeno.pandakit.navigations.SalesLandingParameter
import com.raldeno.pandakit.navigations.getPageName
import com.raldeno.pandakit.slice.ModuleSlice
import com.raldeno.pandakit.utils.popToRootAndGoto
import org.koin.core.module.Module

object CategorySlice : ModuleSlice {
    const val CATEGORY_DEFAULT_SPAN_SIZE = 6

    /**
     * Built once when the object is first initialized, so the getter below returns this same set
     * on every call instead of rebuilding it.
     */
    private val injections: Set<Module> = setOf(categorySliceModule)

    override val koinModules: Set<Module> get() = injections

    override fun parsedUri(
        uri: Uri,
        originUri: String?
    ): Uri {
        return when {
            // Only the first path segment is compared, so a URI whose first segment equals one of
            // these four page names matches whatever follows it. A URI with an empty path yields
            // null here and falls through to the later branches.
            uri.pathSegments.firstOrNull() == getPageName(R.string.page_shop_recommendation) ||
                    uri.pathSegments.firstOrNull() == getPageName(R.string.page_designer_az) ||
                    uri.pathSegments.firstOrNull() == getPageName(R.string.page_exclusive_brands) ||
                    uri.pathSegments.firstOrNull() == getPageName(R.string.page_category_zone) -> {
                // The tab switch is requested before the URI is posted, and the external-link flag
                // derived from the URI travels with it.
                Navigator.current.popToRootAndGoto(
                    NavItemName.CATEGORY,
                    null,
                    uri.isExternalLink()
                )
                // The whole URI string is posted, including its query, and not just the segment
                // that matched.
                CategoryNavigationRepository.subPageNavigation.value = Event(uri.toString())
                // The category page handles the original URI; hand back an internal placeholder instead
                Uri.parse("app://internal/")
            }
            uri.pathSegments.firstOrNull() == getPageName(R.string.page_sales_landing) -> {
                // A gender query parameter takes priority. If the parameter is absent, or parsing
                // it yields null, the account's stored gender is used instead.
                val genderType =
                    uri.getQueryParameter("gender")?.let { GenderType.parse(it) }
                        ?: accountRepo.gender
                val params = moshi.adapter(SalesLandingParameter::class.java).toJson(SalesLandingParameter(genderType))
                // The "{params}" token in the localized template is replaced with the serialized
                // SalesLandingParameter JSON, and the resulting string becomes the returned URI.
                Uri.parse(localizedString(R.string.page_sales_landing).replace("{params}", params))
                    ?: Uri.parse(localizedString(R.string.page_sales_landing)).buildUpon()
                        .clearQuery()
                        .build()
            }
            else -> uri
        }
    }

    /**
     * Only these two fragment types get names here, and every other fragment falls back to the
     * ModuleSlice default.
     */
    override fun findFragmentCommonName(fragment: Fragment): String? {
        return when (fragment) {
            is CategoryFragment -> "category"
            is SalesLandingFragment -> "sales landing"
            else -> super.findFragmentCommonName(fragment)
        }
    }
}
