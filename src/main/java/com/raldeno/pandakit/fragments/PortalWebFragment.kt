/*
 * Shows a web page in a WebView fragment and hides parts of the site once each page finishes
 * loading. loadPage makes the WebView invisible. The client's onPageFinished then injects a script
 * that hides a fixed set of CSS selectors and makes the view visible again 350 ms later. The
 * pageFinished flag is cleared by reloadUrl and set on finish. While it is false,
 * shouldOverrideUrlLoading lets navigations load; once it is true, they are blocked. openPortalWeb
 * reaches this page through the Navigator by passing the URL as the "url" parameter.
 */
package com.raldeno.pandakit.fragments

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.navigator.Navigator
import androidx.navigation.fragment.navArgs
import com.raldeno.appkit.ui.fragments.WebViewFragment
import com.raldeno.appkit.ui.fragments.WebViewFragmentArgs
import com.raldeno.pandakit.R
import com.raldeno.pandakit.navigations.pageName
import com.raldeno.pandakit.userpolicy.PolicyType
import com.raldeno.pandakit.userpolicy.contentUri
import com.raldeno.pandakit.utils.WebUriUtil

class PortalWebFragment : WebViewFragment() {

    private val args: WebViewFragmentArgs by navArgs()

    override val fragmentId: Int? = R.id.portalWebFragment

    /**
     * While false, navigations such as redirects load in the WebView; once true,
     * shouldOverrideUrlLoading returns true and the WebView does not load them.
     */
    var pageFinished: Boolean = false

    override fun reloadUrl() {
        // The flag is cleared before reloading so that redirects during the new load are allowed
        // again.
        pageFinished = false
        super.reloadUrl()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setBackgroundColor(resources.getColor(R.color.fill_background, null))

        // Web setting
        webView?.apply {
            // Passing true also removes disk-cached files, so pages are fetched again after the
            // view is created.
            clearCache(true)

            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    pageFinished = true
                    // Each entry becomes a snippet such as var header =
                    // document.querySelector("#slice-header"); if(header != null){
                    // header.style.display = "none";}. The key doubles as the JS variable name,
                    // and the null check skips selectors the current page lacks.
                    val hideElementsCommands = mapOf(
                        "header" to "#slice-header",
                        "pos" to "#globalPos",
                        "menu" to "#content > div > div",
                        "feedback" to "#content > div > div:nth-child(2) > div:nth-child(3)",
                        "footer" to "body > div > footer",
                        "subscription" to "#root > div",
                    ).map { (key, value) ->
                        "var ${key} = " +
                                "document.querySelector(\"${value}\"); " +
                                "if(${key} != null){ ${key}.style.display = \"none\";}"
                    }
                    val replaceCommands = hideElementsCommands.joinToString(";")
                    // The function wrapper keeps the var declarations local, and loading a
                    // javascript: URL runs it against the current page.
                    val js = "javascript:(function(){ ${replaceCommands} })()"
                    loadUrl(js)
                    // This undoes the INVISIBLE state set in loadPage, 350 ms after the script is
                    // queued.
                    postDelayed({ visibility = View.VISIBLE }, 350)
                    clearHistoryIfNeeded(url)
                }

                override fun onReceivedError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    error: WebResourceError?
                ) {
                    super.onReceivedError(view, request, error)
                    // Both network errors and HTTP error responses go to the same onLoadError
                    // handler.
                    onLoadError(view, request)
                }

                override fun onReceivedHttpError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    errorResponse: WebResourceResponse?
                ) {
                    super.onReceivedHttpError(view, request, errorResponse)
                    onLoadError(view, request)
                }

                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean = pageFinished
            }
        }
        // The lowercased URL argument becomes the root view's content description.
        applyContentDescription(view,args.url.lowercase())
    }

    override fun loadPage(url: String) {
        super.loadPage(url)
        webView?.visibility = View.INVISIBLE
    }

    fun applyContentDescription(view: View, args: String) {
        view.setContentDesc(args)
    }
    /**
     * The parsed URL argument is compared with each policy's content Uri using Uri equality, e.g.
     * a URL matching the RETURNS_REFUNDS Uri yields "return policy". Any other URL yields
     * "content".
     */
    fun classifyPolicyUrl():String {
        val argsUri = Uri.parse(args.url)
        return when (argsUri)
        {
            policyUri(PolicyType.RETURNS_REFUNDS) -> "return policy"
            policyUri(PolicyType.TERMS_AND_CONDITIONS) -> "policy 1"
            else -> "content"
        }
    }

    private fun PortalWebFragment.policyUri(policyType: PolicyType): Uri = policyType.contentUri
}

/**
 * The Uri is passed as its string form under the "url" key, which is the argument this fragment
 * reads.
 */
fun Navigator.openPortalWeb(uri: Uri, title: String? = null) {
    navigate(
        pageName = R.string.page_portal_web.pageName,
        parameters = mapOf("url" to uri.toString()),
        title = title
    )
}
