/*
 * Sends users to login and to top-level pages. login stores the onboarding flags and the
 * post-login callback, then tries the one-click flow through the top fragment. It falls back to
 * the common login page when there is no fragment, when any token field is missing, or when
 * starting the flow throws. navigateEnsureLogin opens a deep link straight away for a named user,
 * or only after login. popToRootAndGoto builds a tab URI, pops to the start destination, selects
 * the tab on the main thread and posts parameter events. When deferred, it records the tab in
 * deferredNavItem, which processNavItemDeeplinkEvent later dispatches and clears.
 */
package com.raldeno.pandakit.utils

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import com.raldeno.analyticssdk.AnalyticsSdk
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.navigator.NavMode
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.navigator.Parameterized
import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.appendParameter
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.models.GenderType
import com.raldeno.pandakit.PandaKitSlice
import com.raldeno.pandakit.R
import com.raldeno.pandakit.analytics.LoginOccasion
import com.raldeno.pandakit.analytics.LoginPageAction
import com.raldeno.pandakit.analytics.tagOmniPageAction
import com.raldeno.pandakit.navigations.AccountItemParameter
import com.raldeno.pandakit.navigations.GenderParameter
import com.raldeno.pandakit.navigations.NavItemName
import com.raldeno.pandakit.navigations.OneClickParameter
import com.raldeno.pandakit.navigations.ProductDetailParameter
import com.raldeno.pandakit.navigations.pageName
import com.raldeno.pandakit.repos.shouldDisableAccessOnBoarding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.UUID

/**
 * Tab waiting for its deep-link dispatch; only popToRootAndGoto with deferred set assigns it, and
 * processNavItemDeeplinkEvent clears it once it sees the same tab.
 */
private var deferredNavItem: NavItemName? = null

/**
 * Adds isExternal=true as a query parameter when isExternal is set; otherwise it returns the same
 * Uri unchanged.
 */
fun Uri.appendExternalIfPossible(isExternal: Boolean) = if (isExternal) {
    appendParameter(mutableMapOf("isExternal" to "true"))
} else {
    this
}

fun Navigator.login(
    disableAccessOnboarding: Boolean = false,
    forceEnrollAccessOnboarding: Boolean = false,
    loginOccasion: LoginOccasion? = null,
    isLoadingRequired: Boolean = true,
    onUserLogin: (() -> Unit)? = null
) {
    // This only ever sets the flag, so passing false never clears a value stored by an earlier
    // call.
    if (disableAccessOnboarding) {
        KeyValueStore.shouldDisableAccessOnBoarding = true
    }
    // Unlike the store flag, this is overwritten on every call, so passing false resets it.
    EnrollAccessUtil.forceEnrollAccessOnboarding = forceEnrollAccessOnboarding
    // Registered before any navigation, so the callback is in place whichever login path opens.
    PandaKitSlice.setOnUserDidLogin(onUserLogin)
    val fragment = getTopBaseFragment()
    try {
        // Without a fragment there is nowhere to show loading or read tracking data, so the common
        // page opens directly.
        if (fragment != null) {
            oneClickLogin(this, fragment, loginOccasion, isLoadingRequired)
        } else {
            commonLogin(null, loginOccasion)
        }
    } catch (e: Exception) {
        Logger.error("Failed to open one click fragment", e)
        commonLogin(fragment, loginOccasion)
    }
}

fun Navigator.navigateEnsureLogin(
    uri: Uri,
    disableAccessOnboarding: Boolean = false,
) {
    val user = accountRepo.user
    // A null user and a blank username both count as logged out; for example, username " " takes
    // the login path.
    if (!user?.username.isNullOrBlank()) {
        deepLink(uri)
    } else {
        // The trailing lambda is passed as onUserLogin, so the deep link is replayed through the
        // login callback.
        login(disableAccessOnboarding) {
            deepLink(uri)
        }
    }
}

private fun Navigator.commonLogin(
    topFragment: BaseFragment<*>?,
    loginOccasion: LoginOccasion?
) {
    // Reuses the fragment's tracking uuid when there is one, so the page action links to the view
    // it came from; otherwise a fresh random id is used.
    val uniqueViewId = topFragment?.trackingMetadata?.uuid ?: UUID.randomUUID().toString()
    val pageAction = LoginPageAction(
        uniqueViewId = uniqueViewId,
        `val` = loginOccasion?.occasion,
    )
    // The JSON value is cast with as?, so a result that is not a map reaches tagOmniPageAction as
    // null.
    val map = moshi.adapter(LoginPageAction::class.java).toJsonValue(pageAction) as? Map<String, Any>
    tagOmniPageAction(map)
    navigate(R.string.page_common_login.pageName, mode = NavMode.PRESENT)
}

