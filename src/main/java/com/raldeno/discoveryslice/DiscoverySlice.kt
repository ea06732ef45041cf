/*
 * Adapts the discovery module to the host's slice system by naming its fragments, exposing its
 * Koin bindings and rewriting incoming discovery URIs before navigation. parsedUri drops discovery
 * links unless the current language is Simplified Chinese. It turns the home path into a switch to
 * the discovery tab and packs article or video query parameters into one JSON "params" value.
 */
package com.raldeno.discoveryslice

import android.net.Uri
import androidx.fragment.app.Fragment
import com.raldeno.analyticssdk.isExternalLink
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.discoveryslice.home.DiscoveryHomeFragment
import com.raldeno.discoveryslice.listing.LikedListingFragment
import com.raldeno.pandakit.navigations.DiscoveryDetailParameter
import com.raldeno.pandakit.navigations.NavItemName
import com.raldeno.pandakit.navigations.getPath
import com.raldeno.pandakit.slice.ModuleSlice
import com.raldeno.pandakit.utils.Language
import com.raldeno.pandakit.utils.isCurrentLanguage
import com.raldeno.pandakit.utils.popToRootAndGoto
import org.koin.core.module.Module

object DiscoverySlice : ModuleSlice {


    override fun findFragmentCommonName(fragment: Fragment): String? {
        return when (fragment) {
            is DiscoveryHomeFragment -> "discovery home"
            is LikedListingFragment -> "likelist"
            else -> super.findFragmentCommonName(fragment)
        }
    }


    private val injections = setOf(discoverySlice)

    override val koinModules: Set<Module>
        get() = injections

    /**
     * Returns Uri.EMPTY when a discovery link is dropped or already handled by navigation;
     * non-discovery URIs and other discovery paths pass through unchanged.
     */
    override fun parsedUri(uri: Uri, originUri: String?): Uri {
        var inputUri = uri
        if (inputUri.isDiscoveryUri()) {
            if (!Language.SIMPLIFIED_CHINESE.isCurrentLanguage()) {
                inputUri = Uri.EMPTY
            } else if (inputUri.path == getPath(R.string.page_discovery_home)) {
                Navigator.current.popToRootAndGoto(NavItemName.DISCOVERY, null,
                    inputUri.isExternalLink())
                inputUri = Uri.EMPTY
            } else if (inputUri.isArticleOrVideoUri()) {
                val fromUri = DiscoveryDetailParameter.fromUri(inputUri)
                // The old query is cleared, so the result carries a single "params" key holding
                // DiscoveryDetailParameter serialized by moshi instead of the separate original
                // parameters.
                inputUri = inputUri.buildUpon().let {
                    it.clearQuery()
                    it.appendQueryParameter("params",
                        moshi.adapter(DiscoveryDetailParameter::class.java).toJson(fromUri))
                    it.build()
                }
            }
        }
        return inputUri
    }

    /**
     * This is a substring match, so any path containing "discovery" qualifies; a null path yields
     * false.
     */
    private fun Uri.isDiscoveryUri() = path?.contains("discovery") == true

    private fun Uri.isArticleOrVideoUri() =
        path?.contains("contentdetail") == true || path?.contains("contentvideo") == true

}
