/*
 * Hosts one WebView in a fragment and keeps its root layout across view recreation, so the loaded
 * page survives navigating away and back. onCreateView inflates the layout only once and
 * reattaches it afterwards, onViewCreated runs one-time setup and loads the navigation argument
 * URL, and loadUrl adds page parameters before each load. The web clients report finished pages
 * and load errors through sendData, and the back-stack observers registered in onViewCreated react
 * by clearing history or showing a retry screen. Full-screen custom views from the chrome client
 * are placed on the activity decor view, with orientation, toolbar and scroll position adjusted
 * around them.
 */
package com.raldeno.appkit.ui.fragments

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.navigation.fragment.navArgs
import com.raldeno.appkit.R
import com.raldeno.appkit.common.appConfig
import com.raldeno.appkit.databinding.FragmentWebViewBinding
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.utils.px2dp
import com.raldeno.appkit.ui.views.NavToolbar
import com.raldeno.appkit.utils.PresentationStyle
import com.raldeno.appkit.utils.changeOrientation
import com.raldeno.appkit.utils.isLandscape
import com.raldeno.appkit.utils.replaceParameters
import com.raldeno.appkit.utils.setPresentationStyle
import com.raldeno.appkit.utils.statusBarHeight
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

open class WebViewFragment : BaseFragment<FragmentWebViewBinding>() {

    companion object {
        /**
         * Delay in milliseconds before the saved scroll position is restored after a custom view
         * is removed.
         */
        private const val DELAY_TIME = 500L
        private const val KEY_STATUS_BAR_HEIGHT = "statusBarHeight"
        private const val KEY_TOOLBAR = "needCustomizeNavigation"
        /**
         * The two keys below are used both by sendData and by the observers in onViewCreated, so
         * they must stay identical in both places.
         */
        private const val KEY_CLEAR_HISTORY = "clear_history"
        private const val KEY_SHOW_RETRY = "show_retry"
        private const val EMPTY_STRING = ""
        const val MAX_PROGRESS = 100
        private const val CLEAR_HISTORY_DELAY = 50L
        private const val ABOUT_BLANK_URL = "about:blank"
    }

    private val args by navArgs<WebViewFragmentArgs>()
    /**
     * Destination id that sendData targets; subclasses can override it to route signals elsewhere.
     */
    open val fragmentId: Int? = R.id.webViewFragment
    override val contentView: View?
        get() = rootLayout

    open override fun isBottomNavVisible(): Boolean = false
    override fun isToolbarVisible(): Boolean = needShowToolbar

    var webView: WebView? = null
    private var progressBar: ProgressBar? = null

    private var rootLayout: ConstraintLayout? = null
    var currentUrl: String? = null
    /**
     * Guards one-time setup, because onViewCreated runs again each time the retained root layout
     * is reattached.
     */
    private var initialized: Boolean = false
    private var presentationStyle: PresentationStyle? = null

    private var customView: View? = null
    private var customViewCallback: WebChromeClient.CustomViewCallback? = null

    private var clearHistoryJob: Job? = null

    /**
     * Set when a custom view is shown, then consumed either by the scroll-reset runnable or by
     * onResume.
     */
    private var savedScrollY: Int? = null
    private val resetScrollYCallback = {
        webView?.let { it.scrollY = savedScrollY ?: 0 }
        savedScrollY = null
    }
    /**
     * Kept as a single instance so onDestroyView can cancel the exact runnable that
     * scheduleScrollReset posted.
     */
    private val resetScrollYRunnable = Runnable { resetScrollYCallback() }

    open fun clearHistoryIfNeeded(url: String?) {
        if ((url.urlsMatchIgnoring(this.currentUrl, "/") || url == ABOUT_BLANK_URL)) {
            clearHistoryJob?.cancel()
            clearHistoryJob = CoroutineScope(Dispatchers.Main).launch {
                delay(CLEAR_HISTORY_DELAY)
                sendData(EMPTY_STRING, fragmentId, "clear_history")
            }
        }
    }

    /**
     * Lazy because navigation arguments are only readable once the fragment has its arguments.
     */
    private val needShowToolbar by lazy { !args.hidenavigation }
    /**
     * Records names so onDestroy can remove every bridge it added.
     */
    private val jsInterfaceNames = mutableSetOf<String>()

