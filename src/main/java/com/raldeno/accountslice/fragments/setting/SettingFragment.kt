/*
 * Builds the account settings screen: a list of cells that open native pages or web pages, set
 * display values, or start a logout or a phone call. onViewCreated fixes the order:
 * observeViewModel registers observers on SettingViewModel, initView wires every cell and ends
 * with runPendingAfterLogin, and setupContentDescriptions tags the finished views. Logout state
 * reaches the fragment only through the logoutResult observer. That observer drives the loading
 * overlay, a retry error and the loadFailed flag, which onSystemBack reads. The gender cell's
 * value text is held in genderValueView and refreshed both at setup and whenever genderEvent
 * fires.
 */
package com.raldeno.accountslice.fragments.setting

import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import com.raldeno.accountslice.R
import com.raldeno.accountslice.automation.AccountContentDescription
import com.raldeno.accountslice.databinding.FragmentSettingBinding
import com.raldeno.accountslice.models.isSelected
import com.raldeno.accountslice.viewmodels.SettingExitEntry
import com.raldeno.accountslice.viewmodels.SettingViewModel
import com.raldeno.appkit.automation.ContentDescription
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.common.EventObserver
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.common.appConfig
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.appkit.ui.utils.colorInt
import com.raldeno.appkit.ui.utils.drawable
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.views.NavToolbar
import com.raldeno.appkit.ui.views.TableCell
import com.raldeno.appkit.utils.LocaleUtil
import com.raldeno.appkit.utils.appendParameter
import com.raldeno.appkit.utils.dialAction
import com.raldeno.appservice.models.GenderType
import com.raldeno.pandakit.automation.setupContentDescription
import com.raldeno.pandakit.fragments.SelectionFragment
import com.raldeno.pandakit.fragments.openPandaWeb
import com.raldeno.pandakit.fragments.openPortalWeb
import com.raldeno.pandakit.navigations.getPageName
import com.raldeno.pandakit.utils.login
import com.raldeno.pandakit.utils.navigateEnsureLogin
import com.raldeno.pandakit.utils.setDebounceClickListener
import com.raldeno.pandakit.utils.WebUriUtil
import org.koin.androidx.viewmodel.ext.android.viewModel

class SettingFragment : BaseFragment<FragmentSettingBinding>() {

    /**
     * Read only by isToolbarVisible; its initial false is what the base class receives for toolbar
     * visibility.
     */
    private var allowBack = false

    // Set while the logout request has failed; back handling is skipped meanwhile
    private var loadFailed = false

    /**
     * Null until setupGenderCell has run, so an earlier updateGenderText call changes nothing.
     */
    private var genderValueView: TextView? = null

    override fun onSystemBack() {
        // Swallowing back here keeps the retry error on screen until a later logout result clears
        // the flag.
        if (loadFailed) return
        super.onSystemBack()
    }

    override fun isToolbarVisible(): Boolean {
        return allowBack
    }

    // Analytics hooks; SettingFragmentAspect weaves the tracking into them
    fun trackExposure() {
        // switch is visible
    }

    fun trackEntryClick(entry: SettingExitEntry) {
    }

    fun trackDialogOpen() {
    }

    fun trackSkinSwitch() {
    }

    fun trackDataRefresh() {
    }

