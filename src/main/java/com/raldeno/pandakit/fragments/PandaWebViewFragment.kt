/*
 * Hosts web content in a fragment and connects it to native features through a JavaScript bridge.
 * Page messages reach an anonymous PandaWebBridge subclass, which updates the toolbar, navigates,
 * shares, saves images, starts login, picks addresses and handles campaigns. When a page passes a
 * callback function name, it is stored in pandaWebViewModel.shareDelayMap under an event key.
 * callJsFunction later runs that function once with a JSON result and then clears the entry. Page
 * loads are gated by a host whitelist plus HTTPS, and common query parameters and a bearer token
 * are added to each allowed load.
 */
package com.raldeno.pandakit.fragments

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.annotation.IdRes
import androidx.navigation.fragment.navArgs
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.common.EventObserver
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.common.appConfig
import com.raldeno.appkit.common.moshi as appKitMoshi
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.navigator.NavMode
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.store.KeyValueStoreDelegate
import com.raldeno.appkit.ui.fragments.PermissionStatus
import com.raldeno.appkit.ui.fragments.PromptFragment
import com.raldeno.appkit.ui.fragments.WebViewFragment
import com.raldeno.appkit.ui.fragments.permissionStatus
import com.raldeno.appkit.ui.fragments.requestPermission
import com.raldeno.appkit.ui.fragments.setupBackStackEntryObserver
import com.raldeno.appkit.ui.utils.drawable
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.views.NavToolbar.NavItem
import com.raldeno.appkit.utils.queryParameters
import com.raldeno.appkit.utils.showToast
import com.raldeno.appservice.address.Address
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.common.authRepo
import com.raldeno.appservice.common.jurisdiction
import com.raldeno.appservice.subscription.SubscribeAction
import com.raldeno.pandakit.R
import com.raldeno.pandakit.automation.PandaKitContentDescription
import com.raldeno.pandakit.navigations.AddressParameter
import com.raldeno.pandakit.navigations.BindingParameter
import com.raldeno.pandakit.navigations.SocialShareParameter
import com.raldeno.pandakit.navigations.pageName
import com.raldeno.pandakit.repos.shouldDisableAccessOnBoarding
import com.raldeno.pandakit.socialshare.SocialShareViewModel
import com.raldeno.pandakit.userpolicy.PolicyType
import com.raldeno.pandakit.userpolicy.contentUri
import com.raldeno.pandakit.utils.PushNotificationUtils
import com.raldeno.pandakit.utils.WebUriUtil
import com.raldeno.pandakit.utils.WindowUtils
import com.raldeno.pandakit.utils.disableWebWhitelist
import com.raldeno.pandakit.utils.affiliateToken
import com.raldeno.pandakit.utils.customerId
import com.raldeno.pandakit.utils.getTopBaseFragment
import com.raldeno.pandakit.utils.handleSocialItemClickEvent
import com.raldeno.pandakit.utils.login
import com.raldeno.pandakit.utils.moshi
import com.raldeno.pandakit.utils.onWeChatSupport
import com.raldeno.pandakit.viewmodel.Bridge
import com.raldeno.pandakit.viewmodel.CampaignSubscriptionViewModel
import com.raldeno.pandakit.viewmodel.PandaWebViewModel
import com.raldeno.pandakit.viewmodel.getKeyByType
import java.util.Locale
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Hosts whose pages may be loaded. loadUrlIfAllowed treats a null value, or a list without the
 * host, as a reason to fetch the whitelist again.
 */
var KeyValueStore.domainWhitelist: List<String>? by KeyValueStoreDelegate<List<String>>()

/**
 * entry.
 * @param uri the request link.
 * @param title nullable page title.
 */
fun Navigator.openPandaWeb(uri: Uri, title: String? = null, isOverlay: Boolean = false) {
    // The overlay flag only picks which registered page opens. Both pages get the same url and
    // needShowNavBar parameters.
    val pageName =
        if (!isOverlay) R.string.page_panda_web.pageName else R.string.page_overlay_panda_web.pageName
    // Passed on as the text "true" or "false". It is false when no top base fragment is found.
    val isShowNavBar = getTopBaseFragment()?.isBottomNavVisible() ?: false
    navigate(
        pageName = pageName,
        parameters = mapOf(
            "url" to uri.toString(),
            "needShowNavBar" to isShowNavBar.toString()
        ),
        title = title
    )
}