    /**
     * A style is created only for fullscreen or hidden navigation; otherwise presentationStyle
     * stays null and nothing below runs.
     */
    fun applyPresentationStyle() {
        if (args.fullscreen.toBoolean() || args.hidenavigation) {
            presentationStyle = PresentationStyle(true, args.style)
        }

        presentationStyle?.let { ps ->
            navToolbar?.also { toolbar ->
                toolbar.style = ps

                (toolbar.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                    // Pushes the toolbar below the status bar, since the page now extends to the
                    // top of the screen.
                    setMargins(leftMargin, statusBarHeight, rightMargin, bottomMargin)
                }
            }

            rootLayout?.run {
                // Cloning copies all existing constraints, so only the web view's top edge
                // changes, pinned to the parent's top.
                val cs = ConstraintSet().apply {
                    clone(this@run)
                    connect(
                        R.id.web_view,
                        ConstraintSet.TOP,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.TOP
                    )
                }
                cs.applyTo(this@run)
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupBackStackEntryObserver<Any>({
            webView?.clearHistory()
        }, KEY_CLEAR_HISTORY)

        // Loading about:blank hides the broken page; its finish also matches clearHistoryIfNeeded,
        // so the failed page is dropped from history.
        setupBackStackEntryObserver<Any>({
            webView?.loadUrl(ABOUT_BLANK_URL)
            showRetryError(R.id.container) {
                dismissRetryError()
                reloadUrl()
            }
        }, KEY_SHOW_RETRY)

        if (!initialized) {
            initialized = true

            setTitle(args.title)
            applyPresentationStyle()
            setupWebView()

            loadPage(args.url)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The first call inflates the layout. Later calls detach the retained layout from its old
        // parent, because a view can have only one parent.
        if (rootLayout == null) {
            binding = FragmentWebViewBinding.inflate(inflater, container, false)
            rootLayout = binding.root
        } else {
            (rootLayout?.parent as? ViewGroup)?.run {
                endViewTransition(rootLayout)
                rootLayout?.clearAnimation()
                removeView(rootLayout)
            }
        }
        rootLayout?.run {
            findViewById<NavToolbar>(R.id.nav_toolbar)?.also { tb ->
                tb.visibility = if (isToolbarVisible()) View.VISIBLE else View.GONE
                // navToolbar is left null when hidden, so styling and orientation code skip the
                // toolbar.
                navToolbar = if (isToolbarVisible()) tb else null
            }
            webView = findViewById(R.id.web_view)
            progressBar = findViewById(R.id.progress_bar)
        }

        setupToolbar()
        return rootLayout
    }

    /**
     * If webView is still null, the name is recorded but no bridge is attached.
     */
    fun addJavascriptInterface(bridge: WebAppBridge, name: String) {
        jsInterfaceNames.add(name)
        webView?.addJavascriptInterface(bridge, name)
    }

    /**
     * The WebView is torn down here rather than in onDestroyView because it outlives the
     * fragment's views.
     */
    override fun onDestroy() {
        clearHistoryJob?.cancel()

        webView?.run {
            // Remove JS interfaces
            jsInterfaceNames.forEach { removeJavascriptInterface(it) }

            stopLoading()
            destroy()
        }
        webView = null
        progressBar = null
        rootLayout = null
        customView = null

        super.onDestroy()
    }

    override fun onDestroyView() {
        webView?.removeCallbacks(resetScrollYRunnable)
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Landscape means a custom view is showing; it is hidden without scheduling a scroll
        // reset, which leaves savedScrollY set for onResume.
        if (activity.isLandscape) {
            onCustomViewVisibilityChanged(null, false)
            val callback = customViewCallback
            // The callback is cleared before being invoked, so it is called at most once.
            customViewCallback = null
            callback?.onCustomViewHidden()
        }
    }

    override fun onResume() {
        super.onResume()
        // A remaining saved value means the custom view was dismissed in onPause, so the page is
        // reloaded.
        savedScrollY?.let {
            savedScrollY = null
            reloadUrl()
        }
    }

    override fun onStart() {
        super.onStart()
        setPresentationStyle(presentationStyle)
    }

    override fun onStop() {
        super.onStop()
        // Resets to the default style only if this fragment applied one in applyPresentationStyle.
        presentationStyle?.run { setPresentationStyle(PresentationStyle()) }
    }

    open fun loadPage(url: String) = loadUrl(url)

    /**
     * needCustomizeNavigation is set to "true" when the toolbar is hidden. statusBarHeight in dp
     * is added only when a presentation style exists. Extra queryParams are appended afterwards.
     * The final string is stored in currentUrl so that finish and error callbacks can compare
     * against it.
     */
    fun loadUrl(
        url: String,
        queryParams: Map<String, String> = emptyMap(),
        headers: Map<String, String> = emptyMap()
    ) {
        val pageParams = mutableMapOf<String, String>().apply {
            put(KEY_TOOLBAR, (!isToolbarVisible()).toString())
            presentationStyle?.let {
                put(KEY_STATUS_BAR_HEIGHT, statusBarHeight.px2dp().toString())
            }
        }
        val uriTemp = Uri.parse(url).replaceParameters(pageParams)

        val builder = Uri.parse(uriTemp.toString()).buildUpon()

        queryParams.forEach { (name, value) ->
            builder.appendQueryParameter(name, value)
        }

        val finalUrl = builder.build().toString()
        currentUrl = finalUrl
        webView?.loadUrl(finalUrl, headers)
    }

    open fun reloadUrl() {
        loadPage(args.url)
    }

    private fun setupWebView() {
        webView?.run {
            with(settings) {
                javaScriptEnabled = true
                loadWithOverviewMode = true
                useWideViewPort = true
                domStorageEnabled = true
                userAgentString = appConfig.userAgent
                allowFileAccess = false
            }

            webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(
                    view: WebView?, request: WebResourceRequest?
                ): Boolean {
                    // Returning false lets the WebView load every navigation itself.
                    return false
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    clearHistoryIfNeeded(url)
                }

                override fun onReceivedError(
                    view: WebView?, request: WebResourceRequest?, error: WebResourceError?
                ) {
                    super.onReceivedError(view, request, error)
                    // Both error callbacks also fire for sub-resources; onLoadError filters them
                    // down to the main URL.
                    onLoadError(view, request)
                }

                override fun onReceivedHttpError(
                    view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?
                ) {
                    super.onReceivedHttpError(view, request, errorResponse)
                    onLoadError(view, request)
                }
            }

            webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                    progressBar?.run {
                        // The bar is visible while progress is below 100 and hidden once it
                        // reaches 100.
                        progress = newProgress
                        if (newProgress < MAX_PROGRESS) {
                            if (visibility == View.GONE) visibility = View.VISIBLE
                        } else visibility = View.GONE
                    }
                }

                override fun onHideCustomView() {
                    super.onHideCustomView()
                    // Called with its defaults, so the custom view is removed and a scroll reset
                    // is scheduled.
                    onCustomViewVisibilityChanged()
                    customViewCallback?.onCustomViewHidden()
                    customViewCallback = null
                }

                override fun onShowCustomView(
                    view: View, callback: CustomViewCallback?
                ) {
                    super.onShowCustomView(view, callback)
                    // Stored so the view can be dismissed later from onPause or onHideCustomView.
                    customViewCallback = callback
                    onCustomViewVisibilityChanged(view)
                }
            }
        }
    }