    /**
     * Each binding cell is paired with its automation identifier, and the root view passed in from
     * onViewCreated gets the page-level identifier.
     */
    fun setupContentDescriptions(view: View) {
        binding.run {
            setupContentDescription(
                informationCell to AccountContentDescription.RV_INFORMATION,
                addressCell to AccountContentDescription.RV_ADDRESS,
                ffidCell to AccountContentDescription.RV_FFID,
                messageBookCell to AccountContentDescription.RV_MESSAGE_SUBSCRIPTION,
                recommendationCell to AccountContentDescription.RV_RECOMMENDATION,
                tableGenderSelect to AccountContentDescription.RV_SELECT_GENDER,
                aboutCell to AccountContentDescription.RV_ABOUT_RALDENO,
                conditionsCell to AccountContentDescription.RV_CONDITIONS,
                tablePrivacyPolicyAbstract to AccountContentDescription.RV_ABSTRACT_PRIVACY_POLICY,
                privacyPolicyCell to AccountContentDescription.RV_PRIVACY_POLICY,
                sensitiveInformationCell to AccountContentDescription.RV_SENSITIVE_INFORMATION,
                tablePersonalInformationCollected to AccountContentDescription.RV_PERSONAL_INFORMATION_LIST,
                personalInformationSharingDirectoryCell to AccountContentDescription.RV_INFORMATION_SHARING,
                thirdPartySdkDirectoryCell to AccountContentDescription.RV_SDK_DIRECTORY,
                faqsGuidesCell to AccountContentDescription.RV_FAQ_GUIDE,
                partnersCell to AccountContentDescription.RV_PARTNER,
                tableQualification to AccountContentDescription.RV_QUALIFICATION,
                logoutButton to AccountContentDescription.BTN_LOGOUT,
                hotlineCell to AccountContentDescription.RV_PHONE,
                tableFeedback to AccountContentDescription.RV_FEEDBACK,
                view to AccountContentDescription.PAGE_SETTING
            )
        }
    }

    /**
     * Runs on the first read of languageSelection, and Kotlin's lazy keeps whatever that read
     * yields. It is null if the fragment had no context at that moment. The context captured as it
     * is the one later used for dialing.
     */
    private val languageDialogLazy = lazy {
        context?.let {
            SelectionFragment().apply {
                setTitle(localizedString(R.string.pandakit_cs_contact_phone_language_selection))
                // The language labels and phone numbers go through the same orderForLocale call,
                // so position i in one list matches position i in the other.
                options = getLanguageOptions()
                // The selected index picks the phone entry at the same position. Example: outside
                // Simplified Chinese, both lists are reversed, so index 0 is the EN label and
                // dials the EN number. getOrNull ignores an index past the end instead of
                // throwing.
                onSelected = { index ->
                    getPhoneOptions().getOrNull(index)?.let { option ->
                        option.dialAction(
                            it
                        )
                    }
                }
            }
        }
    }

    val languageSelection: SelectionFragment?
        get() = languageDialogLazy.value

    fun getLanguageOptions(): List<String> =
        orderForLocale(
            listOf(
                localizedString(R.string.pandakit_cs_contact_phone_language_CN),
                localizedString(R.string.pandakit_cs_contact_phone_language_EN)
            )
        )

    /**
     * Keeps the given order only in a Simplified Chinese locale and reverses it everywhere else.
     * With the two-item lists used here, this moves the current locale's option to the top.
     */
    fun orderForLocale(options: List<String>): List<String> {
        return if (!LocaleUtil.isSimplifiedChinese) {
            options.reversed()
        } else {
            options
        }
    }

    fun getPhoneOptions(): List<String> =
        orderForLocale(
            listOf(
                localizedString(R.string.pandakit_cs_contact_phone_CN),
                localizedString(R.string.pandakit_cs_contact_phone_EN)
            )
        )

    /**
     * The view model is resolved through Koin's viewModel delegate on first call and the same
     * instance is returned afterwards.
     */
    fun getViewModel(): SettingViewModel {
        return viewModelLazy.value
    }

    private val viewModelLazy: Lazy<SettingViewModel> = viewModel()

    /**
     * Rebuilds the cell's trailing area so it reads value text, then arrow.
     */
    fun setupGenderCell(genderCell: TableCell) {
        val arrow = genderCell.findViewById<View>(R.id.ivArrow)
        (arrow.parent as ViewGroup).removeView(arrow)

        val value = TextView(genderCell.context).apply {
            setTextColor(colorInt(R.color.text2))
        }
        genderCell.addView(value)
        genderCell.addView(arrow)
        (arrow.layoutParams as LinearLayout.LayoutParams?)?.apply {
            leftMargin = 0
        }
        value.setContentDesc(AccountContentDescription.TV_GENDER_VALUE.value)
        genderValueView = value

        // Fills the new TextView right away from the current gender selection.
        updateGenderText()
    }