/**
 * Web view screen that answers bridge events, holds a back-navigation lock set by the page, and
 * loads only allowed URLs with added query parameters and auth.
 */
open class PandaWebViewFragment : WebViewFragment() {

    companion object {

        private const val BRIDGE_NAME = "pandaBridge"

        const val KEY_ARGS = "args"
        const val KEY_EVENT_NAME = "eventName"
        const val TYPE_IMPRESSION = "impression"

        private const val KEY_PATH = "path"
        private const val KEY_TITLE = "title"
        private const val KEY_URL = "url"
        private const val KEY_SHARE_BUTTON = "share"
        private const val KEY_WISH_LIST = "wishlist"
        private const val KEY_TYPE = "type"
        private const val KEY_SHARE_INFO = "shareInfo"
        private const val KEY_RIGHT_BAR_ITEMS = "rightBarItems"
        private const val KEY_ADDRESS = "address"
        private const val KEY_TOKEN = "token"
        private const val TARGET_PATH = "targetPath"
        private const val KEY_FORBID_BACK = "forbidGoBack"

        private const val PARAM_PLATFORM = "platform"
        private const val PARAM_VERSION = "appVersion"
        private const val PARAM_COUNTRY = "country"
        private const val PARAM_CURRENCY = "currency"
        private const val PARAM_LANGUAGE = "language"
        private const val PARAM_CORRELATION_ID = "correlationId"
        private const val PARAM_CUSTOMER_ID = "customerId"
        private const val PARAM_BENEFITS = "benefits"

        private const val PLATFORM_ANDROID = "Android"
    }

    private val pandaWebViewModel: PandaWebViewModel by viewModel()
    private val socialShareViewModel: SocialShareViewModel by sharedViewModel()

    private val campaignViewModel: CampaignSubscriptionViewModel by viewModel()

    private val args: PandaWebViewFragmentArgs by navArgs()

    @IdRes
    override val fragmentId: Int? = R.id.pandaWebViewFragment

    /**
     * Parameters from the page's last content-loaded event. share later reads shareInfo and
     * forbidGoBack from here, not from its own message.
     */
    private var parameters: Map<String, Any?>? = null
    /**
     * When true, back leaves the screen even if the web view has history.
     */
    private var forbidGoBack: Boolean = false

    /**
     * Soft input mode that was active before onResume changed it, so onPause can put it back.
     */
    private var windowMode: Int = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN

    override fun loadPage(url: String) {
        // The bridge is registered under BRIDGE_NAME before the URL loads, and its lifecycle owner
        // is this fragment.
        addJavascriptInterface(object : PandaWebBridge(requireContext(), this) {

            override fun dismiss(parameters: Map<String, Any?>, jsFuncName: String?) {
                // An optional target path is opened first, then this screen is popped whether or
                // not a target was given.
                val targetUrl = parameters[TARGET_PATH] as? String
                if (!targetUrl.isNullOrBlank()) {
                    Navigator.openUri(Uri.parse(targetUrl))
                }
                navigator.pop()
            }

            override fun back() {
                onNavigateBack()
            }

            override fun onPageLoad(parameters: Map<String, Any?>, jsFuncName: String?) {
                // Saved before anything else so later share events and toolbar clicks can read
                // shareInfo.
                this@PandaWebViewFragment.parameters = parameters

                (parameters[KEY_TITLE] as? String)?.let {
                    setTitle(it)
                }

                // A missing key leaves the toolbar as it is. A string value replaces the trailing
                // items, and a non-string value changes nothing.
                parameters[KEY_RIGHT_BAR_ITEMS]?.also {
                    navToolbar?.let { navToolbar ->
                        (it as? String)?.also { items ->
                            val trailingNavItems = if (items.isNotBlank() && items.isNotEmpty()) {
                                mutableListOf<NavItem>().apply {
                                    if (items.contains(KEY_SHARE_BUTTON)) {
                                        this.add(
                                            NavItem(
                                                iconDrawable = R.drawable.ic_share.drawable(),
                                                onClickListener = {
                                                    (parameters[KEY_SHARE_INFO] as? Map<String, Any?>)?.let { data ->
                                                        val socialShareParams =
                                                            pandaWebViewModel.createSocialShareParameter(data)
                                                        navigator.navigate(
                                                            R.string.page_social_share.pageName,
                                                            mapOf(
                                                                socialShareParams.name to moshi.adapter(SocialShareParameter::class.java)
                                                                    .toJson(socialShareParams)
                                                            )
                                                        )
                                                    }
                                                },
                                                contentDescription = PandaKitContentDescription.NAV_SHARE.value
                                            )
                                        )
                                    }
                                    if (items.contains(KEY_WISH_LIST)) {
                                        this.add(
                                            NavItem(
                                                iconDrawable = R.drawable.ic_wish_list.drawable(),
                                                onClickListener = {
                                                    navigator.navigate(R.string.page_wishlist.pageName)
                                                },
                                                contentDescription = PandaKitContentDescription.NAV_WISHLIST.value
                                            )
                                        )
                                    }
                                }
                            } else {
                                emptyList()
                            }
                            navToolbar.trailingNavItems = trailingNavItems
                        }
                    }
                }

                // A missing or non-boolean value counts as false, so each content-loaded event
                // resets the lock.
                forbidGoBack = parameters[KEY_FORBID_BACK] as? Boolean ?: false

                analytics_onPageLoaded()
            }

            override fun navigate(parameters: Map<String, Any?>, jsFuncName: String?) {
                val targetUrl = parameters[KEY_PATH] as? String
                if (!targetUrl.isNullOrBlank()) {
                    Navigator.openUri(Uri.parse(targetUrl))
                }
            }

            override fun share(parameters: Map<String, Any?>, jsFuncName: String?) {
                // If no content-loaded event has arrived, or it had no shareInfo map, nothing is
                // shared and no callback is stored.
                val shareInfo = this@PandaWebViewFragment.parameters?.get(KEY_SHARE_INFO)
                (shareInfo as? Map<String, Any?>)?.also { data ->
                    val socialShareParams =
                        pandaWebViewModel.createSocialShareParameter(data)
                    pandaWebViewModel.shareEnabled = true
                    // Stores the page's callback for SHARE. The shareDelay observer later calls it
                    // after a delay.
                    pandaWebViewModel.shareDelayMap[Bridge.SHARE.eventName] = jsFuncName
                    navigator.navigate(
                        R.string.page_social_share.pageName,
                        mapOf(
                            socialShareParams.name to moshi.adapter(SocialShareParameter::class.java)
                                .toJson(socialShareParams)
                        )
                    )
                }
                // Taken from the stored page-load parameters, so with none stored the lock becomes
                // false.
                forbidGoBack =
                    this@PandaWebViewFragment.parameters?.get(KEY_FORBID_BACK) as? Boolean ?: false
            }

            override fun openMiniProgram(parameters: Map<String, Any?>, jsFuncName: String?) {
                this@PandaWebViewFragment.onWeChatSupport {
                    pandaWebViewModel.openMiniProgram(parameters)
                }
            }

            override fun shareToWeChatFriend(parameters: Map<String, Any?>, jsFuncName: String?) {
                val shareType = parameters[KEY_TYPE] as? String
                // Only type "miniP" (case ignored) with a shareInfo map is handled. Any other type
                // is ignored.
                if (shareType.equals("miniP", ignoreCase = true)) {
                    val shareInfo = parameters[KEY_SHARE_INFO] as? Map<String, Any?>
                    if (shareInfo != null) {
                        this@PandaWebViewFragment.onWeChatSupport {
                            pandaWebViewModel.shareMiniProgram(
                                shareInfo = shareInfo,
                                uniqueViewId = this@PandaWebViewFragment.trackingMetadata.uuid
                            )
                        }
                    }
                }
            }

            override fun chooseAddress(parameters: Map<String, Any?>, jsFuncName: String?) {
                // The stored callback is answered by the back-stack observer once the address book
                // returns a result.
                pandaWebViewModel.shareDelayMap[Bridge.CHOOSE_ADDRESS.eventName] = jsFuncName
                navigator.navigate(
                    R.string.page_address_book.pageName,
                    AddressParameter(
                        sourceType = AddressParameter.SourceType.WEB,
                        sourceResId = R.id.pandaWebViewFragment
                    )
                )
            }

            override fun login(parameters: Map<String, Any?>, jsFuncName: String?) {
                // The loginEvent observer in observeViewModels uses this callback to decide
                // whether to reload or reply with a token.
                pandaWebViewModel.shareDelayMap[Bridge.LOGIN.eventName] = jsFuncName
                navigator.login()
            }

            override fun saveToAlbum(parameters: Map<String, Any?>, jsFuncName: String?) {
                // A request that arrives while a save is still running is dropped, so only one
                // save runs at a time.
                if (!pandaWebViewModel.isSaving) {
                    (parameters[KEY_URL] as? String)?.also {
                        saveImage(it)
                    }
                }
            }

            override fun track(parameters: Map<String, Any?>, jsFuncName: String?) {
                (parameters[KEY_TYPE] as? String)?.let {
                    // The callback key depends on the event type. An "impression" callback
                    // registered here is called on the next onResume.
                    pandaWebViewModel.shareDelayMap[Bridge.TRACKING.getKeyByType(it)] = jsFuncName
                }
                trackEvent(parameters)
            }

            override fun campaign(parameters: Map<String, Any?>, jsFuncName: String?) {
                // applyParameters decides whether the request is valid. Only a valid one stores
                // the callback and starts the campaign flow.
                if (campaignViewModel.applyParameters(parameters, jsFuncName)) {
                    pandaWebViewModel.shareDelayMap[Bridge.CAMPAIGN.eventName] = jsFuncName
                    campaignViewModel.dispatchModeResult()
                } else {
                    Logger.error("Error found in campaign parameters $parameters")
                }
            }
        }, BRIDGE_NAME)

        // May not load right away. If the host is not yet whitelisted, the load happens after the
        // whitelist fetch reports ready.
        loadUrlIfAllowed(url)
    }

