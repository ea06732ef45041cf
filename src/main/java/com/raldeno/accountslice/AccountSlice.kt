/*
 * Supplies the account feature's Koin modules, handles deep links whose first path segment names
 * an account page, maps account fragments to page names, and serves address and ID preload events.
 * When first accessed, the object registers itself on the EventBus for both preload event types,
 * so those requests reach AddressViewModel and PidPreloader through it. parsedUri handles a link
 * in one of three ways: it navigates itself and returns Uri.EMPTY to mark the link handled,
 * rewrites the favorite designer link, or returns an unmatched link unchanged. cancel stops only
 * the address preload; the ID preload is stopped through cancelPidPreload.
 */
package com.raldeno.accountslice

import android.net.Uri
import androidx.fragment.app.Fragment
import com.raldeno.accountslice.fragments.AccountFragment
import com.raldeno.accountslice.fragments.CreditFragment
import com.raldeno.accountslice.fragments.address.AddressFormFragment
import com.raldeno.accountslice.fragments.address.AddressListFragment
import com.raldeno.accountslice.fragments.country.CountryListFragment
import com.raldeno.accountslice.fragments.inappmessage.InAppMessageCenterFragment
import com.raldeno.accountslice.fragments.pid.CrossBorderTipFragment
import com.raldeno.accountslice.fragments.pid.PidFormFragment
import com.raldeno.accountslice.fragments.pid.PidListFragment
import com.raldeno.accountslice.fragments.referral.ReferralDashboardFragment
import com.raldeno.accountslice.fragments.referral.ReferralRewardsFragment
import com.raldeno.accountslice.fragments.setting.ChangePasswordFragment
import com.raldeno.accountslice.fragments.setting.SettingFragment
import com.raldeno.accountslice.viewmodels.AddressViewModel
import com.raldeno.analyticssdk.isExternalLink
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.ui.fragments.PromptFragment
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.address.Address
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.models.GenderType
import com.raldeno.pandakit.events.AddressPreloadEvent
import com.raldeno.pandakit.events.PidPreloadEvent
import com.raldeno.pandakit.navigations.AccountItemParameter
import com.raldeno.pandakit.navigations.AddressParameter
import com.raldeno.pandakit.navigations.GenderParameter
import com.raldeno.pandakit.navigations.NavItemName
import com.raldeno.pandakit.navigations.PidListParameter
import com.raldeno.pandakit.navigations.PidSourceType
import com.raldeno.pandakit.navigations.RecentlyViewedParameter
import com.raldeno.pandakit.navigations.getPageName
import com.raldeno.pandakit.search.source.navigateToRecentlyViewedIfRequired
import com.raldeno.pandakit.slice.ModuleSlice
import com.raldeno.pandakit.uimodel.PidDataModel
import com.raldeno.pandakit.utils.Language
import com.raldeno.pandakit.utils.isCurrentLanguage
import com.raldeno.pandakit.utils.login
import com.raldeno.pandakit.utils.navigateEnsureLogin
import com.raldeno.pandakit.utils.popToRootAndGoto
import org.koin.core.module.Module
import org.koin.dsl.module
import com.raldeno.appservice.marketing.SpendLevelRepository
import com.raldeno.pandakit.repos.AccessMessageRepository

object AccountSlice : ModuleSlice, AddressPreloadEvent, PidPreloadEvent {

    /**
     * Registration runs once, when the object is first initialized, so the slice only receives
     * preload events after something has referenced AccountSlice.
     */
    init {
        EventBus.register(AddressPreloadEvent::class, this)
        EventBus.register(PidPreloadEvent::class, this)
    }

    /**
     * The set is built once, and every read of koinModules returns the same Module instances.
     */
    private val injections = setOf(
        module(moduleDeclaration = AccountSliceModule),
        // The Me page's view model also asks for these two, which only the loyalty and home
        // slices' modules declare; a slice loaded later declares the same and overrides them.
        module {
            single { SpendLevelRepository() }
            factory { AccessMessageRepository() }
        }
    )
    override val koinModules: Set<Module>
        get() = injections

    override fun cancel() {
        AddressViewModel.cancelPreload()
    }