    fun initView() {
        with(binding) {
            val navToolbar: NavToolbar = toolbar
            val navItemIcon: Drawable? = drawable(R.drawable.ic_back)
            // A single leading item that calls onNavigateBack, with the back icon and the shared
            // NAV_BACK description.
            navToolbar.leadingNavItems = listOf(
                    NavToolbar.NavItem(
                        iconDrawable = navItemIcon,
                        layoutMarginStartRes = R.dimen.spacing_S_PLUS,
                        contentDescription = ContentDescription.NAV_BACK.lowerName,
                        onClickListener = { onNavigateBack() }
                    )
                )

            toolbar.title = localizedString(R.string.account_me_settings_title)

            logoutButton.visibility = getViewModel().getAccountVisibility()

            // Made clickable on setup, then disabled on the first tap so more taps cannot start
            // another doLogout while one is running.
            logoutButton.isClickable = true
            logoutButton.setOnClickListener {
                logoutButton.isClickable = false
                logout()
            }
            appVersionText.text = getViewModel().versionText

            addressCell.setOnClickListener {
                trackEntryClick(SettingExitEntry.ADDRESS)
                getViewModel().requestAddress()
            }

            // starProjectDivider is the same view as starProjectCell. Exposure is tracked only
            // when the skin feature is active, the same condition that makes the cell visible.
            val starProjectDivider = starProjectCell
            val isEnabled = getViewModel().isSkinActive()
            if (isEnabled) {
                trackExposure()
            }
            starProjectDivider.visibility = if (isEnabled) View.VISIBLE else View.GONE
            // The trailing view is a ComposeView hosting SkinSwitchTrailing, so this one cell
            // mixes Compose content into the View-based layout.
            starProjectCell.trailingCustomView =
                ComposeView(requireContext()).apply {
                    setContent {
                        SkinSwitchTrailing()
                    }
                }
            // Uses the debounced listener rather than setOnClickListener, so rapid repeated taps
            // do not push the skin page several times.
            starProjectCell.setDebounceClickListener {
                trackSkinSwitch()
                starProjectCell.navigator.navigate(getPageName(R.string.page_skin_switch))
            }

            informationCell.setOnClickListener {
                trackEntryClick(SettingExitEntry.INFORMATION)
                // The page address comes from a string resource. clearQuery strips any query
                // parameters it carries before navigating through navigateEnsureLogin.
                navigator.navigateEnsureLogin(Uri.parse(localizedString(R.string.page_personal_info)).buildUpon().clearQuery().build())
            }

            ffidCell.setOnClickListener {
                trackEntryClick(SettingExitEntry.FF_ID)
                navigator.navigateEnsureLogin(
                    Uri.parse(localizedString(R.string.page_ffid)).buildUpon().clearQuery().build()
                )
            }

            userCommentCell.setOnClickListener {
                trackEntryClick(SettingExitEntry.USER_COMMENT)
                navigator.openPortalWeb(WebUriUtil.reviewsUri, localizedString(R.string.account_me_secondary_navigation_user_comments))
            }

            aboutCell.setOnClickListener {
                trackEntryClick(SettingExitEntry.ABOUT_RALDENO)
                navigator.openPortalWeb(getViewModel().aboutUri, localizedString(R.string.account_me_help_about_raldeno_title))
            }

            hotlineCell.setSubtitle(localizedString(R.string.pandakit_contacthours))
            // findViewById may return null, and the safe call then skips the color and
            // description. Without the lookup, the subtitle would keep the cell's default styling.
            hotlineCell.findViewById<TextView>(R.id.tvSubtitle)?.apply {
                setTextColor(colorInt(R.color.text2))
                setContentDesc(AccountContentDescription.TV_PHONE_CONTENT.value)
            }
            hotlineCell.setOnClickListener {
                trackDialogOpen()
                // The first tap builds the selection dialog through the lazy. If no dialog could
                // be built, the tap does nothing.
                languageSelection?.showSelection()
            }

            // The feedback, privacy-abstract, collected-information and qualification rows are
            // each shown or hidden once here, from a different view-model check. They are not
            // re-evaluated later in this screen.
            tableFeedback.visibility = if (getViewModel().isLocaleEnabled()) View.VISIBLE else View.GONE
            tableFeedback.setOnClickListener {
                trackEntryClick(SettingExitEntry.FEEDBACK)
                navigator.navigate(R.id.feedbackEntranceFragment)
            }

            conditionsCell.setOnClickListener {
                trackEntryClick(SettingExitEntry.CONDITIONS)
                navigator.openPortalWeb(WebUriUtil.termsAndConditionsUri, localizedString(R.string.account_me_secondary_navigation_terms_conditions))
            }

            tablePrivacyPolicyAbstract.visibility =
                if (getViewModel().isLocaleAvailable()) View.VISIBLE else View.GONE

            tablePrivacyPolicyAbstract.setOnClickListener {
                trackEntryClick(SettingExitEntry.PRIVACY_POLICY_ABSTRACT)
                navigator.openPandaWeb(WebUriUtil.abstractOfPrivacyPolicyUri, localizedString(R.string.account_me_secondary_navigation_abstract_of_privacy))
            }

            privacyPolicyCell.setOnClickListener {
                trackEntryClick(SettingExitEntry.PRIVACY_POLICY)
                navigator.openPandaWeb(WebUriUtil.privacyPolicyUri, localizedString(R.string.account_me_secondary_navigation_privacy_policy))
            }

            sensitiveInformationCell.setOnClickListener {
                trackEntryClick(SettingExitEntry.SENSITIVE_INFORMATION)
                navigator.openPandaWeb(WebUriUtil.personalSensitiveInformationPolicyUri, localizedString(R.string.pandakit_sensitive_information))
            }

            tablePersonalInformationCollected.visibility =
                if (getViewModel().isLocaleSupported()) View.VISIBLE else View.GONE
            tablePersonalInformationCollected.setOnClickListener {
                trackEntryClick(SettingExitEntry.PERSONAL_INFORMATION_COLLECTED)
                // The install id is masked before being sent as a query parameter. The first and
                // last characters are kept and the middle is replaced with seven asterisks.
                // Example: "abcdef" becomes "a" + "*******" + "f". Ids of two characters or fewer
                // are passed unchanged, since they have no middle to replace.
                val deviceId = appConfig.installId.let { deviceId ->
                    if (deviceId.length > 2) {
                        StringBuilder(deviceId).apply {
                            replace(1, deviceId.length - 1, "*******")
                        }.toString()
                    } else {
                        deviceId
                    }
                }
                // appendParameter adds the masked id under the key deviceId to the
                // collected-information page address.
                navigator.openPandaWeb(
                    WebUriUtil.personalInformationCollectedUri.appendParameter(mapOf("deviceId" to deviceId)),
                    localizedString(R.string.account_me_secondary_navigation_list_of_collected_personal_information)
                )
            }

            personalInformationSharingDirectoryCell.setOnClickListener {
                trackEntryClick(SettingExitEntry.PERSONAL_INFORMATION_SHARING_DIRECTORY)
                navigator.openPandaWeb(WebUriUtil.personalSharingInformationDirectoryUri, localizedString(R.string.pandakit_personal_information_sharing_directory))
            }

            thirdPartySdkDirectoryCell.setOnClickListener {
                trackEntryClick(SettingExitEntry.THIRD_PARTY_SDK_DIRECTORY)
                navigator.openPandaWeb(WebUriUtil.privacyPolicySdkUri, localizedString(R.string.pandakit_third_party_sdk_directory))
            }

            faqsGuidesCell.setOnClickListener {
                trackEntryClick(SettingExitEntry.FAQS_GUIDES)
                navigator.openPortalWeb(WebUriUtil.faqsUri, localizedString(R.string.account_me_secondary_navigation_faqs_guides))
            }

            partnersCell.setOnClickListener {
                trackEntryClick(SettingExitEntry.PARTNERS)
                navigator.navigate(R.id.partnerFragment)
            }

            tableQualification.visibility =
                if (!getViewModel().isLoggedInLocale()) View.GONE else View.VISIBLE
            tableQualification.setOnClickListener {
                trackEntryClick(SettingExitEntry.QUALIFICATION)
                navigator.openPandaWeb(WebUriUtil.qualificationUri, localizedString(R.string.account_me_secondary_navigation_qualifications_and_rules))
            }

            // Uses the clicked view's context for the view model's clearCache call rather than the
            // fragment's.
            clearCacheCell.setOnClickListener { view ->
                getViewModel().clearCache(view.context)
            }

            val genderCell = tableGenderSelect
            // Must run before setContentDescriptions tags tableGenderSelect, because it
            // restructures the cell's children.
            setupGenderCell(genderCell)
            tableGenderSelect.setOnClickListener {
                navigator.navigate(getPageName(R.string.page_me_gender_select))
            }

            recommendationCell.setOnClickListener {
                trackEntryClick(SettingExitEntry.RECOMMENDATION)
                navigator.navigate(R.id.recommendationFragment)
            }

            messageBookCell.setOnClickListener {
                trackEntryClick(SettingExitEntry.MESSAGE_BOOK)
                navigator.navigate(R.id.subscriptionFragment)
            }

            // Called last, once every listener and visibility rule above is in place. The
            // observers registered earlier in onViewCreated are therefore already active for
            // anything it triggers.
            getViewModel().runPendingAfterLogin()
        }
    }