    override fun onNavigateBack() {
        onSystemBack()
    }

    override fun onSystemBack() {
        // Web history is used first unless the page forbade it. Otherwise the screen is marked as
        // navigated back and popped.
        if (webView?.canGoBack() == true && !forbidGoBack) {
            webView?.goBack()
        } else {
            setNavigatedBack(true)
            navigator.pop()
        }
    }

    private fun observeViewModels() {
        // Each campaign outcome is sent to the page's CAMPAIGN callback, shown to the user, or
        // turned into a login or phone-binding step.
        campaignViewModel.getResultLiveData().observe(viewLifecycleOwner, EventObserver { result ->
            when (result) {
                is Result.Success<*> -> {
                    when (result.value) {
                        CampaignSubscriptionViewModel.SuccessType.SUBSCRIBED_TOAST -> {
                            callBridge(Bridge.CAMPAIGN, campaignViewModel.buildStatusMap(true))
                            context?.showToast(campaignViewModel.getPromptText())
                        }
                        CampaignSubscriptionViewModel.SuccessType.SUBSCRIBED -> {
                            callBridge(Bridge.CAMPAIGN, campaignViewModel.buildStatusMap(true))
                        }
                        // The subscribing flag tells the loginEvent observer to go on with the
                        // campaign after login.
                        CampaignSubscriptionViewModel.SuccessType.LOGIN -> {
                            campaignViewModel.setSubscribing(true)
                            navigator.login()
                        }
                        CampaignSubscriptionViewModel.SuccessType.BIND_PHONE -> {
                            navigator.navigate(
                                R.string.page_binding_mobile.pageName,
                                BindingParameter(
                                    mode = BindingParameter.Mode.BINDING_MOBILE
                                ),
                                mode = NavMode.PRESENT
                            )
                        }
                        else -> {}
                    }
                }
                is Result.Failure -> {
                    callBridge(Bridge.CAMPAIGN, campaignViewModel.buildStatusMap(false))
                    context?.showToast(result.message)
                }
                else -> {}
            }
        })

        // Runs after login finishes. With a bound phone or a subscription in progress, access
        // onboarding is turned off.
        pandaWebViewModel.loginEvent.observe(viewLifecycleOwner, EventObserver {
            if (campaignViewModel.isPhoneBound() || campaignViewModel.getSubscribing()) {
                KeyValueStore.shouldDisableAccessOnBoarding = true
            }
            val shareEventName = pandaWebViewModel.shareDelayMap[Bridge.LOGIN.eventName]
            // With no LOGIN callback stored, the page is loaded again from its start URL so it
            // picks up the new auth state.
            if (shareEventName.isNullOrBlank()) {
                loadPage(args.url)
            } else {
                // The token is given only when the page now showing passes the same host and HTTPS
                // check as loads do. Otherwise an empty string is sent.
                val accessToken = if (isUrlAllowed(webView?.url)) {
                    authRepo.token?.accessToken.orEmpty()
                } else {
                    ""
                }
                callBridge(Bridge.LOGIN, mapOf(KEY_TOKEN to accessToken))
            }
            // Goes on with a subscription that needed login: it reports success if already
            // subscribed, or else calls requestLogin.
            if (campaignViewModel.getSubscribing()) {
                campaignViewModel.setSubscribing(false)
                if (campaignViewModel.isCampaignSubscribed()) {
                    callBridge(Bridge.CAMPAIGN, campaignViewModel.buildStatusMap(true))
                } else {
                    campaignViewModel.requestLogin()
                }
            }
        })

        // The start URL is checked again against the fetched whitelist. If its host is still
        // missing, another fetch starts.
        pandaWebViewModel.domainWhitelistReady.observe(viewLifecycleOwner, EventObserver {
            loadUrlIfAllowed(args.url)
        })

        pandaWebViewModel.shareDelay.observe(viewLifecycleOwner, EventObserver {
            // The event value is the delay in milliseconds before the stored SHARE callback runs.
            // It is skipped if the web view is gone.
            webView?.postDelayed({ callBridge(Bridge.SHARE) }, it)
        })

        socialShareViewModel.clickEvent.observe(viewLifecycleOwner, EventObserver {
            handleSocialItemClickEvent(it)
        })

        // A null result (no address chosen) sends an empty object. Otherwise the address goes to
        // the page as a JSON string under "address".
        setupBackStackEntryObserver<Address>({
            callBridge(
                Bridge.CHOOSE_ADDRESS,
                if (it == null) {
                    emptyMap()
                } else {
                    mapOf(
                        KEY_ADDRESS to moshi.adapter(Address::class.java).toJson(it)
                    )
                }
            )
        })

        // Any state other than Loading hides the loading indicator. A message pair from the view
        // model, if any, is shown as a toast.
        pandaWebViewModel.saveResult.observe(viewLifecycleOwner, EventObserver {
            when (it) {
                is Result.Loading -> showLoading(false, it.message)
                else -> dismissLoading(false)
            }
            pandaWebViewModel.getSaveStatusMessage(it)?.let { message ->
                showToast(message.first, message.second)
            }
        })
    }