    /**
     * Only the first path segment is lowercased and compared against the getPageName values. A URI
     * with no path segments matches no branch and comes back unchanged.
     */
    override fun parsedUri(uri: Uri, originUri: String?): Uri {
        var result: Uri = uri
        when (result.pathSegments.firstOrNull()?.lowercase()) {
            getPageName(R.string.page_me) -> {
                // A missing parameter gives false, because only the string "true" in any letter
                // case converts to true.
                val needRefresh =
                    result.getQueryParameter("needRefresh").toBoolean()
                Navigator.current.popToRootAndGoto(
                    NavItemName.ME,
                    AccountItemParameter(needRefresh),
                    result.isExternalLink()
                )
                result = Uri.EMPTY
            }
            getPageName(R.string.page_favorite_designer) -> {
                // Falls back to the stored account gender when the query has no gender or
                // GenderType.parse yields null.
                val genderType = result.getQueryParameter("gender")
                    ?.let { GenderType.parse(it) }
                    ?: accountRepo.gender
                // The localized page string is used as a template, and its "{params}" placeholder
                // is replaced with the JSON form of the chosen GenderParameter.
                val parseUri = Uri.parse(
                    localizedString(R.string.page_favorite_designer).replace(
                        "{params}",
                        moshi.adapter(GenderParameter::class.java).toJson(
                            GenderParameter(genderType)
                        )
                    )
                )
                result = parseUri
                    ?: Uri.parse(localizedString(R.string.page_favorite_designer)).buildUpon().clearQuery().build()
            }
            // These pages go through navigateEnsureLogin with the incoming URI untouched, query
            // included.
            getPageName(R.string.page_ffid),
            getPageName(R.string.page_address_book),
            getPageName(R.string.page_personal_info) -> {
                Navigator.current.navigateEnsureLogin(result)
                result = Uri.EMPTY
            }
            getPageName(R.string.page_pid_list) -> {
                // The list shows the IDs that the preload hands it, as on the checkout's and the
                // order's way there; a guest signs in first.
                val parameter = result.getQueryParameter("params")
                    ?.let { moshi.adapter(PidListParameter::class.java).fromJson(it) } ?: PidListParameter()
                // The callback is empty, so this branch only starts the preload and leaves the
                // result to other handlers.
                val preload = { onPidPreload(parameter.sourceType, parameter.selectedPid, parameter.checkoutOrderId) {} }
                // A null or blank username counts as a guest, so the preload waits until the login
                // callback runs.
                if (accountRepo.user?.username.isNullOrBlank()) {
                    Navigator.current.login(onUserLogin = preload)
                } else {
                    preload()
                }
                result = Uri.EMPTY
            }
            getPageName(R.string.page_task_center) -> {
                // In any other language the link is consumed without navigating anywhere.
                if (Language.SIMPLIFIED_CHINESE.isCurrentLanguage()) {
                    Navigator.current.navigateEnsureLogin(result)
                }
                result = Uri.EMPTY
            }
            getPageName(R.string.page_recently_viewed) -> {
                var needShowPopup = false
                // This branch judges login by a non-blank user id, while the ID list branch above
                // checks the username.
                val hasLogin = !accountRepo.user?.id.isNullOrBlank()
                if (!hasLogin) {
                    // For a guest, the login callback only evaluates
                    // navigateToRecentlyViewedIfRequired. needShowPopup stays false on this path,
                    // so the popup never appears for a guest.
                    Navigator.current.login(true) {
                        navigateToRecentlyViewedIfRequired
                    }
                } else {
                    // The popup is considered only when navigateToRecentlyViewedIfRequired is
                    // false and the params JSON sets isPopupRequired. Missing params, or a null
                    // result, count as false.
                    if (!navigateToRecentlyViewedIfRequired) {
                        needShowPopup = result.getQueryParameter("params")
                            ?.let {
                                moshi.adapter(RecentlyViewedParameter::class.java)
                                    .fromJson(it)?.isPopupRequired
                            } ?: false
                    }
                }
                if (needShowPopup) {
                    showOpenRecentlyViewedPopup()
                }
                result = Uri.EMPTY
            }
            getPageName(R.string.page_me_affiliate_coupon) -> {
                Navigator.current.navigateEnsureLogin(result)
                result = Uri.EMPTY
            }
            getPageName(R.string.page_credit_wallet) -> {
                // Any query on the incoming link is dropped, and the localized credit wallet page
                // is opened with its query cleared.
                Navigator.current.navigateEnsureLogin(
                    Uri.parse(localizedString(R.string.page_credit_wallet)).buildUpon().clearQuery().build()
                )
                result = Uri.EMPTY
            }
        }
        return result
    }

    /**
     * Returns a fixed name for each listed account fragment type, except the address form, which
     * supplies its own. Every other fragment goes to the ModuleSlice default.
     */
    override fun findFragmentCommonName(fragment: Fragment): String? {
        return when (fragment) {
            is AccountFragment -> "my account"
            is AddressListFragment -> "address"
            is AddressFormFragment -> fragment.omniPageName
            is PidListFragment -> "pid"
            is PidFormFragment -> "pid upload"
            is CrossBorderTipFragment -> "background"
            is SettingFragment -> "setting"
            is InAppMessageCenterFragment -> "message center"
            is CreditFragment -> "account credit"
            is CountryListFragment -> "account shipping country"
            is ReferralDashboardFragment -> "referral dashboard"
            is ReferralRewardsFragment -> "referral rewards"
            is ChangePasswordFragment -> "change password"
            else -> super.findFragmentCommonName(fragment)
        }
    }

    /**
     * Address preloading lives in AddressViewModel, which is also what cancel() stops.
     */
    override fun requestPreload(data: AddressParameter, callback: (Result<List<Address>>) -> Unit) {
        AddressViewModel.preloadAddress(data, callback)
    }

    override fun onPidPreload(
        sourceType: PidSourceType,
        selectedPid: String?,
        checkoutOrderId: Int?,
        callback: (Result<List<PidDataModel>>) -> Unit
    ) {
        // The source type, the selected ID and the checkout order id are passed through unchanged,
        // and PidPreloader delivers the list to the callback.
        PidPreloader.preloadPid(sourceType, selectedPid, checkoutOrderId, callback)
    }

    override fun cancelPidPreload() {
        PidPreloader.cancelPreload()
    }

    /**
     * Shows a two-button reminder prompt. Only the positive button gets a listener here: it opens
     * recommendationFragment and then dismisses the prompt.
     */
    fun showOpenRecentlyViewedPopup() {
        val promptFragment = PromptFragment.create {
            titleRes = R.string.pandakit_title_reminder
            messageRes = R.string.account_recentview_recommendation_optout_title
            positiveBtnRes = R.string.appkit_yes
            negativeBtnRes = R.string.appkit_cancel
            ctaStyle = PromptFragment.CTAStyle.DUO
        }
        promptFragment.positiveClickListener = android.view.View.OnClickListener {
            Navigator.current.navigate(
                R.id.recommendationFragment
            )
            // The dismissal allows state loss, so closing the prompt still works after the host
            // has saved its state.
            promptFragment.dismissAllowingStateLoss()
        }
        promptFragment.showSafely()
    }
}