    // SettingFragmentAspect is woven into this method
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching to container. The binding is assigned before
        // super.onCreateView, so the base class can use it while creating the view.
        binding = FragmentSettingBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are tied to viewLifecycleOwner, so they stop with the view rather than the
        // fragment. They are registered before initView so its runPendingAfterLogin call can
        // already be observed.
        observeViewModel()
        initView()
        setupContentDescriptions(view)
    }

    override fun onStop() {
        super.onStop()
    }

    // Tracked by SettingFragmentAspect before logging out
    fun logout() {
        // Starts the request without arguments, whose result comes back through logoutResult. The
        // retry path in observeViewModel calls doLogout(true) instead.
        getViewModel().doLogout()
    }

    fun observeViewModel() = with(getViewModel()) {
        logoutResult.observe(viewLifecycleOwner) { result ->
            if (result is Result.Loading) {
                showLoading(true, result.message)
            } else {
                dismissLoading(true)
            }
            if (result is Result.Failure) {
                // On failure the retry error is placed in R.id.container and its action repeats
                // the logout with doLogout(true). loadFailed stays set until a success arrives.
                loadFailed = true
                showRetryError(R.id.container) { getViewModel().doLogout(true) }
            } else if (result is Result.Success<*>) {
                loadFailed = false
                // A successful logout clears the flag and pops this screen off the navigator.
                navigator.pop()
            }
        }

        loginRequiredEvent.observe(viewLifecycleOwner, EventObserver {
            navigator.login()
        })

        addressEvent.observe(viewLifecycleOwner, EventObserver {
            navigator.navigate(R.id.addressListFragment)
        })

        countryEvent.observe(viewLifecycleOwner, EventObserver {
            navigator.navigate(R.id.infoAndPwdFragment)
        })

        // After the gender page changes the selection, the cell text is refreshed and the refresh
        // is tracked.
        genderEvent.observe(viewLifecycleOwner, EventObserver {
            updateGenderText()
            trackDataRefresh()
        })
    }

    fun updateGenderText() {
        // Shows the woman label only when GenderType.WOMAN reports selected, and the man label in
        // every other case, including when nothing is selected.
        genderValueView?.text = localizedString(
            R.string.pandakit_tab_title_woman.takeIf { GenderType.WOMAN.isSelected() } ?: R.string.pandakit_tab_title_man
        )
    }
}