    private fun analytics_onPageLoaded() {
        // Advised by PandaWebViewFragmentAspect
    }

    private fun trackEvent(parameters: Map<String, Any?>) {
        // Advised by PandaWebViewFragmentAspect
    }

    private fun setContentDescription(view: View, url: String) {
        view.setContentDesc(url)
    }

    private fun callBridge(bridgeMethod: Bridge, jsParam: Map<String, Any?>? = null) {
        callJsFunction(bridgeMethod.eventName, jsParam)
    }

    private fun callJsFunction(eventKey: String, jsParam: Map<String, Any?>? = null) {
        // Callbacks are one-shot. The entry is cleared before the script runs, so a second result
        // for the same key does nothing until the page registers again.
        val jsFuncName = pandaWebViewModel.shareDelayMap[eventKey] as? String
        if (!jsFuncName.isNullOrBlank()) {
            pandaWebViewModel.shareDelayMap[eventKey] = null
            // With a null jsParam the function is called with no argument. For example, a LOGIN
            // reply runs fn({"token":"..."}).
            webView?.evaluateJavascript("try { $jsFuncName(${jsParam?.let { appKitMoshi.adapter(Map::class.java).toJson(jsParam) }.orEmpty()}) } catch (e) { throw e }", null)
        }
    }

    fun resolvePolicyName(): String {
        val url = Uri.parse(args.url)
        // Compares the start URL with each policy's content URI. All three one-click-login URIs
        // give the same label, and any other URL gives "content".
        return when (url) {
            PolicyType.PRIVACY.contentUri -> "policy 2"
            PolicyType.USER_INFO.contentUri -> "policy 3"
            PolicyType.PERSONAL_SHARING_INFO_DIR.contentUri -> "policy 4"
            PolicyType.ONE_CLICK_LOGIN_POLICY_CM.contentUri,
            PolicyType.ONE_CLICK_LOGIN_POLICY_CU.contentUri,
            PolicyType.ONE_CLICK_LOGIN_POLICY_CT.contentUri -> "policy 5"
            else -> "content"
        }
    }

