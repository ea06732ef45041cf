/*
 * Shows a full-screen bottom-sheet overlay that offers one-click login for a masked phone number
 * passed in as a JSON navigation argument. The parsed parameter supplies the access code and
 * operator type to two Koin view models. It also drives the Compose content built in
 * onViewCreated. Confirming goes through continueAfterPolicies, which either logs in or runs
 * policy checks whose agreement flags live in shared OneClickLoginUtil state. A policy prompt may
 * pop this sheet and leave a pending type in OneClickLoginUtil.policyPromptEvent, which the next
 * onViewCreated consumes to resume. Login, close and stop are reported to
 * OneClickLoginFragmentAspect from finally blocks.
 */
package com.raldeno.loginslice.fragments

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.EventObserver
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.common.moshi as appKitMoshi
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.fragments.LandingPage
import com.raldeno.appkit.ui.fragments.OverlayFragment
import com.raldeno.appkit.ui.fragments.OverlayType
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.loginslice.databinding.FragmentOneClickLoginBinding
import com.raldeno.loginslice.tracking.OneClickLoginFragmentAspect
import com.raldeno.loginslice.viewmodels.OneClickLoginViewModel
import com.raldeno.loginslice.viewmodels.PolicyViewModel
import com.raldeno.loginslice.views.OneClickLoginUiState
import com.raldeno.loginslice.views.OneClickLoginView
import com.raldeno.pandakit.models.OperatorType
import com.raldeno.pandakit.navigations.OneClickParameter
import com.raldeno.pandakit.navigations.getPageName
import com.raldeno.pandakit.userpolicy.LoginPolicyType
import com.raldeno.pandakit.userpolicy.hasAgreedAllPolicy
import com.raldeno.pandakit.userpolicy.toBeAgreedPolicy
import com.raldeno.pandakit.utils.OneClickLoginEvent
import com.raldeno.pandakit.utils.OneClickLoginUtil
import com.raldeno.pandakit.utils.moshi
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class OneClickLoginFragment :
    OverlayFragment<FragmentOneClickLoginBinding>(overlayType = OverlayType.BOTTOM_SHEET) {

    /**
     * Reading oneClickParameter here means the first creation of this view model is what triggers
     * the lazy parse of args.params.
     */
    private val oneClickLoginViewModel: OneClickLoginViewModel by viewModel {
        parametersOf(
            oneClickParameter?.accessCode ?: ""
        )
    }

    private val args: OneClickLoginFragmentArgs by navArgs()

    /**
     * When the parameter or its operateType is missing, the policy view model is created for
     * OperatorType.CM.
     */
    private val policyViewModel: PolicyViewModel by viewModel {
        parametersOf(
            oneClickParameter?.operateType ?: OperatorType.CM
        )
    }

    /**
     * This is parsed once on first access. It is null when no params argument was passed or it
     * could not be parsed.
     */
    private val oneClickParameter: OneClickParameter? by lazy {
        args.params?.let {
            // runCatching turns a parse exception into null, so malformed JSON and a null fromJson
            // result both yield no parameter.
            runCatching { moshi.adapter(OneClickParameter::class.java).fromJson(it) }.getOrNull()
        }
    }

    override val isFullScreen: Boolean get() = true

    override val usesContainer: Boolean get() = false

    /**
     * Asks the user to accept [loginPolicyType]. Once accepted, the policy is marked as agreed
     * and the login flow continues; when a policy prompt is needed, the pending type is stored
     * and this sheet is popped.
     */
    fun checkPolicy(
        loginPolicyType: LoginPolicyType = OneClickLoginUtil.policyAgreedValues.toBeAgreedPolicy,
    ) {
        // The confirm callback marks whichever type the view model reports as agreed and then
        // re-enters continueAfterPolicies. This repeats the check until hasAgreedAllPolicy holds.
        policyViewModel.checkPolicy(
            policyConfirmCallback = { agreedType ->
                OneClickLoginUtil.policyAgreedValues[agreedType]?.value = true
                continueAfterPolicies()
            },
            beforePolicyNav = {
                OneClickLoginUtil.policyPromptEvent = Event(loginPolicyType)
                navigator.pop()
            },
            loginPolicyType = loginPolicyType,
        )
    }

    /**
     * Closes this sheet and opens the standard login page.
     */
    fun navigateToLogin() {
        // The sheet is popped first, so the login page is pushed after this sheet has been removed
        // from the stack.
        navigator.pop()
        navigator.navigate(
            getPageName(com.raldeno.pandakit.R.string.page_common_login)
        )
    }

    /**
     * Logs in directly when every policy in [OneClickLoginUtil.policyAgreedValues] is accepted,
     * otherwise delegates to [checkPolicy].
     */
    fun continueAfterPolicies() {
        // For example, if one of two policies is still unagreed, checkPolicy runs with its default
        // toBeAgreedPolicy instead of logging in.
        if (OneClickLoginUtil.policyAgreedValues.hasAgreedAllPolicy) {
            oneClickLoginViewModel.loginOneClick()
        } else {
            checkPolicy()
        }
    }

    /**
     * Subscribes to [oneClickLoginViewModel.result] and maps each state to UI and
     * navigation actions:
     * - `Loading` → show loading spinner
     * - `Failure` → show error toast
     * - `Success` → delegate to [onLoginSuccess]
     */
    fun observeLoginResult() {
        // Bound to viewLifecycleOwner, so each new view re-subscribes. EventObserver hands each
        // result to the lambda only once, and dismissLoading runs first so any earlier spinner is
        // cleared before the new state is shown.
        oneClickLoginViewModel.result.observe(viewLifecycleOwner, EventObserver(
            onEventUnhandledContent = {
                dismissLoading()
                when (it) {
                    is Result.Loading -> showLoading(it.message)
                    is Result.Failure -> showToast(
                        message = it.message,
                        iconRes = com.raldeno.pandakit.R.drawable.ic_error_alert
                    )
                    is Result.Success -> onLoginSuccess(it.value)
                }
            }
        ))
    }

    /**
     * Handles a successful one-click login:
     * 1. Pops this sheet.
     * 2. Fires [OneClickLoginEvent.onOneClickLoginSuccess] to the listeners.
     * 3. Reports the result to [OneClickLoginFragmentAspect].
     */
    fun onLoginSuccess(isRegisterUser: Boolean) {
        // The try/finally reports the login to tracking even if popping or posting the event
        // throws.
        try {
            navigator.pop()
            EventBus.post(OneClickLoginEvent::class) { it.onOneClickLoginSuccess() }
        } finally {
            OneClickLoginFragmentAspect.aspectOf().onLogin(isRegisterUser)
        }
    }

    /**
     * Resets the per-session policy-agreement flags and reports the close to
     * [OneClickLoginFragmentAspect].
     */
    fun clearOneClickState() {
        // Tracking of the close still happens if resetting the agreements throws.
        try {
            OneClickLoginUtil.resetPolicyAgreements()
        } finally {
            OneClickLoginFragmentAspect.aspectOf().onClose()
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The inflated binding is stored before delegating; the view returned comes from the base
        // class's onCreateView.
        binding = FragmentOneClickLoginBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onStop() {
        try {
            super.onStop()
        } finally {
            // The tracking flush runs even when super.onStop throws.
            OneClickLoginFragmentAspect.aspectOf().flushTracking()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The UI is built only when the parameter, its number and its operateType are all present.
        // If any of them is null the let chain yields null, so the run fallback below resets
        // agreements and redirects to login.
        oneClickParameter?.let { parameter ->
            parameter.number?.let { number ->
                parameter.operateType?.let { operateType ->
                    LandingPage.putLandingPage(
                        name = "one_click_login",
                        uri = (parameter.takeIf { it.number != null }?.let {
                            // The parameter is serialized back to JSON and substituted for the
                            // literal {params} placeholder in the localized page string, giving
                            // the URI under which this landing page is registered.
                            Uri.parse(
                                localizedString(com.raldeno.pandakit.R.string.page_one_click_login)
                                    .replace(
                                        oldValue = "{params}",
                                        newValue = appKitMoshi.adapter(OneClickParameter::class.java)
                                            .toJson(it),
                                        ignoreCase = false
                                    )
                            )
                        } ?: Uri.parse(localizedString(com.raldeno.pandakit.R.string.page_one_click_login))
                            .buildUpon()
                            .clearQuery()
                            .build())!!
                    )

                    // Confirm goes through the policy gate. Close resets state and pops the sheet.
                    // Choosing another login posts onOtherLogin before switching to the standard
                    // login page.
                    binding.composeView.setContent {
                        OneClickLoginView(
                            uiState = OneClickLoginUiState.create(
                                maskedPhone = number,
                                operateType = operateType,
                                loginAd = oneClickLoginViewModel.getOneLoginAd(),
                                policyViewModel = policyViewModel
                            ),
                            onConfirm = { continueAfterPolicies() },
                            onClose = {
                                clearOneClickState()
                                navigator.pop()
                            },
                            onClickOtherLogin = {
                                EventBus.post(OneClickLoginEvent::class) { it.onOtherLogin() }
                                navigateToLogin()
                            }
                        )
                    }
                }
            }
        } ?: run {
            // Missing or unparseable params — bail out safely
            OneClickLoginUtil.resetPolicyAgreements()
            // This pops this sheet and then opens the standard login page.
            navigateToLogin()
        }

        // Handle user dismissing the dialog outside of a button press
        dialog?.setOnCancelListener {
            // Cancelling the dialog without a button, such as by tapping outside, still resets the
            // agreement flags and reports the close.
            clearOneClickState()
        }

        // Resume a policy prompt that was interrupted by a nav round-trip
        OneClickLoginUtil.policyPromptEvent?.getContentIfNotHandled()
            ?.let { pendingPolicyType ->
                checkPolicy(pendingPolicyType)
            }

        // Registered last, after any resumed policy prompt. A pending prompt is consumed only
        // once, because getContentIfNotHandled returns null on later views.
        observeLoginResult()

    }
}