    // Shows the full-screen custom view over the decor view, or removes it when view is null.
    private fun onCustomViewVisibilityChanged(view: View? = null, shouldReset: Boolean = true) {
        // addView returns Unit, so isAdded becomes true whenever the decor view exists. With a
        // null view or no decor view, the previous custom view is removed instead.
        var isAdded = false
        val decorView = (activity?.window?.decorView as? FrameLayout)
        view?.let {
            savedScrollY = webView?.scrollY ?: 0

            customView = view

            isAdded =
                decorView?.addView(it)?.let { true } ?: false
        }
        if (!isAdded) {
            customView?.let {
                decorView?.removeView(it)
            }

            if (shouldReset) scheduleScrollReset()
        }

        // The web view is hidden while a custom view covers it, and the screen turns landscape for
        // it.
        webView?.visibility = if (view != null) View.GONE else View.VISIBLE
        changeOrientation(view == null)

    }

    private fun changeOrientation(isPortrait: Boolean) {
        activity?.changeOrientation(isPortrait) {
            // The toolbar is visible only in portrait.
            navToolbar?.visibility = if (isPortrait) View.VISIBLE else View.GONE
        }
    }

    open fun onLoadError(view: WebView?, request: WebResourceRequest?) {
        // A null request gives the string "null", which matches nothing unless currentUrl is also
        // "null".
        val currentUrl = request?.url.toString()
        if ((currentUrl.urlsMatchIgnoring(this.currentUrl, "/"))) {
            sendData(EMPTY_STRING, fragmentId, KEY_SHOW_RETRY)
        }
    }

    open override fun onSystemBack() {
        // Back navigates within the page history first and pops the fragment only when no history
        // remains.
        if (webView?.canGoBack() == true) {
            webView?.goBack()
        } else {
            navigator.pop()
        }
    }

    // Restores the saved scroll position of the web view after a short delay.
    private fun scheduleScrollReset() {
        // Posted on the web view, so onDestroyView can remove it from the same view.
        webView?.postDelayed(resetScrollYRunnable, DELAY_TIME)
    }

    /**
     * Two nulls compare as equal; one null never matches a non-null string.
     */
    private fun String?.urlsMatchIgnoring(
        other: String?, ignoreSubString: String
    ) = this?.replace(ignoreSubString, EMPTY_STRING) == other?.replace(ignoreSubString, EMPTY_STRING)
}