    private fun loadUrlIfAllowed(url: String) {
        // A URL that okhttp cannot parse as http or https is not loaded, and no whitelist fetch is
        // started.
        url.toHttpUrlOrNull()?.also {
            if (KeyValueStore.disableWebWhitelist == true) {
                loadUrlWithAuth(url)
                return
            }
            // Apart from the disable switch, only HTTPS pages load. A plain http URL is dropped
            // without a fetch.
            if (it.scheme != "https") {
                return
            }
            val domainWhitelist = KeyValueStore.domainWhitelist
            if (domainWhitelist != null && domainWhitelist.contains(it.host)) {
                loadUrlWithAuth(url)
            } else {
                // Leads to domainWhitelistReady, which retries with args.url rather than this url.
                pandaWebViewModel.fetchDomainWhitelist()
            }
        }
    }

    private fun isUrlAllowed(url: String?): Boolean {
        // Same rules as loadUrlIfAllowed but with no side effects, and a null or unparseable URL
        // counts as not allowed.
        val httpUrl = url?.toHttpUrlOrNull() ?: return false
        if (KeyValueStore.disableWebWhitelist == true) {
            return true
        }
        return httpUrl.scheme == "https" && KeyValueStore.domainWhitelist?.contains(httpUrl.host) == true
    }