private fun oneClickLogin(
    navigator: Navigator,
    fragment: BaseFragment<*>,
    occasion: LoginOccasion?,
    isBlockingUserInteractions: Boolean
) {
    // This is login's isLoadingRequired; when it is false, no loading indicator is shown or
    // dismissed.
    if (isBlockingUserInteractions) {
        fragment.showLoading(true)
    }
    fragment.trackingMetadata.uuid
    OneClickLoginUtil.fetchUnicomTokenIfEnabled { unicomFetchTokenResponse ->
        CoroutineScope(Dispatchers.Main).launch {
            if (isBlockingUserInteractions) {
                fragment.dismissLoading(true)
            }
            val fakeMobile = unicomFetchTokenResponse?.resultData?.fakeMobile
            val operatorType = unicomFetchTokenResponse?.resultData?.operatorType
            val accessCode = unicomFetchTokenResponse?.resultData?.accessCode
            // All three token fields must be non-null; a null response or any missing field falls
            // through to the common login page below.
            if (fakeMobile != null && operatorType != null && accessCode != null) {
                val pageAction = LoginPageAction(
                    uniqueViewId = fragment.trackingMetadata.uuid,
                    `val` = occasion?.occasion,
                    hasError = false
                )
                val map = moshi.adapter(LoginPageAction::class.java).toJsonValue(pageAction) as? Map<String, Any>
                tagOmniPageAction(map)
                fragment.tagNavigation("one_click_login")
                navigator.navigate(
                    R.string.page_one_click_login.pageName,
                    OneClickParameter(
                        number = fakeMobile,
                        operateType = operatorType,
                        accessCode = accessCode,
                    ),
                    mode = NavMode.PRESENT
                )
                // Leaves the coroutine so the common-login fallback below is skipped.
                return@launch
            }
            navigator.commonLogin(
                fragment,
                occasion
            )
        }
    }
}


/**
 * Marks the page's navigation to [target]. No aspect or tracker in the tree records it, so it
 * sends nothing.
 */
private fun BaseFragment<*>.tagNavigation(target: String) = Unit

/**
 * Receives the gender from a HOME GenderParameter, posted by popToRootAndGoto after the tab is
 * selected.
 */
val homeTabData = MutableLiveData<Event<GenderType>>()

/**
 * Receives needRefresh from an ME AccountItemParameter, posted by popToRootAndGoto.
 */
val meTabData = MutableLiveData<Event<Boolean>>()

fun processNavItemDeeplinkEvent(currentItem: NavItemName, uniqueViewId: String) {
    Logger.debug("DeepLink -> Process deferred $deferredNavItem $currentItem")
    // Dispatches only when the tab now shown matches the deferred one, then clears it so the
    // dispatch fires once.
    if (currentItem == deferredNavItem) {
        AnalyticsSdk.dispatchDeepLink(null, uniqueViewId)
        deferredNavItem = null
    }
}

fun Navigator.popToRootAndGoto(
    item: NavItemName,
    parameterized: Parameterized? = null,
    deferred: Boolean = false
) {
    val uri = when (item) {
        // A GenderParameter is serialized to JSON and put in place of the {params} placeholder;
        // without one, the page URI's whole query is dropped.
        NavItemName.HOME -> (parameterized as? GenderParameter)?.let {
            Uri.parse(
                localizedString(R.string.page_home).replace(
                    "{params}", moshi.adapter(GenderParameter::class.java).toJson(it)
                )
            )
        } ?: Uri.parse(localizedString(R.string.page_home)).buildUpon().clearQuery().build()
        NavItemName.ME -> (parameterized as? AccountItemParameter)?.let {
            Uri.parse(
                localizedString(R.string.page_me).replace(
                    "{params}",
                    moshi.adapter(AccountItemParameter::class.java).toJson(it)
                )
            )
        } ?: Uri.parse(localizedString(R.string.page_me)).buildUpon().clearQuery().build()
        // Tabs other than HOME and ME ignore parameterized when building the URI and always strip
        // the query.
        NavItemName.BAG -> Uri.parse(localizedString(R.string.page_bag)).buildUpon().clearQuery().build()
        NavItemName.CATEGORY -> Uri.parse(localizedString(R.string.page_category)).buildUpon()
            .clearQuery()
            .build()
        NavItemName.DISCOVERY -> Uri.parse(localizedString(R.string.page_discovery_home)).buildUpon()
            .clearQuery().build()
    }

    // Runs synchronously before the coroutine, so the stack is popped before the tab switch and
    // before any event is posted.
    popToStartDestination()

    CoroutineScope(Dispatchers.Main).launch {
        Navigator.selectBottomNavItem(uri)
        // A parameter of the wrong type for the tab, for example an AccountItemParameter with
        // HOME, posts no event.
        parameterized?.let {
            when (item) {
                NavItemName.HOME -> {
                    (parameterized as? GenderParameter)?.gender?.let {
                        homeTabData.value = Event(it)
                    }
                }
                NavItemName.ME -> {
                    (parameterized as? AccountItemParameter)?.needRefresh?.let {
                        meTabData.value = Event(it)
                    }
                }
                else -> {

                }
            }
        }
        // Set inside the coroutine after the tab switch, for processNavItemDeeplinkEvent to
        // compare against.
        if (deferred) {
            deferredNavItem = item
        }
    }
}

/**
 * Opens the product detail page of [productId]; [previousParentId] is the tracking parent of the
 * page it is opened from.
 */
fun Navigator.openPDP(productId: String, previousParentId: String? = null) {
    navigate(R.string.page_product_detail.pageName, ProductDetailParameter(productId, previousParentId = previousParentId))
}