    private fun saveImage(url: String) {
        // On Android 10 and above the image is saved with no storage permission check. Older
        // versions must hold write permission first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            pandaWebViewModel.saveAttachmentToAlbum(url)
        } else {
            requestStoragePermissionAndSave(url)
        }
    }

    private fun loadUrlWithAuth(url: String) {
        val uri = Uri.parse(url)
        var queryParams = uri.queryParameters
            .filter {
                !it.value.isNullOrEmpty()
            }.mapValues { it.value.orEmpty() }
        // The right-hand map wins on key clashes, so a page parameter named like a common one (for
        // example "platform") is replaced.
        queryParams = queryParams + getCommonParams()
        // The URL is passed without its query, and loadUrl gets the merged parameters separately.
        val queryString = uri.buildUpon().clearQuery().toString()

        val authToken = authRepo.token?.accessToken
        // The Authorization header is sent only when an access token exists. Without one the page
        // loads without auth headers.
        val headers = if (authToken == null) {
            emptyMap()
        } else {
            mapOf("Authorization" to "Bearer $authToken")
        }
        loadUrl(queryString, queryParams, headers)
    }

    private fun getCommonParams(): Map<String, String> {
        // With no signed-in user, customerId is an empty string and no benefits or affiliate
        // entries are added.
        val map = mutableMapOf(
            PARAM_PLATFORM to PLATFORM_ANDROID,
            PARAM_VERSION to appConfig.appVersion,
            PARAM_COUNTRY to jurisdiction.countryCode,
            PARAM_CURRENCY to jurisdiction.currencyCode,
            PARAM_LANGUAGE to jurisdiction.languageTag,
            PARAM_CORRELATION_ID to appConfig.correlationId,
            PARAM_CUSTOMER_ID to accountRepo.user?.customerId.orEmpty()
        )
        // Affiliate token entries are added last, so they can replace any earlier common parameter
        // with the same key.
        accountRepo.user?.also { user ->
            map[PARAM_BENEFITS] = user.joinActiveBenefits()
            user.affiliateToken?.also {
                map.putAll(it)
            }
        }
        return map
    }

    private fun requestStoragePermissionAndSave(url: String) {
        val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
        // Three cases: a granted permission saves now, a permanently denied one shows a hint, and
        // any other state asks through a prompt first.
        when (permissionStatus(permission)) {
            PermissionStatus.GRANTED -> {
                pandaWebViewModel.saveAttachmentToAlbum(url)
            }
            PermissionStatus.DENIED_NO_ASKING_AGAIN -> {
                showStoragePermissionHint()
            }
            else -> {
                showPermissionRationale(permission, {
                    // Granted
                    pandaWebViewModel.saveAttachmentToAlbum(url)
                }, {
                    // Denied
                    showStoragePermissionHint()
                })
            }
        }
    }

    private fun showStoragePermissionHint() {
        showToast(
            R.string.pandakit_share_save_poster_access_request.localizedString(),
            R.drawable.ic_warning
        )
    }

    private fun showPermissionRationale(
        permission: String,
        onGranted: (String) -> Unit,
        onDenied: (String) -> Unit
    ) {
        PromptFragment.create {
            titleRes = R.string.pandakit_title_reminder
            messageRes = R.string.pandakit_share_photo_permission_request_reminder
            ctaStyle = PromptFragment.CTAStyle.DUO
            positiveBtnRes = R.string.pandakit_permission_agree
            negativeBtnRes = R.string.pandakit_permission_disagree
        }.apply {
            positiveClickListener = View.OnClickListener {
                this@PandaWebViewFragment.requestPermission(arrayOf(permission)) {
                    // Only the first permission's result is checked. A refusal after agreeing in
                    // the prompt shows the hint directly instead of calling onDenied.
                    if (it?.values?.firstOrNull() == PermissionStatus.GRANTED) {
                        onGranted(permission)
                    } else {
                        showStoragePermissionHint()
                    }
                }
                dismissAllowingStateLoss()
            }
            negativeClickListener = View.OnClickListener {
                onDenied(permission)
                dismissAllowingStateLoss()
            }
        }.showSafely()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only notification requests are handled. Notifications still off with campaign push not
        // enabled reports a failure, while notifications now on subscribe to push.
        if (PushNotificationUtils.isNotificationRequest(requestCode)) {
            if (!PushNotificationUtils.isNotificationsEnabled()) {
                if (!campaignViewModel.isPushEnabled()) {
                    campaignViewModel.emitFailure()
                }
            } else if (PushNotificationUtils.canOpenNotificationSettings(requestCode)) {
                campaignViewModel.subscribe(
                    arrayOf(SubscribeAction.PUSH),
                    !campaignViewModel.isPushEnabled(),
                    shouldShowToast = false,
                    dismissPrompt = true
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Marks this screen as the access onboarding page when its start URL matches that URI
        // exactly.
        if (args.url == WebUriUtil.accessOnBoardingUri.toString()) {
            pandaWebViewModel.accessOnBoardingPage = true
        }
    }

    override fun onResume() {
        super.onResume()
        // The current mode must be read before it is replaced with ADJUST_RESIZE, or onPause would
        // restore the wrong mode.
        with(WindowUtils) {
            windowMode = currentSoftInputMode
            currentSoftInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED
        }
        // Runs a pending impression tracking callback, if the page registered one, each time the
        // screen resumes.
        callJsFunction(Bridge.TRACKING.getKeyByType(TYPE_IMPRESSION))
    }

    override fun onPause() {
        super.onPause()
        with(WindowUtils) { currentSoftInputMode = windowMode }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModels()
        // The lowercased start URL is used as the view's content description.
        setContentDescription(view, args.url.lowercase(Locale.ROOT))
        navToolbar?.setTitleContentDes(PandaKitContentDescription.TV_WEB_TITLE.value)
    }
}
